package com.obnetor.lcok.ui.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.entity.AdministerUser;
import com.obnetor.lcok.ui.activity.LoginActivity;
import com.obnetor.lcok.ui.activity.MainActivity;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.KLog;

/**
 * 启动页对应的ViewModel: goes on to the main screen when a user is logged in, else to the login
 * screen, and closes the splash.
 */
public class SplashViewModel extends BaseViewModel {

    public SplashViewModel(Context context) {
        super(context);
        initEvent();
    }

    /**
     * A user counts as logged in while the jwt and mobile that LoginViewModel stores on a
     * successful login are both there; logging out and being logged out elsewhere remove them.
     */
    public void initEvent() {
        AdministerUser administerUser = Treasure.get(context, AdministerUser.class);
        boolean isLogin = !TextUtils.isEmpty(administerUser.getJwt())
                && !TextUtils.isEmpty(administerUser.getMobile());
        KLog.d("===SplashViewModel isLogin===", String.valueOf(isLogin));
        if (isLogin) {
            startActivity(MainActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
        ((Activity) context).finish();
    }
}
