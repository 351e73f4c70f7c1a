/*
 * Balance reply with a status code, a message and the balance itself as a string in data.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:账户余额
 */
public class GetBalance {

    private Integer code;
    private String message;
    private String data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
