package com.lantario.merchant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * 格式化时间
     *
     * @param pattern 格式，如 yyyy-MM-dd HH:mm:ss
     * @param time    服务器返回的时间（Unix秒）
     */
    public static String formatData(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }
}
