/*
 * One lazily created SPUtils serves every caller. Each call fetches the named preferences file
 * from the application instance, so values persist across launches. Writes use apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.daltelin.briefstore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltelin.briefstore.app.AppApplication;

/**
 * App settings in one SharedPreferences file. getString(key) gives "" when the key is absent.
 */
public class SPUtils {

    private static final String NAME = "briefstore";
    private static SPUtils instance;

    public static SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * The file is looked up on each call rather than cached here; the framework returns the same
     * SharedPreferences object for the same name.
     */
    private SharedPreferences sp() {
        return AppApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * Removes every key in this file, after which getString(key) returns "".
     */
    public void clear() {
        sp().edit().clear().apply();
    }
}
