/*
 * Parses a JSON response string as soon as an instance is constructed, branches on its integer
 * errorCode, and hands a typed result to one of two subclass callbacks. The target types come from
 * the generic arguments of the subclass's direct superclass, so T and V must each be declared as
 * LzyResponse of something. Success and failure decoding are the same apart from which type
 * argument they read and which errorCode they accept.
 */
package me.goldze.mvvmhabit.http;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 1.处理errorCode
 * 2.转成对象
 */
public abstract class AppUpdateJsonCallback<T, V> {

    // 供给子类使用
    protected abstract void displaySucessResult(T result);

    protected abstract void displayFailResult(V result);


    public AppUpdateJsonCallback(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // A missing or non-integer errorCode throws JSONException, which is only logged below,
            // so neither callback runs.
            int errorCode = json.getInt("errorCode");
            Log.i(AppUpdateJsonCallback.class.getSimpleName()," errorCode " + errorCode);
            // Example: -99999 ends silently, 0 goes to the success callback, and any other value
            // such as 1 goes to the failure callback; an IllegalStateException from decoding is
            // not caught here and escapes the constructor.
            if (errorCode == -99999) {
                // 该错误码不回调
            } else if (errorCode == 0){// 非成功状态都归为失败
                Log.i(AppUpdateJsonCallback.class.getSimpleName()," onSuccessResult ");
                // Both callbacks run during construction, before the subclass's own field
                // initializers have run.
                displaySucessResult(onSuccessResult(response));// 返回 成功
            }else {
                Log.i(AppUpdateJsonCallback.class.getSimpleName()," onFailResult ");
                displayFailResult(onFailResult(response));// 返回 失败
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(AppUpdateJsonCallback.class.getSimpleName()," JSONException ");
        }
    }

    /**
     * 失败
     */
    private V onFailResult(String response) {
        Type genType = getClass().getGenericSuperclass();
        // Reads the second type argument of the direct superclass; a subclass that does not supply
        // both arguments fails the cast with ClassCastException.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[1];
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        V lzyResponse;
        // Example: V declared as LzyResponse<Void> takes this branch and decodes through
        // AppUpdateSimpleResponse instead of the declared generic type.
        if (typeArgument == Void.class) {
            AppUpdateSimpleResponse simpleResponse = Convert.fromJson(response, AppUpdateSimpleResponse.class);
            lzyResponse = (V) simpleResponse.toLzyResponse();
        } else {
            if (rawType == LzyResponse.class) {
                lzyResponse = Convert.fromJson(response, type);
                int code = ((LzyResponse) lzyResponse).errorCode;
                // Failure decoding rejects a body whose errorCode is 0, the reverse of the success
                // check.
                if (code == 0) {
                    throw new IllegalStateException("错误代码：" + code);
                }
            } else {
                throw new IllegalStateException("基类错误无法解析!");
            }
        }

        return lzyResponse;
    }

    /**
     * 成功
     */
    private T onSuccessResult(String response) {
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Type type = params[0];
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        T lzyResponse;
        if (typeArgument == Void.class) {
            AppUpdateSimpleResponse simpleResponse = Convert.fromJson(response, AppUpdateSimpleResponse.class);
            lzyResponse = (T) simpleResponse.toLzyResponse();
        } else {
            if (rawType == LzyResponse.class) {
                lzyResponse = Convert.fromJson(response, type);
                int code = ((LzyResponse) lzyResponse).errorCode;
                if (code != 0) {
                    throw new IllegalStateException("错误代码：" + code);
                }
            } else {
                throw new IllegalStateException("基类错误无法解析!");
            }
        }

        return lzyResponse;
    }
}
