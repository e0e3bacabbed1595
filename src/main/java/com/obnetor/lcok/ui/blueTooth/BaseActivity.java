package com.obnetor.lcok.ui.blueTooth;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 普通 (非数据绑定) 界面的基类: 带 RxLifecycle 的 AppCompat Activity;
 * translucentStatusBar() 返回 true 的界面使用透明状态栏。
 */
public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat).
        if (translucentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 是否使用透明状态栏, 默认否 **/
    protected boolean translucentStatusBar() {
        return false;
    }
}
