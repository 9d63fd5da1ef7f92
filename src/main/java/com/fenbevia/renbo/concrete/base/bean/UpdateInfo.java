/*
 * Holds the latest release details read from a JSON object: version name, version code,
 * description, download address and file name. A missing text key becomes an empty string.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONObject;

/**
 * 最新版本的信息
 */
public class UpdateInfo {
    private String version;
    private int versionCode;
    private String description;
    private String downloadUrl;
    private String fileName;

    public UpdateInfo(JSONObject item) {
        this.version = item.optString("version", "");
        // A missing or non-numeric versionCode becomes 0, which is lower than any positive code.
        this.versionCode = item.optInt("versionCode", 0);
        this.description = item.optString("description", "");
        this.downloadUrl = item.optString("downloadUrl", "");
        this.fileName = item.optString("fileName", "");
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
