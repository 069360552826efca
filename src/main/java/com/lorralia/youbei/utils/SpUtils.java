package com.lorralia.youbei.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All accessors share one preferences file, "LOCAL", cached in a static field on first use. After
 * that, the passed context is ignored.
 */
public class SpUtils {
    private static final String CACHE_FILE_NAME = "LOCAL";

    private static SharedPreferences mSharedPreferences;

    public static void putBoolean(Context context, String paramString, boolean paramBoolean) {
        if (mSharedPreferences == null) {
            // This literal matches CACHE_FILE_NAME, and every accessor must open the same file.
            mSharedPreferences = context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE);
        }
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        mSharedPreferences.edit().putBoolean(paramString, paramBoolean).commit();
    }

    public static boolean getBoolean(Context context, String paramString) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE);
        }
        // An absent key reads as false.
        return mSharedPreferences.getBoolean(paramString, false);
    }

    public static void putString(Context context, String paramString1, String paramString2) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putString(paramString1, paramString2).commit();
    }

    public static String getString(Context context, String paramString1, String paramString2) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE);
        }
        // paramString2 is returned when the key is absent.
        return mSharedPreferences.getString(paramString1, paramString2);
    }

    public static void putInt(Context context, String paramString, int paramInt) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putInt(paramString, paramInt).commit();
    }

    public static int getInt(Context context, String paramString, int paramInt) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("LOCAL", Context.MODE_PRIVATE);
        }
        // paramInt is returned when the key is absent.
        return mSharedPreferences.getInt(paramString, paramInt);
    }
}
