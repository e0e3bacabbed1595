// Stand-in for AllenVersionChecker's VersionDialogActivity (not served): the base of the app's
// update dialog activity (VersionParams customDownloadActivityClass). It shows the title and notes
// that AVersionService.showVersionDialog passed, with an update button that downloads the file
// from the download URL (DownloadManager; progress in the dialog unless the params say silent, in
// a notification when they say so) and then opens the installer, and a cancel button (none when
// isForceUpdate()) that closes it.
package com.allenliu.versionchecklib.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class VersionDialogActivity extends AppCompatActivity {
    private static final String TAG = "VersionDialogActivity";
    public static final String KEY_DOWNLOAD_URL = "downloadUrl";
    public static final String KEY_TITLE = "title";
    public static final String KEY_UPDATE_MSG = "text";
    /** The FileProvider authority, after the package name, that the installer is handed the file by. */
    public static final String PROVIDER_SUFFIX = ".versionProvider";
    private static final String CHANNEL_ID = "version_download";
    private static final int NOTIFICATION_ID = 0x5eed;

    private String downloadUrl;
    private String versionTitle;
    private String versionUpdateMsg;
    private VersionParams versionParams;

    private TextView messageView;
    private ProgressBar progressBar;
    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        downloadUrl = intent.getStringExtra(KEY_DOWNLOAD_URL);
        versionTitle = intent.getStringExtra(KEY_TITLE);
        versionUpdateMsg = intent.getStringExtra(KEY_UPDATE_MSG);
        versionParams = (VersionParams) intent.getSerializableExtra(AVersionService.VERSION_PARAMS_KEY);
        if (versionParams == null) {
            versionParams = new VersionParams.Builder().build();
        }
        showVersionDialog();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public String getVersionUpdateMsg() {
        return versionUpdateMsg;
    }

    public VersionParams getVersionParams() {
        return versionParams;
    }

    /** A forced update has no cancel button and ignores back. */
    protected boolean isForceUpdate() {
        return false;
    }

    /**
     * Shows the title, the notes, 取消 (unless forced) and 立即更新 as this activity's content.
     */
    public void showVersionDialog() {
        int pad = dp(20);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));

        TextView title = new TextView(this);
        title.setText(versionTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        messageView = new TextView(this);
        messageView.setText(versionUpdateMsg);
        messageView.setPadding(0, dp(12), 0, dp(12));
        root.addView(messageView);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);

        buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        if (!isForceUpdate()) {
            Button cancel = new Button(this);
            cancel.setText("取消");
            cancel.setOnClickListener(v -> finish());
            buttons.addView(cancel);
        }
        Button update = new Button(this);
        update.setText("立即更新");
        update.setOnClickListener(v -> dealVersionDialogCommit());
        buttons.addView(update);
        root.addView(buttons);

        setContentView(root);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (!isForceUpdate()) {
            super.onBackPressed();
        }
    }

    /**
     * The update button: downloads the file (or takes the one already downloaded, unless the
     * params force a new download), then opens the installer.
     */
    public void dealVersionDialogCommit() {
        final File file = getDownloadFile();
        if (!versionParams.isForceRedownload() && file.exists()) {
            onDownloadSuccess(file);
            return;
        }
        final boolean silent = versionParams.isSilentDownload();
        final boolean notify = versionParams.isShowNotification();
        final Context app = getApplicationContext();
        if (silent) {
            Toast.makeText(app, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            onDownloading(0);
        }
        if (notify) {
            showNotification(app, "正在下载新版本", 0);
        }
        DownloadManager.download(downloadUrl, file, new DownloadManager.DownloadListener() {
            @Override
            public void onDownloading(int progress) {
                if (notify) {
                    showNotification(app, "正在下载新版本", progress);
                }
                if (!silent) {
                    VersionDialogActivity.this.onDownloading(progress);
                }
            }

            @Override
            public void onDownloadSuccess(File downloaded) {
                if (notify) {
                    showNotification(app, "新版本下载完成", 100);
                }
                if (silent) {
                    installApk(app, downloaded);
                } else {
                    VersionDialogActivity.this.onDownloadSuccess(downloaded);
                }
            }

            @Override
            public void onDownloadFail() {
                if (notify) {
                    showNotification(app, "新版本下载失败", -1);
                }
                if (silent) {
                    Toast.makeText(app, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    VersionDialogActivity.this.onDownloadFail();
                }
            }
        });
    }

    /** Shows the download's progress in place of the buttons. */
    protected void onDownloading(int progress) {
        buttons.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        messageView.setText("正在下载 " + progress + "%");
    }

    protected void onDownloadSuccess(File file) {
        messageView.setText("下载完成");
        installApk(getApplicationContext(), file);
        finish();
    }

    /** Tells the user and brings the buttons back, to try again or cancel. */
    protected void onDownloadFail() {
        progressBar.setVisibility(View.GONE);
        buttons.setVisibility(View.VISIBLE);
        messageView.setText("下载失败，请稍后再试");
    }

    /** Where the download goes: the app's download folder, named after the URL's last segment. */
    protected File getDownloadFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        String name = downloadUrl == null ? null : Uri.parse(downloadUrl).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) {
            name = getPackageName() + ".apk";
        }
        return new File(dir, name);
    }

    /**
     * Opens the package installer on the file; from Android N on through the FileProvider
     * "<package>.versionProvider" that the manifest declares.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + PROVIDER_SUFFIX;
            if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
                Log.e(TAG, "no FileProvider " + authority + " in the manifest, cannot hand " + file + " to the installer");
                Toast.makeText(context, "新版本已下载：" + file.getPath(), Toast.LENGTH_LONG).show();
                return;
            }
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** progress -1 shows no bar. */
    private static void showNotification(Context context, String text, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
                .setContentTitle(text)
                .setOnlyAlertOnce(true);
        if (progress >= 0 && progress < 100) {
            builder.setProgress(100, progress, false).setContentText(progress + "%");
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
