package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 商品二级分类（type_second）
 */
public class SelectTypeTwoBean {

    private int code;
    private String message;
    private List<Type> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Type> getData() {
        return data;
    }

    public static class Type {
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
