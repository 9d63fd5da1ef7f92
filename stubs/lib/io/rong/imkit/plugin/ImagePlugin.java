// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.File;

import io.rong.imkit.RongExtension;
import io.rong.message.ImageMessage;

/**
 * Picks an image (ACTION_GET_CONTENT image/*), copies it into the cache dir and sends it as an
 * ImageMessage whose local Uri is that file.
 */
public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 1;
    private RongExtension extension;

    public ImagePlugin() {
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        // The stub hands the choice to whatever app answers ACTION_GET_CONTENT; the real kit opens
        // its own picture selector instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        extension.startActivityForPluginResult(intent, REQUEST_IMAGE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null)
            return;
        File file = extension.copyToCache(data.getData());
        if (file == null) return;
        Uri uri = Uri.fromFile(file);
        extension.sendContent(ImageMessage.obtain(uri, uri));
    }
}
