package com.fenbevia.renbo.model;

import com.fenbevia.renbo.callback.DownloadCallback;
import com.fenbevia.renbo.callback.ResultCallback;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DownloadRequest extends FileRequest2 implements BaseRequest.RequestListener {
    private final List<ResultCallback> progressListeners;
    private final List<DownloadCallback> dataListeners;
    private String url;
    private final int taskId;

    public DownloadRequest(String url, String savePath) {
        this(0, url, savePath);
    }

    public DownloadRequest(int taskId, String url, String savePath) {
        super(savePath);
        // Registers itself so that onError and onComplete below get called and are passed on to
        // the progress listeners.
        addListener(this);
        this.taskId = taskId;
        this.url = url;
        progressListeners = new LinkedList<>();
        dataListeners = new LinkedList<>();
    }


    @Override
    public void write(byte[] bytes, int offset, int length, long total) throws IOException {
        // The parent writes first, so getBytesWritten() already counts this chunk when the data
        // listeners are told.
        super.write(bytes, offset, length, total);
        // The lists are plain LinkedLists, so adding or removing a listener from inside a callback
        // would break the loop with ConcurrentModificationException.
        for (DownloadCallback callback : dataListeners) {
            callback.onDownload(taskId, getPath(), getSavePath(), getBytesWritten(), total, this);
        }
    }

    @Override
    public void onError(String message) {
        for (ResultCallback callback : progressListeners) {
            callback.onResult(taskId, message, getSavePath(), this);
        }
    }

    @Override
    public void onComplete(String s, int statusCode, boolean fromCache) {
        for (ResultCallback callback : progressListeners) {
            callback.onResult(taskId, s, getSavePath(), statusCode, fromCache, this);
        }
    }

    @Override
    public String getPath() {
        return url;
    }

    public void addProgressListener(ResultCallback callback) {
        // Null is ignored. Adding the same callback twice makes it fire twice, and one remove
        // drops only one copy.
        if (null != callback) {
            progressListeners.add(callback);
        }
    }

    public void removeProgressListener(ResultCallback callback) {
        if (null != callback) {
            progressListeners.remove(callback);
        }
    }

    public void addDataListener(DownloadCallback callback) {
        if (null != callback) {
            dataListeners.add(callback);
        }
    }

    public void removeDataListener(DownloadCallback callback) {
        if (null != callback) {
            dataListeners.remove(callback);
        }
    }
}
