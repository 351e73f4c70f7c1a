/*
 * Service category tab reply with a status code, a message and entries of cat_id and cat_name.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:服务分类标签
 */
public class GetServiceType {

    private int code;
    private String message;
    /**
     * Null when the reply carries no data array, so callers check it before iterating.
     */
    private List<ServiceTypeData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ServiceTypeData> getData() {
        return data;
    }

    public static class ServiceTypeData {

        /**
         * cat_id is kept as a string.
         */
        private String cat_id;
        private String cat_name;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }
    }
}
