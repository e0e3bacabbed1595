/*
 * A serializable holder with a getter and setter per field; all three strings stay null until set,
 * and nothing here parses or checks them.
 */
package me.goldze.mvvmhabit.http;

import java.io.Serializable;

/**
 * 更新列表中的一个版本：版本号（按浮点数比较）、下载地址与更新说明
 */
public class APPVersionInfoResponse implements Serializable {
    /**
     * Kept as text; any numeric comparison happens outside this class.
     */
    private String serverVersion;
    private String updateurl;
    private String upgradeinfo;

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getUpgradeinfo() {
        return upgradeinfo;
    }

    public void setUpgradeinfo(String upgradeinfo) {
        this.upgradeinfo = upgradeinfo;
    }
}
