/*
 * getInstance shares one lazily created registry. enqueue makes the registry the result callback
 * of each new download and then runs the download at once or schedules it. isQueued reports
 * whether a download with the same url and save path is still pending.
 */
package com.fenbevia.renbo.util2;

import android.support.v4.util.ArrayMap;

import com.fenbevia.renbo.callback.ResultCallback;
import com.fenbevia.renbo.model.BaseRequest;
import com.fenbevia.renbo.model.DownloadRequest;

import java.util.Locale;

/**
 * Keeps one download per url and file name; the entry is removed when the download's completion
 * result arrives.
 */
public class TaskRegistry implements ResultCallback {

    private static TaskRegistry instance;

    private ArrayMap<String, DownloadRequest> taskMap;

    public static synchronized TaskRegistry getInstance() {
        if (instance == null) {
            instance = new TaskRegistry();
        }
        return instance;
    }

    public TaskRegistry() {
        this.taskMap = new ArrayMap<>();
    }

    @Override
    public void onResult(int requestCode, String event, String path, BaseRequest netTask) {
        // skip
    }

    @Override
    public void onResult(int taskId, String url, String savePath, int statusCode, boolean success, BaseRequest netTask) {
        // Joined in the same order as in enqueue.
        taskMap.remove(buildKey(url, savePath));
    }

    public void enqueue(DownloadRequest task, boolean immediate) {
        String key = buildKey(task.getPath(), task.getSavePath());
        DownloadRequest queued = taskMap.get(key);
        // A second request with the same key does nothing: it is neither started nor given this
        // callback.
        if (queued == null) {
            taskMap.put(key, task);
            task.addResultCallback(this);
            if (immediate) {
                task.run();
            } else {
                task.schedule();
            }
        }
    }

    private String buildKey(String url, String savePath) {
        // The url and save path are joined with no separator, so "u1" and "p1" give the key
        // "u1p1".
        return String.format(Locale.CHINA, "%1$s%2$s", url, savePath);
    }

    public boolean isQueued(DownloadRequest task) {
        // The match is by key, so a different request object with the same url and save path
        // counts as queued.
        DownloadRequest queued = taskMap.get(buildKey(task.getPath(), task.getSavePath()));
        return queued != null;
    }
}
