package com.fenbevia.renbo.callback;

import com.fenbevia.renbo.model.BaseRequest;

import java.io.IOException;

public interface DownloadCallback {
    /**
     * Reports written of total for the file at savePath; implementations may throw IOException.
     */
    void onDownload(int taskId, String url, String savePath, long written, long total, BaseRequest request) throws IOException;
}
