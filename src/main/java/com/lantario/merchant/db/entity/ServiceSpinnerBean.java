/*
 * Service category dropdown reply with a status code, a message and entries of cat_id, cat_name
 * and cash_percent.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:服务分类下拉列表（含折现率）
 */
public class ServiceSpinnerBean {

    private int code;
    private String message;
    private List<Types> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Types> getData() {
        return data;
    }

    public static class Types {

        private String cat_id;
        private String cat_name;
        /**
         * cash_percent is a string and must be converted before being used as a number.
         */
        private String cash_percent;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCash_percent() {
            return cash_percent;
        }
    }
}
