/*
 * Holds the SMS code sent for a forgotten password, read through getData().getCode().
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:忘记密码的短信验证码
 */
public class AuthCodeNetBean {

    private AuthCodeData data;

    public AuthCodeData getData() {
        return data;
    }

    public static class AuthCodeData {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
