// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.File;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.message.FileMessage;

/**
 * Picks any file (ACTION_GET_CONTENT of any type), copies it into the cache dir and sends it as a FileMessage.
 */
public class FilePlugin implements IPluginModule {
    private static final int REQUEST_FILE = 2;
    private RongExtension extension;

    public FilePlugin() {
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_agenda);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        extension.startActivityForPluginResult(intent, REQUEST_FILE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null)
            return;
        File file = extension.copyToCache(data.getData());
        if (file == null) return;
        extension.sendContent(FileMessage.obtain(Uri.fromFile(file)));
    }
}
