// Stand-in for AllenVersionChecker's download of the new version (not served): fetches a URL into
// a file with OkHttp on a background thread and reports progress, success and failure on the
// main thread.
package com.allenliu.versionchecklib.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Streams a URL's body into a temporary file (the file's path plus .tmp) with a shared OkHttp
 * client, then renames it over the target. Each listener call is posted to the main thread.
 * Progress is sent only when the server gives a length and the whole percent changes: 5000 of
 * 20000 bytes gives 25.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final OkHttpClient client = new OkHttpClient();

    public interface DownloadListener {
        /** Percent done, 0 to 100 (only when the server gives the length). */
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFail();
    }

    /**
     * Downloads url into file (through file + ".tmp", so a broken download leaves no file).
     */
    public static void download(String url, final File file, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad download url: " + url);
            main.post(listener::onDownloadFail);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + e);
                main.post(listener::onDownloadFail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(file.getPath() + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("server answered " + response.code());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    main.post(() -> listener.onDownloading(progress));
                                }
                            }
                        }
                    }
                    if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    main.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + e);
                    tmp.delete();
                    main.post(listener::onDownloadFail);
                }
            }
        });
    }
}
