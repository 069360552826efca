/*
 * Stores and reads booleans, strings and ints in one private preferences file named LOCAL. Every
 * method opens the file from the context it receives only while the shared static handle is still
 * null, so after the first call later contexts are ignored. Writes use commit, which saves
 * synchronously and returns a success flag that is dropped here.
 */
package com.lorralia.youbei.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final String CACHE_FILE_NAME = "LOCAL";

    /**
     * Set by whichever method runs first and never reset afterwards.
     */
    private static SharedPreferences mSharedPreferences;

    public static void putBoolean(Context context, String key, boolean value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        // commit finishes the disk write before returning, so a following read sees the new value.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        // An absent key reads as false, the same as a stored false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        // defValue is returned when the key is absent.
        return mSharedPreferences.getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        }
        // defValue is returned when the key is absent.
        return mSharedPreferences.getInt(key, defValue);
    }
}
