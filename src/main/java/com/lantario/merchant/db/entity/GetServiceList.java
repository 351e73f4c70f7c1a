/*
 * Service list for one category with a status code, a message, and entries giving the id, name,
 * description, promote price, shop price, is_oldprice and cat_name of each service.
 */
package com.lantario.merchant.db.entity;

import java.util.ArrayList;

/**
 * 网络返回:某一分类下的服务列表
 */
public class GetServiceList {

    private int code;
    private String message;
    private ArrayList<GetServiceListData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GetServiceListData> getData() {
        return data;
    }

    public static class GetServiceListData {

        private String goods_id;
        private String goods_name;
        private String goods_desc;
        /**
         * Both prices are text, so any calculation needs parsing first.
         */
        private String promote_price;
        private String shop_price;
        /**
         * A string flag; callers must compare its text rather than treat it as a boolean.
         */
        private String is_oldprice;
        private String cat_name;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getIs_oldprice() {
            return is_oldprice;
        }

        public String getCat_name() {
            return cat_name;
        }
    }
}
