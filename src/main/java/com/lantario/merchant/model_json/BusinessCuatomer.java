/*
 * Read-only holder for one customer. Every field is a String, money and level included, and the
 * class has only getters, so code can read the values but never set them.
 */
package com.lantario.merchant.model_json;

/**
 * 商家的客户（Businesscustomer/mycustomer 的一项）
 */
public class BusinessCuatomer {
    private String id;
    private String head;
    private String phonenum;
    private String money;
    private String level;

    public String getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getMoney() {
        return money;
    }

    public String getLevel() {
        return level;
    }
}
