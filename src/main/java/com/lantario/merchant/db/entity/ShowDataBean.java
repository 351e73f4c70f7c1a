/*
 * One page of the goods list with a status code, a message and per-item id, thumbnail, name, brand
 * name, promote price, sell count and evaluation count.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 商品列表的一页（goodsinfo）
 */
public class ShowDataBean {

    private int code;
    private String message;
    private List<ShowData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ShowData> getData() {
        return data;
    }

    public static class ShowData {
        private String goods_id;
        private String goods_thumb;
        private String goods_name;
        private String brand_name;
        /**
         * The price is text, so numeric sorting or formatting needs parsing first.
         */
        private String promote_price;
        /**
         * Both counts are strings, so totals or sorting need parsing first.
         */
        private String sellnum;
        private String evaluation_count;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public String getSellnum() {
            return sellnum;
        }

        public String getEvaluation_count() {
            return evaluation_count;
        }
    }
}
