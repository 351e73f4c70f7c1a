/*
 * Models a completed-orders response as a list of AccomplishData entries. Each entry holds one
 * order's id, goods name, price total, goods count, order time, thumbnail, consignee and promote
 * price, all kept as strings with getters and setters.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:已完成
 */
public class AccomplishNetBean {

    /**
     * Stays null until the one-argument constructor or setData supplies a list; the no-argument
     * constructor leaves it null.
     */
    private List<AccomplishData> data;

    public AccomplishNetBean() {
    }

    public AccomplishNetBean(List<AccomplishData> data) {
        this.data = data;
    }

    public List<AccomplishData> getData() {
        return data;
    }

    public void setData(List<AccomplishData> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each entry needs an enclosing AccomplishNetBean instance to be
     * constructed, for example outer.new AccomplishData().
     */
    public class AccomplishData {

        /**
         * Ids, counts, prices and times are all strings, so callers have to parse them before
         * doing any arithmetic or date handling.
         */
        private String order_id;
        private String goods_name;
        private String goods_price_acount;
        private String goodscount;
        private String ordertime;
        private String goods_thumb;
        private String consignee;
        private String promote_price;

        public AccomplishData() {
        }

        /**
         * Fills every field except promote_price, which stays null unless setPromote_price is
         * called.
         */
        public AccomplishData(String order_id, String goods_name, String goods_price_acount, String goodscount, String ordertime, String goods_thumb, String consignee) {
            this.order_id = order_id;
            this.goods_name = goods_name;
            this.goods_price_acount = goods_price_acount;
            this.goodscount = goodscount;
            this.ordertime = ordertime;
            this.goods_thumb = goods_thumb;
            this.consignee = consignee;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price_acount() {
            return goods_price_acount;
        }

        public void setGoods_price_acount(String goods_price_acount) {
            this.goods_price_acount = goods_price_acount;
        }

        public String getGoodscount() {
            return goodscount;
        }

        public void setGoodscount(String goodscount) {
            this.goodscount = goodscount;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getPromote_price() {
            return promote_price;
        }

        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }
    }
}
