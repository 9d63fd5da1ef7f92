/*
 * Typed get and put helpers over a SharedPreferences that each subclass must assign to prefs in
 * its constructor. Until then every method would dereference null. Each put opens its own editor
 * and applies it, so separate puts are separate writes. Batching needs prefs.edit() directly.
 * Getters return the given default when a key is missing. The OrEmpty, OrZero and OrMinusOne
 * variants fix that default.
 */
package com.fenbevia.renbo.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferences {

    /**
     * Assigned by the subclass, not by this constructor.
     */
    protected SharedPreferences prefs;
    protected Context context;

    public BasePreferences(Context context) {
        this.context = context;
    }

    /**
     * The writers use apply(). The in-memory value changes at once, the disk write
     * happens in the background, and no success result is returned.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    public void putString(String key, String val) {
        prefs.edit().putString(key, val).apply();
    }

    public void putBoolean(String key, boolean val) {
        prefs.edit().putBoolean(key, val).apply();
    }

    public boolean getBoolean(String key, boolean defVal){
        return prefs.getBoolean(key, defVal);
    }

    public boolean getBooleanOrFalse(String key){
        return prefs.getBoolean(key, false);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of a different type.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public int getIntOrZero(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * The -1 default lets a caller tell a missing key from a stored 0.
     */
    public long getLongOrMinusOne(String key) {
        return prefs.getLong(key, -1);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

}
