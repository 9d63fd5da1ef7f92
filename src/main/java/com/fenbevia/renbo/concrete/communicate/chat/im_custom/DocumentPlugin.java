/*
 * Keeps RongIM's file plugin behaviour and only changes how its entry looks: the ic_document
 * drawable as its icon and 文档, meaning document, as its title.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.fenbevia.renbo.R;

import io.rong.imkit.widget.provider.FilePlugin;

public class DocumentPlugin extends FilePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.ic_document);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文档";
    }
}
