/*
 * Queues an update download when the given UpdateInfo has a higher version code than the running
 * app and its target file does not exist yet.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.concrete.base.bean.UpdateInfo;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.util2.TaskRegistry;

import java.io.File;

public class PreloadTask implements Runnable {
    private UpdateInfo config;

    public PreloadTask(UpdateInfo config) {
        this.config = config;
    }


    @Override
    public void run() {
        if (AppManager.getInstance().getVersionCode() < config.getVersionCode()) {
            UpdateDownloadTask task = new UpdateDownloadTask(config.getDownloadUrl(), config.getVersionCode(), config.getVersion());
            // Any existing file at the save path, whatever its size, counts as already downloaded
            // and nothing is queued.
            if (!new File(task.getSavePath()).exists()) {
                TaskRegistry.getInstance().enqueue(task, false);
            }
        }
    }
}
