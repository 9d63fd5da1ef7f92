package com.fenbevia.renbo.model;

import com.fenbevia.renbo.concrete.base.bean.PreloadSpec;
import com.fenbevia.renbo.util.FileUtils;
import com.fenbevia.renbo.util.ItemManager;

import java.io.File;

public class PreloadTask implements Runnable {
    private PreloadSpec config;

    public PreloadTask(PreloadSpec config) {
        this.config = config;
    }


    @Override
    public void run() {
        // Queue the update download only if the installed version code is lower than the offered
        // one and the file is not already saved.
        if (FileUtils.getAppVersionCode() < config.getVersionCode()) {
            UpdateDownloadTask task = new UpdateDownloadTask(config.getUrl(), config.getVersionCode(), config.getVersionName());
            if (!new File(task.getSavePath()).exists()) {
                ItemManager.getInstance().putItem(task, false);
            }
        }
    }
}
