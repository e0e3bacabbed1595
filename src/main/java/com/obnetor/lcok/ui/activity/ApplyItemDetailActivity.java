/*
 * Shows the detail of one permission application, bound to ApplyItemModel through the layout's
 * viewModel variable. After the base setup, it listens to two fields of the model's uc holder: a
 * request-status code that drives the swipe-refresh widget, and a flag that shows or hides the
 * refusal details panel.
 */
package com.obnetor.lcok.ui.activity;

import android.databinding.Observable;
import android.view.View;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivityApplyItemDetailBinding;
import com.obnetor.lcok.ui.vm.ApplyItemModel;
import com.obnetor.lcok.utils.BaseActivity;

import me.goldze.mvvmhabit.utils.KLog;

public class ApplyItemDetailActivity extends BaseActivity<ActivityApplyItemDetailBinding, ApplyItemModel> {

    @Override
    public int initContentView() {
        return R.layout.activity_apply_item_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public ApplyItemModel initViewModel() {
        // The model receives this activity as its constructor argument.
        return new ApplyItemModel(this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //下拉刷新
        viewModel.uc.isRequestFinish.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Code 100 ends the refresh spinner; code 200 only sets the spinner colours and
                // makes the widget visible without calling setRefreshing(true); every other code
                // also ends the spinner.
                if (viewModel.uc.isRequestFinish.get() == 100) {
                    //关闭刷新
                    binding.applyOrderDetail.setRefreshing(false);
                    KLog.d("======刷新结束=====");
                } else if (viewModel.uc.isRequestFinish.get() == 200) {
                    //开始刷新
                    binding.applyOrderDetail.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light), getResources().getColor(android.R.color.holo_green_dark),
                            getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_green_light));
                    KLog.d("======开始刷新=====");
                    binding.applyOrderDetail.setVisibility(View.VISIBLE);
                } else {
                    binding.applyOrderDetail.setRefreshing(false);
                    KLog.d("======刷新结束==00===");
                }
                // Runs after each status change, whichever branch was taken.
                refreshLayout();
            }
        });
        viewModel.uc.isRefuseUI.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (viewModel.uc.isRefuseUI.get()) {
                    //拒绝显示
                    binding.llRefuseInfo.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
                    binding.llRefuseInfo.setVisibility(View.GONE);
                }
            }
        });
    }
}
