/*
 * Downloads a URL to a save path through FileSaveRequest and passes its events to two callback
 * lists. Each written chunk is reported to the download callbacks with the bytes written so far
 * and the total. Request start and completion go to the result callbacks. The request registers
 * itself as its own listener. taskId, 0 by default, is passed to every callback so callers can
 * tell downloads apart.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.callback.DownloadCallback;
import com.fenbevia.renbo.callback.ResultCallback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DownloadRequest extends FileSaveRequest implements BaseRequest.RequestListener {
    private final List<ResultCallback> resultCallbacks;
    private final List<DownloadCallback> downloadCallbacks;
    private String url;
    /**
     * Passed unchanged to every callback; the two-argument constructor sets it to 0.
     */
    private final int taskId;

    public DownloadRequest(String url, String savePath) {
        this(0, url, savePath);
    }

    public DownloadRequest(int taskId, String url, String savePath) {
        super(savePath);
        // Registers itself so that onRequestStart and onComplete below get called and are passed on to
        // the result callbacks.
        addListener(this);
        this.taskId = taskId;
        this.url = url;
        resultCallbacks = new LinkedList<>();
        downloadCallbacks = new LinkedList<>();
    }


    @Override
    public void write(byte[] bytes, int offset, int length, long total) throws IOException {
        // The parent writes first, so getBytesWritten() already counts this chunk when the download
        // callbacks are told.
        super.write(bytes, offset, length, total);
        // The lists are iterated directly, so a callback that adds or removes callbacks here
        // causes a ConcurrentModificationException.
        for (DownloadCallback callback : downloadCallbacks) {
            callback.onDownload(taskId, getPath(), getSavePath(), getBytesWritten(), total, this);
        }
    }

    @Override
    public void onRequestStart(String url) {
        for (ResultCallback callback : resultCallbacks) {
            // At start there is no status yet, so the shorter onResult overload is used.
            callback.onResult(taskId, url, getSavePath(), this);
        }
    }

    @Override
    public void onComplete(String url, int statusCode, boolean success) {
        for (ResultCallback callback : resultCallbacks) {
            callback.onResult(taskId, url, getSavePath(), statusCode, success, this);
        }
    }

    @Override
    public String getPath() {
        return url;
    }

    public void addResultCallback(ResultCallback callback) {
        // Null is ignored. Adding the same callback twice makes it fire twice, and remove drops
        // only one occurrence.
        if (null != callback) {
            resultCallbacks.add(callback);
        }
    }

    public void removeResultCallback(ResultCallback callback) {
        if (null != callback) {
            resultCallbacks.remove(callback);
        }
    }

    public void addDownloadCallback(DownloadCallback callback) {
        if (null != callback) {
            downloadCallbacks.add(callback);
        }
    }

    public void removeDownloadCallback(DownloadCallback callback) {
        if (null != callback) {
            downloadCallbacks.remove(callback);
        }
    }
}
