package com.obnetor.lcok.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.obnetor.lcok.R;

import java.io.File;

/**
 * 版本更新对话框: the dialog-themed activity that the version check opens (AppUpdateService's
 * showVersionDialog) with the title, the release notes and the download URL. The update button
 * downloads the new version through the version-check library; the cancel button closes the
 * dialog unless the update is forced.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {
    /**
     * Set by MainActivity before the check starts. When true there is no cancel button and back
     * does not close the dialog.
     */
    public static boolean isForceUpdate = false;
    /**
     * The dialog style MainActivity asks for (it sets 2); custom_version_dialog is that style.
     */
    public static int customVersionDialogIndex = 2;

    private TextView mTvMsg;
    private ProgressBar mPbDownload;
    private View mLlButtons;

    @Override
    protected boolean isForceUpdate() {
        return isForceUpdate;
    }

    @Override
    public void showVersionDialog() {
        setContentView(R.layout.custom_version_dialog);
        setFinishOnTouchOutside(false);
        TextView tvTitle = (TextView) findViewById(R.id.tv_version_dialog_title);
        mTvMsg = (TextView) findViewById(R.id.tv_version_dialog_msg);
        mPbDownload = (ProgressBar) findViewById(R.id.pb_version_dialog);
        mLlButtons = findViewById(R.id.ll_version_dialog_buttons);
        TextView tvCancel = (TextView) findViewById(R.id.tv_version_dialog_cancel);
        TextView tvUpdate = (TextView) findViewById(R.id.tv_version_dialog_update);

        tvTitle.setText(getVersionTitle());
        mTvMsg.setText(getVersionUpdateMsg());
        if (isForceUpdate()) {
            tvCancel.setVisibility(View.GONE);
            findViewById(R.id.v_version_dialog_divider).setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealVersionDialogCommit();
            }
        });
    }

    @Override
    protected void onDownloading(int progress) {
        mLlButtons.setVisibility(View.GONE);
        mPbDownload.setVisibility(View.VISIBLE);
        mPbDownload.setProgress(progress);
        mTvMsg.setText("正在下载 " + progress + "%");
    }

    @Override
    protected void onDownloadSuccess(File file) {
        mTvMsg.setText("下载完成");
        installApk(getApplicationContext(), file);
        finish();
    }

    @Override
    protected void onDownloadFail() {
        mPbDownload.setVisibility(View.GONE);
        mLlButtons.setVisibility(View.VISIBLE);
        mTvMsg.setText("下载失败，请稍后再试");
    }
}
