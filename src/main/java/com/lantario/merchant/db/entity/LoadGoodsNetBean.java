/*
 * Reply that loads one goods item for editing, with a status code, a message and a data object.
 * The data holds the item's info and two image lists, content_img and flash_img. Info carries
 * category, brand and price fields as strings. Each Img pairs an id and an image path with a flag
 * that exists only on the client.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 要修改的商品：信息、商品图和轮播图（goods_load）
 */
public class LoadGoodsNetBean {

    private int code;
    private String message;
    private LoadGoodsData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LoadGoodsData getData() {
        return data;
    }

    public static class LoadGoodsData {
        private Info info;
        /**
         * content_img and flash_img share the Img type, so the same selection and removal handling
         * serves both lists.
         */
        private List<Img> content_img;
        private List<Img> flash_img;

        public Info getInfo() {
            return info;
        }

        public List<Img> getContent_img() {
            return content_img;
        }

        public List<Img> getFlash_img() {
            return flash_img;
        }
    }

    public static class Info {
        /**
         * Ids and names come in pairs here: cat_id with cat_name, and brand_id with brand_name,
         * next to catone_name.
         */
        private String cat_id;
        private String brand_id;
        private String goods_name;
        private String goods_desc;
        /**
         * Both prices are kept as strings and need parsing before any arithmetic.
         */
        private String shop_price;
        private String promote_price;
        private String catone_name;
        private String cat_name;
        private String brand_name;
        /**
         * A string flag, read by comparing its text.
         */
        private String is_oldprice;

        public String getCat_id() {
            return cat_id;
        }

        public String getBrand_id() {
            return brand_id;
        }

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

        public String getCatone_name() {
            return catone_name;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getIs_oldprice() {
            return is_oldprice;
        }
    }

    /** 一张已上传的图片；checked 只在客户端记录是否被选中删除 */
    public static class Img {
        private String id;
        private String img;
        /**
         * Defaults to false on a new object and changes only through setChecked.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
