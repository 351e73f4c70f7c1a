/*
 * Reads and writes two strings in SharedPreferences: a value in the file user under the key
 * userid, and a goods ID in the file Goods under the key goods_id. Each call opens its file from
 * the given Context. Setters commit synchronously, and getters return an empty string when nothing
 * was stored.
 */
package com.lantario.merchant.utils;

import android.content.Context;

public class Storage {

    public static void setCityName(Context mContext, String cityName) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sp.edit();
        // The city name goes under the key userid, and getCityName reads that same key.
        editor.putString("userid", cityName);
        editor.commit();
    }

    public static String getCityName(Context mContext) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "user", Context.MODE_PRIVATE);

        return sp.getString("userid", "");
    }

    public static void setGoodsId(Context mContext, String goodsId) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "Goods", Context.MODE_APPEND);
        android.content.SharedPreferences.Editor editor = sp.edit();
        editor.putString("goods_id", goodsId);
        editor.commit();
    }

    public static String getGoodsId(Context mContext) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "Goods", Context.MODE_APPEND);

        return sp.getString("goods_id", "");
    }
}
