package com.fenbevia.renbo.util2;

import android.support.v4.util.ArrayMap;

import com.fenbevia.renbo.callback.ResultCallback;
import com.fenbevia.renbo.model.BaseRequest;
import com.fenbevia.renbo.model.DownloadRequest;

import java.util.Locale;

/**
 * Keeps one download per url and file name; the entry is removed when a result with an error code
 * arrives.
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
    public void onResult(int requestCode, String event, String path, int errorCode, boolean fromCache, BaseRequest netTask) {
        // event is the url and path the save path, joined in the order enqueue uses.
        taskMap.remove(buildKey(event, path));
    }

    public void enqueue(DownloadRequest task, boolean immediate) {
        String key = buildKey(task.getPath(), task.getSavePath());
        DownloadRequest queued = taskMap.get(key);
        // A task whose key is already held is ignored, even when it is another instance.
        if (queued == null) {
            taskMap.put(key, task);
            task.addProgressListener(this);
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

    public boolean isQueued(DownloadRequest task) {
        DownloadRequest queued = taskMap.get(buildKey(task.getPath(), task.getSavePath()));
        return queued != null;
    }
}
