/*
 * Reply to adding a bank card with a status code, a message, and the new card's id plus an
 * is_payment value.
 */
package com.lantario.merchant.db.entity;

/**
 * 网络返回:添加银行卡
 */
public class GetFillinBankcard {

    private Integer code;
    private String message;
    private FillinBankcard data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public FillinBankcard getData() {
        return data;
    }

    public static class FillinBankcard {
        private String id;
        /**
         * A primitive int, so it reads 0 when the reply leaves it unset.
         */
        private int is_payment;

        public String getId() {
            return id;
        }

        public int getIs_payment() {
            return is_payment;
        }
    }
}
