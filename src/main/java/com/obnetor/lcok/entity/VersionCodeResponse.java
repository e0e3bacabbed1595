/*
 * Read-only version-check result: it has getters but no setters or constructor, so its private
 * fields can only be set by reflection, such as a JSON parser.
 */
package com.obnetor.lcok.entity;

/**
 * 版本检测返回的一个版本：版本号、下载地址与更新说明
 */
public class VersionCodeResponse {
    private String serverVersion;
    private String updateurl;
    private String upgradeinfo;

    public String getServerVersion() {
        return serverVersion;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getUpgradeinfo() {
        return upgradeinfo;
    }
}
