/*
 * Logistics company list reply: only a data list whose entries each hold a company name.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:物流公司列表
 */
public class SendModeNetBean {

    private List<SendModeData> data;

    public List<SendModeData> getData() {
        return data;
    }

    public static class SendModeData {

        private String company;

        public String getCompany() {
            return company;
        }
    }
}
