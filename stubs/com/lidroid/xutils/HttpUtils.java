// Stand-in for xUtils' HttpUtils (not served): send() makes the request for real with OkHttp
// (served) on its own thread and calls the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Turns the headers, content type and body entity of RequestParams into one OkHttp request on a
 * shared static client and queues it. Every outcome is posted to the main thread through
 * mainHandler: a build error or an IOException becomes onFailure with the exception's message, and
 * a non-2xx status becomes onFailure with the response text. A 2xx status becomes onSuccess with
 * the body text, which is read before the response is closed.
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing here, where the send of xUtils returns an HttpHandler that can cancel the
     * request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            String contentType = params.getContentType();
            byte[] body = params.getBodyEntity() == null ? new byte[0] : EntityUtils.toByteArray(params.getBodyEntity());
            builder.method(method.name(), RequestBody.create(contentType == null ? null : MediaType.parse(contentType), body));
            request = builder.build();
        } catch (IOException | IllegalArgumentException e) {
            final HttpException error = new HttpException(e);
            mainHandler.post(() -> callBack.onFailure(error, String.valueOf(e.getMessage())));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final HttpException error = new HttpException(e);
                mainHandler.post(() -> callBack.onFailure(error, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    result = response.body().string();
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(result)));
                } else {
                    final HttpException error = new HttpException(response.code(), response.message());
                    mainHandler.post(() -> callBack.onFailure(error, result));
                }
            }
        });
    }
}
