/*
 * Holds one Retrofit instance for the current server address and builds API services from it. Its
 * OkHttp client reads the saved AdministerUser before every request, so a jwt saved or removed
 * after the client was built applies to the next call. Switching baseUrl does not touch the
 * instance itself; the next getInstance call compares addresses and builds a new one.
 */
package com.obnetor.lcok.utils;

import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.obnetor.lcok.entity.AdministerUser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 单例。请求头 "Allow" 携带登录时保存的 jwt。
 * baseUrl 为当前环境地址 (登录界面可切换), 变化后下一次 getInstance 按新地址重建。
 */
public class RetrofitClient {

    /** 开发环境 **/
    public static final String developUrl = "https://dev.app.example/smartLock/";
    /** 测试环境 **/
    public static final String testUrl = "https://test.app.example/smartLock/";
    /** 正式环境 **/
    public static final String produceUrl = "https://pro.app.example/smartLock/";

    /** 当前环境地址 **/
    public static String baseUrl = produceUrl;

    private static RetrofitClient sInstance;

    private final String mUrl;
    private final Retrofit mRetrofit;

    private RetrofitClient(String url) {
        mUrl = url;
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        AdministerUser user = Treasure.get(BaseApplication.getInstance(), AdministerUser.class);
                        String jwt = user.getJwt();
                        if (!TextUtils.isEmpty(jwt)) {
                            // With no jwt the header is left out rather than sent empty.
                            builder.header("Allow", jwt);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // Retrofit requires the base URL's path to end in '/'. Converters are tried in the order
        // added, so Scalars takes String bodies and results before Gson, which accepts every type
        // and must come last.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                // String 请求体与 String 返回值原样传递, 其余由 Gson 处理
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** 当前 baseUrl 的实例 **/
    public static RetrofitClient getInstance() {
        return getInstance(baseUrl);
    }

    /** 指定地址的实例; 地址与现有实例不同时重建 **/
    public static synchronized RetrofitClient getInstance(String url) {
        // Addresses are compared as strings, so one differing only by a trailing slash still
        // builds a new client; calls made on the old instance keep using the old address.
        if (sInstance == null || !sInstance.mUrl.equals(url)) {
            sInstance = new RetrofitClient(url);
        }
        return sInstance;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
