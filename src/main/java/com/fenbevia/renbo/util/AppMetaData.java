/*
 * Reads application-level meta-data from the package manager. getMetaValue returns null when the
 * package lookup fails, when there is no meta-data bundle or when the key is absent. The public
 * getters turn that raw value into a string or an int.
 */
package com.fenbevia.renbo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * <p>描述：读取AndroidManifest中application节点下的meta-data</p>
 */
public final class AppMetaData {

    private AppMetaData() {
    }

    private static Object getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 数字形式的值也转成字符串；没有该key时返回null
     */
    public static String getMetaString(Context context, String key) {
        Object value = getMetaValue(context, key);
        // Any stored type is turned into text; for example, an integer 10 gives "10".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 没有该key或不是整数时返回defValue
     */
    public static int getMetaInt(Context context, String key, int defValue) {
        Object value = getMetaValue(context, key);
        // Integer values return directly. Anything else is parsed from its trimmed text: " 42 "
        // gives 42, while 4.2, 4.0 or a boolean give defValue.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
