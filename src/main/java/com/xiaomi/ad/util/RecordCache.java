/*
 * Reads and writes string entries by key in one app-private preferences file, opened once in the
 * constructor.
 */
package com.xiaomi.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the SharedPreferences of the given name.
 */
public class RecordCache {
    private final SharedPreferences preferences;

    public RecordCache(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so callers never
        // block.
        preferences.edit().putString(key, value).apply();
    }
}
