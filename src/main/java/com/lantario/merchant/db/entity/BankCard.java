/*
 * Holds one bank card for display: an int image value plus bank name, account number and savings
 * text as strings, with getters and setters.
 */
package com.lantario.merchant.db.entity;

/****
 *银行卡
 *
 */
public class BankCard {
    private int image;
    private String text_bank;
    private String text_bank_account_number;
    private String text_bank_savings;

    public BankCard() {

    }

    /**
     * Fills all four fields in one call, whereas the no-argument constructor leaves the strings
     * null and image at 0.
     */
    public BankCard(int image, String text_bank, String text_bank_account_number, String text_bank_savings) {
        this.image = image;
        this.text_bank = text_bank;
        this.text_bank_account_number = text_bank_account_number;
        this.text_bank_savings = text_bank_savings;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getText_bank() {
        return text_bank;
    }

    public void setText_bank(String text_bank) {
        this.text_bank = text_bank;
    }

    public String getText_bank_account_number() {
        return text_bank_account_number;
    }

    public void setText_bank_account_number(String text_bank_account_number) {
        this.text_bank_account_number = text_bank_account_number;
    }

    public String getText_bank_savings() {
        return text_bank_savings;
    }

    public void setText_bank_savings(String text_bank_savings) {
        this.text_bank_savings = text_bank_savings;
    }
}
