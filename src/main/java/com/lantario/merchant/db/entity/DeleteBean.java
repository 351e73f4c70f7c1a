/*
 * Reply for actions that return only a status code and a message, with no data payload.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:只有状态码和提示的操作结果
 */
public class DeleteBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
