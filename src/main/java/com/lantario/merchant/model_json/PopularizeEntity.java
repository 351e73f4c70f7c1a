/*
 * Immutable holder for one shareable coupon entry: the constructor sets all four fields and only
 * getters follow. type, coupon_id and isdefault are ints, while discount stays a String exactly as
 * passed in.
 */
package com.lantario.merchant.model_json;

/**
 * 可分享的优惠券（Businesscustomer/canshare 的一项）
 */
public class PopularizeEntity {
    private int type;
    private int coupon_id;
    private String discount;
    private int isdefault;

    public PopularizeEntity(int type, int coupon_id, String discount, int isdefault) {
        this.type = type;
        this.coupon_id = coupon_id;
        this.discount = discount;
        this.isdefault = isdefault;
    }

    public int getType() {
        return type;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getDiscount() {
        return discount;
    }

    public int getIsdefault() {
        return isdefault;
    }
}
