/*
 * Wraps a response with an Integer code, a message string and a data object whose good_id names
 * the newest added item.
 */
package com.lantario.merchant.db.entity;

/**
 * 获取最新上加的item id
 */
public class GetNewServiceItem {

    /**
     * Declared as an Integer rather than an int, so it can be null when no code is set, which is
     * distinct from 0.
     */
    private Integer code;
    private GetNewServiceItemData data;
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public GetNewServiceItemData getData() {
        return data;
    }

    public void setData(GetNewServiceItemData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class GetNewServiceItemData {

        private String good_id;

        public String getGood_id() {
            return good_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }
    }
}
