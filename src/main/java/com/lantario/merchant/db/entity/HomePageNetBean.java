/*
 * Home page shop info reply with a status code, a message and a HomePageNetData object in data.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:首页店铺信息
 */
public class HomePageNetBean {

    private int code;
    private String message;
    private HomePageNetData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomePageNetData getData() {
        return data;
    }
}
