/*
 * Category tab reply for goods management with a status code, a message and cat_id/cat_name
 * entries. SelectTypeBean and SelectTypeTwoBean extend this class unchanged, so all three parse
 * the same shape.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 商品管理页的分类标签（goods_type）
 */
public class GoodsTypeNetBean {

    private int code;
    private String message;
    private List<GoodsTypeData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<GoodsTypeData> getData() {
        return data;
    }

    public static class GoodsTypeData {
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
