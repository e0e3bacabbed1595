package com.obnetor.lcok.utils;

import android.app.Application;

import me.goldze.mvvmhabit.utils.Utils;

/**
 * Application 基类: 保存实例供全局取用 (getInstance), 并初始化工具类
 * (ToastUtils 使用的 Context, ActivityUtils 的 Activity 记录)。
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        ActivityUtils.init(this);
    }

    /** 当前 Application; onCreate 之前为 null **/
    public static BaseApplication getInstance() {
        return sInstance;
    }
}
