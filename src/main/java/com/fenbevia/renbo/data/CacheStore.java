/*
 * Keeps two SQLite tables in one database file. The http table holds one row per URL with body,
 * ETag, status and save time, and the config table holds key-value settings. A single helper is
 * shared through getInstance and rebuilt when the application object changes. Every read goes
 * through query, which returns the first matching value or null.
 */
package com.fenbevia.renbo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.RequestParam;

import java.util.List;

/**
 * <p>描述：请求缓存（响应内容与ETag）和配置项的本地存储</p>
 */
public class CacheStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "http_cache.db";
    private static final int DB_VERSION = 1;

    private static CacheStore instance;

    /**
     * Kept only to tell whether the shared instance belongs to the current application object.
     */
    private final Context context;

    /**
     * 与当前的Application绑定
     */
    public static synchronized CacheStore getInstance() {
        AppManager app = AppManager.getInstance();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                // The old helper is closed before it is replaced, so its open database is
                // released.
                instance.close();
            }
            instance = new CacheStore(app);
        }
        return instance;
    }

    private CacheStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE http (url TEXT PRIMARY KEY, body TEXT, etag TEXT, status INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE config (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables, discarding all cached responses and configs before the
        // empty tables are recreated.
        db.execSQL("DROP TABLE IF EXISTS http");
        db.execSQL("DROP TABLE IF EXISTS config");
        onCreate(db);
    }

    /**
     * 保存一次请求的响应内容
     */
    public void putCache(String url, String body, String eTag, int status) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("body", body);
        values.put("etag", eTag);
        values.put("status", status);
        values.put("time", System.currentTimeMillis());
        // REPLACE writes the whole row, so a null eTag here clears the ETag saved before for this
        // URL.
        getWritableDatabase().insertWithOnConflict("http", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return 缓存的响应内容，没有时为null
     */
    public String getCache(String url) {
        return query("http", "body", "url", url);
    }

    /**
     * 保存请求对应的ETag
     */
    public void saveETag(String url, String eTag) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("etag", eTag);
        // Only the etag column changes on an existing row. A new row gets url, etag and time, with
        // body and status left null, so getCache still returns null for it.
        if (db.update("http", values, "url = ?", new String[]{url}) == 0) {
            values.put("url", url);
            values.put("time", System.currentTimeMillis());
            db.insert("http", null, values);
        }
    }

    /**
     * @return 请求对应的ETag，没有时为null
     */
    public String loadETag(String url) {
        return query("http", "etag", "url", url);
    }

    /**
     * 删除请求的缓存
     */
    public void invalidate(String url) {
        getWritableDatabase().delete("http", "url = ?", new String[]{url});
    }

    /**
     * 删除全部请求的缓存
     */
    public void clear() {
        getWritableDatabase().delete("http", null, null);
    }

    /**
     * 用新的配置项替换全部配置
     */
    public void saveConfigs(List<RequestParam> configs) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The deletes and inserts share one transaction, so a failure partway through leaves
            // the old configs in place.
            db.delete("config", null, null);
            for (RequestParam config : configs) {
                ContentValues values = new ContentValues();
                values.put("key", config.getKey());
                values.put("value", config.getValue());
                // If the list repeats a key, the later entry replaces the earlier one.
                db.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return 配置项的值，没有时为null
     */
    public String getConfig(String key) {
        return query("config", "value", "key", key);
    }

    private String query(String table, String column, String keyColumn, String key) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, keyColumn + " = ?",
                new String[]{key}, null, null, null);
        try {
            // The key column is the primary key, so at most one row matches and the first row is
            // the only one.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
