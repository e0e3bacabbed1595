// Stand-in for xUtils' ResponseInfo (not served): an answer's body, handed to
// RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
