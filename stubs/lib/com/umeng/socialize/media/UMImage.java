// Stand-in for the Umeng share SDK: not the real library; only what this app calls.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * The picture of a share: a local file or a drawable/mipmap resource.
 */
public class UMImage {
    private final File file;
    private final int resId;

    /**
     * The context is ignored here, and Umeng's UMImage also takes a URL, a Bitmap or bytes, which
     * this stub cannot.
     */
    public UMImage(Context context, File file) {
        this.file = file;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
        this.resId = resId;
    }

    /**
     * @return the image file, or null for a resource image
     */
    public File getFile() {
        return file;
    }

    /**
     * @return the image resource, or 0 for a file image
     */
    public int getResId() {
        return resId;
    }
}
