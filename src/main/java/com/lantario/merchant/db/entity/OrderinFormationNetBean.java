/*
 * Completed-order detail reply. Its data extends the pending-shipment order data with send_time,
 * logistics and logistics_num.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:已完成订单详情（含发货信息）
 */
public class OrderinFormationNetBean {

    private OrderinFormationData data;

    public OrderinFormationData getData() {
        return data;
    }

    /**
     * Extending SendOrderinFormationData makes every pending-order field and getter available on a
     * completed order too.
     */
    public static class OrderinFormationData extends SendOrderinFormationNetBean.SendOrderinFormationData {

        private String send_time;
        private String logistics;
        private String logistics_num;

        public String getSend_time() {
            return send_time;
        }

        public String getLogistics() {
            return logistics;
        }

        public String getLogistics_num() {
            return logistics_num;
        }
    }
}
