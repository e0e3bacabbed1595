/*
 * Splash screen that gives the shared base activity its layout, binding variable id and view
 * model. It runs the view model's initEvent again whenever another activity returns a result here.
 */
package com.obnetor.lcok.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.obnetor.lcok.BR;
import com.obnetor.lcok.R;
import com.obnetor.lcok.databinding.ActivitySplashBinding;
import com.obnetor.lcok.ui.vm.SplashViewModel;
import com.obnetor.lcok.utils.BaseActivity;

import me.goldze.mvvmhabit.utils.KLog;

public class SplashActivity extends BaseActivity<ActivitySplashBinding, SplashViewModel> {

    /**
     * Kept so onActivityResult can reach the same instance that initViewModel handed to the base
     * class.
     */
    private SplashViewModel mSplashViewModel;

    @Override
    public int initContentView() {
        // The translucent status bar flag only exists from KITKAT on, so older devices skip this
        // block and keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        return R.layout.activity_splash;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public SplashViewModel initViewModel() {
        mSplashViewModel = new SplashViewModel(this);
        return mSplashViewModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.d("onActivityResult===");
        // Every returning result runs initEvent again, whatever its request or result code. This
        // relies on initViewModel having already filled mSplashViewModel.
        mSplashViewModel.initEvent();
    }
}
