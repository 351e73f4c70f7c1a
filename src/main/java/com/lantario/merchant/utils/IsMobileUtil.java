/*
 * Null or empty input is rejected before matching, and matches() needs the whole string to fit, so
 * a trailing space makes the check fail.
 */
package com.lantario.merchant.utils;

import android.text.TextUtils;

public class IsMobileUtil {
    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
}
