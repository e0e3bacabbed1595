// Stand-in for AllenVersionChecker's VersionParams and its Builder (not served): where and how the
// version check asks (URL, method, parameters, the service that reads the answer), the activity
// that shows the update dialog, and how the update is downloaded.
package com.allenliu.versionchecklib.core;

import android.app.Activity;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;

import java.io.Serializable;

public class VersionParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String requestUrl;
    private HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    private HttpParams requestParams = new HttpParams();
    private Class<? extends AVersionService> service;
    private Class<? extends Activity> customDownloadActivityClass;
    private boolean silentDownload;
    private boolean forceRedownload;
    private boolean showNotification;

    public String getRequestUrl() {
        return requestUrl;
    }

    public HttpRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public HttpParams getRequestParams() {
        return requestParams;
    }

    public Class<? extends AVersionService> getService() {
        return service;
    }

    /** The activity that AVersionService.showVersionDialog opens (declared in the manifest). */
    public Class<? extends Activity> getCustomDownloadActivityClass() {
        return customDownloadActivityClass;
    }

    /** Download without a progress dialog: the dialog closes and the download runs on. */
    public boolean isSilentDownload() {
        return silentDownload;
    }

    /** Download again even when the file is already there. */
    public boolean isForceRedownload() {
        return forceRedownload;
    }

    /** Show the download's progress in a notification. */
    public boolean isShowNotification() {
        return showNotification;
    }

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setRequestMethod(HttpRequestMethod requestMethod) {
            params.requestMethod = requestMethod;
            return this;
        }

        public Builder setRequestParams(HttpParams requestParams) {
            params.requestParams = requestParams;
            return this;
        }

        public Builder setService(Class<? extends AVersionService> service) {
            params.service = service;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends Activity> customDownloadActivityClass) {
            params.customDownloadActivityClass = customDownloadActivityClass;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            params.silentDownload = silentDownload;
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            params.forceRedownload = forceRedownload;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            params.showNotification = showNotification;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
