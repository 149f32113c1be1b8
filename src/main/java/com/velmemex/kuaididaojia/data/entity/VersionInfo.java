/*
 * Read-only update record with no constructor or setters, so its fields stay 0 or null unless
 * filled by deserialization. App keeps one through setVersionInfo.
 */
package com.velmemex.kuaididaojia.data.entity;

/**
 * 服务器上的最新版本信息
 */
public class VersionInfo {

    private int ServerVersion;
    private String ApkPath;
    private String VersionName;
    private String UpdContent;

    public int getServerVersion() {
        return ServerVersion;
    }

    public String getApkPath() {
        return ApkPath;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getUpdContent() {
        return UpdContent;
    }
}
