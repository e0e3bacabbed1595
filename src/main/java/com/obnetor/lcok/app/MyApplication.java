/*
 * On startup, initializes KLog, SPCache and JPush, then creates one RxBleClient. Any code holding
 * a Context can then fetch that client through the static getter.
 */
package com.obnetor.lcok.app;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.polidea.rxandroidble2.RxBleClient;
import com.obnetor.lcok.BuildConfig;
import com.obnetor.lcok.cache.SPCache;
import com.obnetor.lcok.utils.BaseApplication;

import me.goldze.mvvmhabit.utils.KLog;

public class MyApplication extends BaseApplication {

    private RxBleClient rxBleClient;

    @Override
    public void onCreate(){
        super.onCreate();
        // Both logging switches follow BuildConfig.LOG_DEBUG, which is false in this build.
        KLog.init(BuildConfig.LOG_DEBUG);
        SPCache.init(this);
        JPushInterface.setDebugMode(BuildConfig.LOG_DEBUG);
        JPushInterface.init(this);
        initBleClient();
    }

    private void initBleClient(){
        rxBleClient = RxBleClient.create(this);
        RxBleClient.setLogLevel(Integer.MAX_VALUE);
    }

    public static RxBleClient getRxBleClient(Context context){
        // The cast throws ClassCastException unless the application is a MyApplication; the result
        // is null if onCreate has not run yet.
        MyApplication application = (MyApplication)context.getApplicationContext();
        return application.rxBleClient;
    }

}
