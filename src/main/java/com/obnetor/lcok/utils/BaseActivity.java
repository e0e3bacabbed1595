package com.obnetor.lcok.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.obnetor.lcok.ui.activity.LoginActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.ErrorExitEvent;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * MVVM的基类Activity: 由 initContentView 的布局建立数据绑定, 把 initViewModel 的 ViewModel
 * 设到绑定变量 initVariableId 上, 然后调用 initData 与 initViewObservable。
 * 登录失效 (ErrorExitEvent) 时提示用户并回到登录界面, isNeedAlert() 为 false 的界面不处理。
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends RxAppCompatActivity {

    /** 登录失效时告诉用户的话 **/
    public static final String EXIT_MESSAGE = "您的账号已在其他设备登录或登录已失效，请重新登录";

    protected V binding;
    protected VM viewModel;

    /** The screen of this kind in front (between onResume and onPause), or null. **/
    private static BaseActivity<?, ?> sResumedActivity;
    /** The ErrorExitEvent that a screen behind has already answered by opening the login screen. **/
    private static ErrorExitEvent sHandledExitEvent;

    private AlertDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewDataBinding();
        initData();
        initViewObservable();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViewDataBinding() {
        binding = DataBindingUtil.setContentView(this, initContentView());
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        // The first binding runs now, so the views show the model and take clicks from the start.
        binding.executePendingBindings();
    }

    /** 布局id **/
    public abstract int initContentView();

    /** 布局中 ViewModel 的绑定变量id (BR) **/
    public abstract int initVariableId();

    /** 本界面的 ViewModel **/
    public abstract VM initViewModel();

    /** 绑定之后初始化数据 **/
    public void initData() {
    }

    /** 绑定之后注册 ViewModel 中可观察字段的监听 **/
    public void initViewObservable() {
    }

    /** 刷新布局: 把 ViewModel 重新设到绑定变量上, 布局按它的当前值重绘 **/
    public void refreshLayout() {
        if (viewModel != null) {
            binding.setVariable(initVariableId(), viewModel);
        }
    }

    /** 登录失效时是否提示并回到登录界面; 登录界面自己返回 false **/
    protected boolean isNeedAlert() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sResumedActivity = this;
    }

    @Override
    protected void onPause() {
        if (sResumedActivity == this) {
            sResumedActivity = null;
        }
        super.onPause();
    }

    /**
     * 登录失效: the screen in front tells the user in a dialog whose button opens the login screen;
     * screens behind it close. When no screen of this kind is in front, the first one to get the
     * event tells the user by a toast and opens the login screen, and the others close.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onErrorExitEvent(ErrorExitEvent event) {
        if (!isNeedAlert()) {
            return;
        }
        if (sResumedActivity == this) {
            showExitDialog();
        } else if (sResumedActivity == null && sHandledExitEvent != event) {
            sHandledExitEvent = event;
            ToastUtils.showLong(EXIT_MESSAGE);
            toLogin();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            return;
        }
        mExitDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(EXIT_MESSAGE)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toLogin();
                    }
                })
                .create();
        mExitDialog.show();
    }

    /** Opens the login screen on a cleared task and closes this screen. **/
    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mExitDialog != null) {
            mExitDialog.dismiss();
            mExitDialog = null;
        }
        if (viewModel != null) {
            viewModel.onDestroyView();
        }
        if (binding != null) {
            binding.unbind();
        }
    }
}
