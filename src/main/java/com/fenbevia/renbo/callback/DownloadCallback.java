package com.fenbevia.renbo.callback;

import com.fenbevia.renbo.model.BaseRequest;

import java.io.IOException;

public interface DownloadCallback {
    /**
     * Reports len of total for the file at filePath; implementations may throw IOException.
     */
    void onDownload(int code, String desc, String filePath, long len, long total, BaseRequest request) throws IOException;
}
