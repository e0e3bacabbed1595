// Stand-in for xUtils' RequestCallBack (not served): HttpUtils calls one of these on the main
// thread when the request is done.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** The server answered 2xx; responseInfo.result is the body. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** No answer, or an answer that is not 2xx; msg says why. */
    public abstract void onFailure(HttpException error, String msg);
}
