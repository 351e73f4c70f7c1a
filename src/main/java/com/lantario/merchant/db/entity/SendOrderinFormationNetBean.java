/*
 * Pending-shipment order detail reply. Its data holds the goods price, count and total, the order
 * and payment times, the buyer message, and the consignee's name, phone and address, all as
 * strings. The address is split into province, city, county, detailed and zip.
 * OrderinFormationNetBean's data extends the nested class, so a field added here also appears in
 * completed-order details.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:待发货订单详情
 */
public class SendOrderinFormationNetBean {

    private SendOrderinFormationData data;

    public SendOrderinFormationData getData() {
        return data;
    }

    /**
     * Kept non-final because OrderinFormationData extends it.
     */
    public static class SendOrderinFormationData {

        private String goods_price;
        private String goodscount;
        /**
         * goods_price_acount is received as its own field; nothing here derives it from
         * goods_price and goodscount.
         */
        private String goods_price_acount;
        private String ordertime;
        private String pay_time;
        /**
         * This is the order's own message field; the reply class itself has no reply-level
         * message.
         */
        private String message;
        private String consignee;
        private String tel;
        private String province;
        private String city;
        private String county;
        private String detailed;
        private String zip;

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoodscount() {
            return goodscount;
        }

        public String getGoods_price_acount() {
            return goods_price_acount;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getMessage() {
            return message;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getDetailed() {
            return detailed;
        }

        public String getZip() {
            return zip;
        }
    }
}
