/*
 * SMS verification code reply: a message and the code in data, with no status code field.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:短信验证码
 */
public class GetVerificationCode {

    private String message;
    private VerificationCode data;

    public String getMessage() {
        return message;
    }

    public VerificationCode getData() {
        return data;
    }

    public static class VerificationCode {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
