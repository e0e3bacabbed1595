/*
 * Handles the reply of a version check by comparing the server's version number with a fixed local
 * one and offering an update dialog when the server's number is higher.
 */
package com.obnetor.lcok.service;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.allenliu.versionchecklib.core.AVersionService;

import java.util.List;

import me.goldze.mvvmhabit.http.APPVersionInfoResponse;
import me.goldze.mvvmhabit.http.AppUpdateJsonCallback;
import me.goldze.mvvmhabit.http.LzyResponse;

public class AppUpdateService extends AVersionService {
    /**
     * 给与用户新版本提示，用户自主选择是否进行下载安装。
     *
     * @param service
     * @param response 更新json
     */
    @Override
    public void onResponses(AVersionService service, String response) {
        handleAppUpdateResponse(new AppUpdateJsonCallback<LzyResponse<List<APPVersionInfoResponse>>, LzyResponse<Void>>(response) {

            @Override
            protected void displaySucessResult(LzyResponse<List<APPVersionInfoResponse>> response) {
                // Only the first entry of a non-null, non-empty list is examined; a null reply,
                // null data or an empty list shows nothing.
                if (response != null && response.data != null && response.data.size() > 0) {
                    APPVersionInfoResponse info = response.data.get(0);
                    // Compared as floats: a server version of "18.1" exceeds 18.0 and opens the
                    // dialog, while "18" or "17.5" does not; a non-numeric string makes
                    // Float.valueOf throw NumberFormatException.
                    float localVersionCode = 18.0F;
                    float severVersionCode = Float.valueOf(info.getServerVersion());
                    if (localVersionCode < severVersionCode) {
                        showVersionDialog(info.getUpdateurl(), "检测到新版本", info.getUpgradeinfo() + "\n版本号：" + info.getServerVersion());
                    }
                }
            }

            @Override
            protected void displayFailResult(LzyResponse<Void> response) {
            }
        });
        Log.i("AppUpdateService", response);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleAppUpdateResponse(AppUpdateJsonCallback<LzyResponse<List<APPVersionInfoResponse>>, LzyResponse<Void>> callback) {

    }
}
