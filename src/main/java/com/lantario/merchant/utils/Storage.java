package com.lantario.merchant.utils;

import android.content.Context;

public class Storage {

    public static void isSetCityName(Context mContext, String param) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putString("userid", param);
        localEditor.commit();
    }

    public static String isGetCityName(Context mContext) {
        String param;
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "user", Context.MODE_PRIVATE);

        param = sp.getString("userid", "");

        return param;
    }

    public static void isSetGoodsId(Context mContext, String param) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "Goods", Context.MODE_APPEND);
        android.content.SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putString("goods_id", param);
        localEditor.commit();
    }

    public static String isGetGoodsId(Context mContext) {
        String param;
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "Goods", Context.MODE_APPEND);

        param = sp.getString("goods_id", "");

        return param;
    }
}
