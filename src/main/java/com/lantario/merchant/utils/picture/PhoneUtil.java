/*
 * Caches the screen width and height as floats in the MySelfPhone preferences file, so later code
 * can size views without measuring again. Reads fall back to 480 by 800 when nothing was stored.
 */
package com.lantario.merchant.utils.picture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：获取手机本身的信息,屏幕宽高等,便于适配
 */
public class PhoneUtil {
    private static PhoneUtil instance;
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor editor;

    public PhoneUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences("MySelfPhone", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * The first Context passed decides which preferences object the shared instance uses; contexts
     * passed in later calls are ignored.
     */
    public static synchronized PhoneUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneUtil.class) {
                instance = new PhoneUtil(context);
            }
        }
        return instance;
    }

    public void storeToSharedPreferences(float screenWidth, float screenHeight) {
        editor.putFloat("screen_width", screenWidth);
        editor.putFloat("screen_height", screenHeight);
        // apply writes to disk in the background, while the getters see the new values at once
        // through the same preferences object.
        editor.apply();
    }

    public float getWidthFromSharedPreferences() {
        return mSharedPreferences.getFloat("screen_width", 480f);
    }

    public float getHeightFromSharedPreferences() {
        return mSharedPreferences.getFloat("screen_height", 800f);
    }
}
