// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.message;

import android.net.Uri;

import java.io.File;

import io.rong.imlib.model.MessageContent;

/**
 * A file message, sent by the file plugin: the local copy of the picked file, its name and size.
 */
public class FileMessage extends MessageContent {
    private final Uri localPath;
    private final String name;
    private final long size;

    private FileMessage(Uri localPath, String name, long size) {
        this.localPath = localPath;
        this.name = name;
        this.size = size;
    }

    /**
     * @param localPath a file:// Uri; the name and size are read from that file
     */
    public static FileMessage obtain(Uri localPath) {
        File file = new File(localPath.getPath());
        return new FileMessage(localPath, file.getName(), file.length());
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "FileMessage{" + name + ", " + size + " bytes}";
    }
}
