/*
 * Bank card list reply with a status code, a message and one entry per card.
 */
package com.lantario.merchant.db.entity;

import java.util.ArrayList;

/**
 * 网络返回:银行卡列表
 */
public class BankcardList {

    /**
     * A boxed Integer stays null when the reply has no code, and unboxing it for an int comparison
     * would then throw.
     */
    private Integer code;
    private String message;
    private ArrayList<BankcardListData> data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BankcardListData> getData() {
        return data;
    }

    /**
     * One card: id, card number, bank name and card type, each kept as the string received.
     */
    public static class BankcardListData {
        private String id;
        private String banknum;
        private String bankname;
        private String banktype;

        public String getId() {
            return id;
        }

        public String getBanknum() {
            return banknum;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBanktype() {
            return banktype;
        }
    }
}
