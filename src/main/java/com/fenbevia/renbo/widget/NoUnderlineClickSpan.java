package com.fenbevia.renbo.widget;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.fenbevia.renbo.app.AppManager;

/**
 * <p>描述：不带下划线、指定颜色的可点击文字</p>
 */
public abstract class NoUnderlineClickSpan extends ClickableSpan {

    private final int colorRes;

    public NoUnderlineClickSpan(@ColorRes int colorRes) {
        this.colorRes = colorRes;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(AppManager.getInstance(), colorRes));
        ds.setUnderlineText(false);
    }
}
