/*
 * Deletes the file at the given path when run, if it exists, and ignores whether the delete
 * succeeded.
 */
package com.fenbevia.renbo.util2;

import java.io.File;

public class FileDeleteTask implements Runnable {

    private String path;

    public FileDeleteTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
