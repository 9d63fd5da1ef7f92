package com.fenbevia.renbo.util2;

import android.support.v4.util.ArrayMap;

import com.fenbevia.renbo.callback.ResultCallback;
import com.fenbevia.renbo.model.BaseRequest;
import com.fenbevia.renbo.model.DownloadTask;

import java.util.Locale;

/**
 * Keeps one download per url and file name; the entry is removed when a result with an error code
 * arrives.
 */
public class TaskRegistry implements ResultCallback {

    private ArrayMap<String, DownloadTask> taskMap;

    public TaskRegistry() {
        this.taskMap = new ArrayMap<>();
    }

    @Override
    public void onResult(int requestCode, String event, String path, BaseRequest netTask) {
        // skip
    }

    @Override
    public void onResult(int requestCode, String event, String path, int errorCode, boolean fromCache, BaseRequest netTask) {
        // The key must join path and event in the order enqueue joins url and file name, or the
        // entry stays.
        taskMap.remove(buildKey(path, event));
    }

    public void enqueue(DownloadTask task, boolean immediate) {
        String key = buildKey(task.getUrl(), task.getFileName());
        DownloadTask queued = taskMap.get(key);
        // A task whose key is already held is ignored, even when it is another instance.
        if (queued == null) {
            taskMap.put(key, task);
            task.setCallback(this);
            if (immediate) {
                task.run();
            } else {
                task.schedule();
            }
        }
    }

    private String buildKey(String path, String event) {
        return String.format(Locale.CHINA, "%1$s%2$s", path, event);
    }

    public boolean isQueued(DownloadTask task) {
        DownloadTask queued = taskMap.get(buildKey(task.getUrl(), task.getFileName()));
        return queued != null;
    }
}
