/*
 * Keeps three message counts in the SharedPreferences file "amount". Mode 0 is
 * Context.MODE_PRIVATE. Each count reads as 0 until it is set. The keys are public, so callers can
 * also reach them through the base class's getInt and putInt.
 */
package com.fenbevia.renbo.preferences;

import android.content.Context;

public class AmountPreferences extends BasePreferences {
    public static final String COMMENT_AMOUNT_KEY = "comment_message_amount";
    public static final String SUBSCRIBE_AMOUNT_KEY = "subscribe_message_amount";
    public static final String LIKE_AMOUNT_KEY = "like_message_amount";

    public AmountPreferences(Context context) {
        super(context);
        prefs = context.getSharedPreferences("amount", 0);
    }

    public int getCommentAmount() {
        return getInt(COMMENT_AMOUNT_KEY, 0);
    }

    public void setCommentAmount(int amount) {
        putInt(COMMENT_AMOUNT_KEY, amount);
    }

    public int getSubscribeAmount() {
        return getInt(SUBSCRIBE_AMOUNT_KEY, 0);
    }

    public void setSubscribeAmount(int amount) {
        putInt(SUBSCRIBE_AMOUNT_KEY, amount);
    }

    public int getLikeAmount() {
        return getInt(LIKE_AMOUNT_KEY, 0);
    }

    public void setLikeAmount(int amount) {
        putInt(LIKE_AMOUNT_KEY, amount);
    }
}
