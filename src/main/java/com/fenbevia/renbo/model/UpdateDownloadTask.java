/*
 * Downloads an update package to a path built from the version. For example, version code 12 named
 * 1.2 is saved in the download directory as update_12_1.2.apk.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.util.FileUtils;

/**
 * <p>描述：下载新版本的安装包到下载目录</p>
 */
public class UpdateDownloadTask extends DownloadRequest {

    public UpdateDownloadTask(String url, int versionCode, String versionName) {
        super(url, FileUtils.getDownloadDir().concat("update_").concat(String.valueOf(versionCode))
                .concat("_").concat(versionName).concat(".apk"));
    }
}
