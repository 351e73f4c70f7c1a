/*
 * Withdrawal history reply: a message and entries with time, amount, reason, bank name and card
 * number, all strings, with no status code field.
 */
package com.lantario.merchant.db.entity;

import java.util.List;

/**
 * 网络返回:提现记录
 */
public class WithdrawRecordNetBean {

    private String message;
    private List<WithdrawRecordData> data;

    public String getMessage() {
        return message;
    }

    public List<WithdrawRecordData> getData() {
        return data;
    }

    public static class WithdrawRecordData {
        private String atime;
        /**
         * money is a string, so summing records needs parsing first.
         */
        private String money;
        private String reason;
        private String bankname;
        private String banknum;

        public String getAtime() {
            return atime;
        }

        public String getMoney() {
            return money;
        }

        public String getReason() {
            return reason;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBanknum() {
            return banknum;
        }
    }
}
