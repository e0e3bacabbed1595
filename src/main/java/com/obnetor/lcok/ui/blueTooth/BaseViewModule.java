/*
 * Base for view models that hold a data binding and its host activity. setViewDataBinding stores
 * both, then runs initView, initData and initEvent in that order; subclasses override these hooks.
 * destroy unbinds the binding and drops both references, so finishActivity and the binding cannot
 * be used after it. finishActivity closes the host activity once a 1200 ms timer tied to that
 * activity's lifecycle completes.
 */
package com.obnetor.lcok.ui.blueTooth;

import android.databinding.ViewDataBinding;
import android.util.Log;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.utils.KLog;

public class BaseViewModule<V extends ViewDataBinding> implements ViewModel {
    protected V mViewDataBinding;
    protected RxAppCompatActivity mRxAppCompatActivity;

    protected void initResouce() {
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        if (mViewDataBinding != null) {
            mViewDataBinding.unbind();
            mViewDataBinding = null;
        }
        mRxAppCompatActivity = null;
    }

    @Override
    public void stop() {

    }

    /**
     * Must run before finishActivity, which dereferences mRxAppCompatActivity. The hooks start
     * only after both fields are assigned, so they can use either one.
     */
    public void setViewDataBinding(V viewDataBinding, RxAppCompatActivity rxAppCompatActivity) {
        mViewDataBinding = viewDataBinding;
        mRxAppCompatActivity = rxAppCompatActivity;
        initResouce();
    }

    //finish activity
    public void finishActivity() {
        // The timer emits a single value, 0, after 1200 ms and then completes, and the activity is
        // finished in onComplete rather than onNext. The compose step ties the subscription to the
        // activity's DESTROY event.
        Observable.timer(1200, TimeUnit.MILLISECONDS)
                .compose(mRxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        KLog.i("timer", " onSubscribe " + d.isDisposed());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.i("timer", " onNext " + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("timer", " onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.i("timer", " onComplete ");
                        mRxAppCompatActivity.finish();
                    }
                });

    }
}
