/*
 * Reply for one service being edited: an int status code, a message, and the service's name,
 * description, shop price, promote price and is_oldprice.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:要修改的服务
 */
public class GetChangeService {

    /**
     * A primitive int, so a code that is never set reads as 0, the same value as a real 0.
     */
    private int code;
    private String message;
    private ChangeServiceData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ChangeServiceData getData() {
        return data;
    }

    public static class ChangeServiceData {

        private String goods_name;
        private String goods_desc;
        private String shop_price;
        private String promote_price;
        /**
         * is_oldprice is a string, not a boolean, so callers interpret it by comparing text.
         */
        private String is_oldprice;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public String getIs_oldprice() {
            return is_oldprice;
        }
    }
}
