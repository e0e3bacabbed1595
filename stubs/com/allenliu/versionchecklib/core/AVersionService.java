// Stand-in for AllenVersionChecker's AVersionService (not served): a started service that sends
// the version request (VersionParams: URL, method, parameters) with OkHttp and hands the answer's
// body to onResponses on the main thread; showVersionDialog opens the params' dialog activity.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the version request from the VersionParams extra: POST sends each parameter as a form
 * field, any other method adds them as query parameters on the URL. The shared OkHttp client runs
 * the call off the main thread. A 2xx body reaches onResponses through the main-thread handler. A
 * network failure, a non-2xx answer or a successful answer each ends in stopSelf(startId).
 * showVersionDialog reads the params that onStartCommand stored.
 */
public abstract class AVersionService extends Service {
    private static final String TAG = "AVersionService";
    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VersionParams versionParams;

    /**
     * The update address answered (2xx): response is its body. Runs on the main thread.
     */
    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || intent.getSerializableExtra(VERSION_PARAMS_KEY) == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        versionParams = (VersionParams) intent.getSerializableExtra(VERSION_PARAMS_KEY);
        requestVersion(versionParams, startId);
        return START_NOT_STICKY;
    }

    public VersionParams getVersionParams() {
        return versionParams;
    }

    private void requestVersion(VersionParams params, final int startId) {
        Request.Builder request = new Request.Builder();
        if (params.getRequestMethod() == HttpRequestMethod.POST) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getRequestParams().entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            request.url(params.getRequestUrl()).post(body.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(params.getRequestUrl()).newBuilder();
            for (Map.Entry<String, Object> entry : params.getRequestParams().entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            request.url(url.build()).get();
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "version request failed: " + e);
                mainHandler.post(() -> stopSelf(startId));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    Log.e(TAG, "version request answered " + response.code() + ": " + body);
                    mainHandler.post(() -> stopSelf(startId));
                    return;
                }
                mainHandler.post(() -> {
                    onResponses(AVersionService.this, body);
                    stopSelf(startId);
                });
            }
        });
    }

    /**
     * Opens the params' dialog activity (VersionParams customDownloadActivityClass) with the
     * download URL, title, notes and the params as extras (see VersionDialogActivity's keys).
     */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Class<? extends Activity> activity = versionParams.getCustomDownloadActivityClass();
        if (activity == null) {
            Log.e(TAG, "no dialog activity in the version params");
            return;
        }
        Intent intent = new Intent(this, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VersionDialogActivity.KEY_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(VersionDialogActivity.KEY_TITLE, title);
        intent.putExtra(VersionDialogActivity.KEY_UPDATE_MSG, updateMsg);
        intent.putExtra(VERSION_PARAMS_KEY, versionParams);
        startActivity(intent);
    }
}
