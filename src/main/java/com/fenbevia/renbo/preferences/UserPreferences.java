/*
 * Keeps the current user's id and token in the private file "user". The id reads as 0 and the
 * token as "" until they are set. This file is separate from the per-user "user_<id>" files of
 * AccountPreferences, so the two "token" keys do not share a value.
 */
package com.fenbevia.renbo.preferences;

import android.content.Context;

public final class UserPreferences extends BasePreferences {

    private final String uidKey = "uid";
    private final String tokenKey = "token";

    public UserPreferences(Context context) {
        super(context);
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void setUid(int uid) {
        putInt(uidKey, uid);
    }

    public int getUid() {
        return getInt(uidKey, 0);
    }

    public void setToken(String token) {
        putString(tokenKey, token);
    }

    public String getToken() {
        return getString(tokenKey, "");
    }

}
