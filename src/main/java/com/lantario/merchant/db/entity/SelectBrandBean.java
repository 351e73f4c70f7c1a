/*
 * Brand list reply with a status code, a message and entries pairing brand_id with brand_name.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 二级分类下的商品品牌（brand_select）
 */
public class SelectBrandBean {

    private int code;
    private String message;
    /**
     * Null when the reply carries no data array.
     */
    private List<Brand> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Brand> getData() {
        return data;
    }

    public static class Brand {
        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
