/*
 * Accepts a string that passes IsMobileUtil's mobile check or matches the whole fixed-line
 * pattern, for example "010-12345678" or "4001234567".
 */
package com.lantario.merchant.manager;

import com.lantario.merchant.utils.IsMobileUtil;

/**
 * 号码格式校验
 */
public class ValidatePatternManager {

    public enum PhoneNumberType {
        bothPhone
    }

    // 固话(区号+号码, 可带"-")或400号码
    private static final String FIXED_PHONE = "0\\d{2,3}-?\\d{7,8}|400-?\\d{3}-?\\d{4}";

    /** 手机号或固话 */
    public static boolean validAsPhoneNum(PhoneNumberType type, String phone) {
        return IsMobileUtil.isMobileNO(phone) || phone.matches(FIXED_PHONE);
    }
}
