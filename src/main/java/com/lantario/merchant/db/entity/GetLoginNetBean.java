/*
 * Login and password-reset reply with a status code, a message and the user id in data.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:登录、重设密码
 */
public class GetLoginNetBean {

    private int code;
    private String message;
    private LoginData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        /**
         * The user id arrives as a string; getData() is null when the reply has no data object.
         */
        private String userid;

        public String getUserid() {
            return userid;
        }
    }
}
