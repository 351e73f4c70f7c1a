/*
 * Consumption record reply with a message and a list of entries. Each entry holds phonenum, goods
 * name, goods price, order time and head, all as strings.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:消费记录
 */
public class ExpenseCalendarNetBean {

    /**
     * This reply has no code field, unlike most replies in this package.
     */
    private String message;
    private List<ExpenseClendData> data;

    public String getMessage() {
        return message;
    }

    public List<ExpenseClendData> getData() {
        return data;
    }

    public static class ExpenseClendData {
        private String phonenum;
        private String goods_name;
        /**
         * The price is text, so any sum or comparison needs parsing first.
         */
        private String goods_price;
        private String ordertime;
        private String head;

        public String getPhonenum() {
            return phonenum;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getHead() {
            return head;
        }
    }
}
