package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.fenbevia.renbo.R;

import io.rong.imkit.plugin.ImagePlugin;

/**
 * Image plugin with a photo icon and the title "照片". Selecting and sending images is inherited.
 */
public class PhotoPlugin extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.ico_photo);
    }

    @Override
    public String obtainTitle(Context context) {
        return "照片";
    }
}
