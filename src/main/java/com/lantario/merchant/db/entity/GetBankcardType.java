/*
 * Bank card lookup reply with a status code, a message, and a nested object giving the bank name
 * and the card type.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:银行卡所属银行和卡种
 */
public class GetBankcardType {

    private Integer code;
    private String message;
    /**
     * Null when the reply carries no data object, so callers check it before reading bankname or
     * banktype.
     */
    private BankcardType data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BankcardType getData() {
        return data;
    }

    public static class BankcardType {
        private String bankname;
        private String banktype;

        public String getBankname() {
            return bankname;
        }

        public String getBanktype() {
            return banktype;
        }
    }
}
