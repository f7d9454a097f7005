/*
 * Typed wrapper over the private "sm_sp" SharedPreferences: save and get overloads for String,
 * long and boolean, each opening the preferences from the given context.
 */
package com.ralmetec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts in the app's SharedPreferences.
 */
public class SPUtil {
    private static final String NAME = "sm_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply writes to disk in the background; a get right after sees the new value from
        // memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * The type must match the save: reading a key stored by another overload throws
     * ClassCastException.
     */
    public static long get(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
