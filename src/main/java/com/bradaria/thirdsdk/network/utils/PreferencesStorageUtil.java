/*
 * Reads and writes small values in SharedPreferences. The generic typed getters and setters all
 * use the app's default preferences through one cached instance. The order id and goods code live
 * in a separate named file that is opened on each call. setStringPrefSync and setIntPrefSyc use
 * commit and block until the value is written; the rest use apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.bradaria.thirdsdk.network.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesStorageUtil {

    private static final String PREFERENCES_NAME = "com_kuaikan_gamesdk_demo_android";
    /**
     * 默认的int值
     */
    public static final int DEFAULT_INT_VALUE = 0;
    /**
     * Keys inside the PREFERENCES_NAME file, not the default preferences.
     */
    private static final String KEY_SDK_ORDER_ID = "key_sdk_order_id";
    private static final String KEY_SDK_GOODS_CODE = "key_sdk_goods_code";
    private static SharedPreferences sSharedPref = null;

    /**
     * 缓存defaultPreferences，减少getDefaultSharedPreferences的调用次数
     */
    private static final SharedPreferences getSharedPref(Context context) {
        // Filled on the first call; later calls reuse it and ignore their context argument.
        if (sSharedPref == null) {
            sSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharedPref;
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = getSharedPref(context);
        // Typed getters throw ClassCastException if the key holds a value of another type.
        return pref.getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // apply returns at once, and a read right after sees the new value from memory.
        editor.apply();
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        SharedPreferences pref = getSharedPref(context);
        return pref.getString(key, defaultValue);
    }


    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public static void setStringPrefSync(Context context, String key, String value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the value is written; its success flag is
        // discarded.
        editor.commit();
    }

    public static void setIntPrefSyc(Context context, String key, int value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static void setLongPref(Context context, String key, long value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    public static long getLongPref(Context context, String key, long defaultValue) {
        SharedPreferences pref = getSharedPref(context);
        return pref.getLong(key, defaultValue);
    }

    public static long getLongPref(Context context, String key) {
        // Missing keys read as 0.
        return getLongPref(context, key, 0);
    }

    public static void setIntPref(Context context, String key, int value) {
        SharedPreferences pref = getSharedPref(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntPref(Context context, String key) {
        SharedPreferences pref = getSharedPref(context);
        // A missing key reads as DEFAULT_INT_VALUE, 0, the same as a stored 0, so the two cannot
        // be told apart.
        return pref.getInt(key, DEFAULT_INT_VALUE);
    }

    public static void setOrderId(Context context, String orderId) {
        // A null context makes this a no-op instead of throwing.
        if (context != null) {
            // Opened by name on each call rather than cached like sSharedPref.
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_SDK_ORDER_ID, orderId);
            editor.apply();
        }
    }

    public static String getOrderId(Context context) {
        if (context == null) {
            // An empty string stands for both a null context and no stored order id.
            return "";
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_SDK_ORDER_ID, "");
    }

    public static void setGoodsCode(Context context, String goodsCode) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_SDK_GOODS_CODE, goodsCode);
            editor.apply();
        }
    }

    public static String getGoodsCode(Context context) {
        // Same null handling as getOrderId.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_SDK_GOODS_CODE, "");
    }
}
