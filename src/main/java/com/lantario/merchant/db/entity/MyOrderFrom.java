/*
 * Holds one order row for display: two Bitmaps for the flag and photo, and strings for title, deal
 * status, content, money, number, total and total count, with getters and setters.
 */
package com.lantario.merchant.db.entity;

import android.graphics.Bitmap;

public class MyOrderFrom {
    /**
     * Fields are package-private, so classes in the same package can read and write them without
     * going through the getters.
     */
    Bitmap ivFlag;//标识
    String tvNanme;//标题
    String tvdeal;//交易成功
    String tvContent;//内容
    String tvMoney;//金额
    Bitmap tvPhoto;//图片
    String tvNumber;//数量
    String tvTotal;//总额
    String tvAllNumber;//合计数量

    public MyOrderFrom() {
    }

    /**
     * The parameter order differs from the field order: photo comes fourth, then content, number,
     * money, total count and total last, so callers have to follow this order and not the
     * declarations.
     */
    public MyOrderFrom(Bitmap ivFlag, String tvNanme, String tvdeal, Bitmap tvPhoto, String tvContent, String tvNumber, String tvMoney, String tvAllNumber, String tvTotal) {
        this.ivFlag = ivFlag;
        this.tvNanme = tvNanme;
        this.tvdeal = tvdeal;
        this.tvPhoto = tvPhoto;
        this.tvContent = tvContent;
        this.tvNumber = tvNumber;
        this.tvMoney = tvMoney;
        this.tvAllNumber = tvAllNumber;
        this.tvTotal = tvTotal;
    }

    /**
     * These accessors come first, but they work the same way as the others and only read or
     * replace the field.
     */
    public String getTvAllNumber() {
        return tvAllNumber;
    }

    public void setTvAllNumber(String tvAllNumber) {
        this.tvAllNumber = tvAllNumber;
    }

    public Bitmap getIvFlag() {
        return ivFlag;
    }

    public void setIvFlag(Bitmap ivFlag) {
        this.ivFlag = ivFlag;
    }

    public String getTvNanme() {
        return tvNanme;
    }

    public void setTvNanme(String tvNanme) {
        this.tvNanme = tvNanme;
    }

    public String getTvdeal() {
        return tvdeal;
    }

    public void setTvdeal(String tvdeal) {
        this.tvdeal = tvdeal;
    }

    public Bitmap getTvPhoto() {
        return tvPhoto;
    }

    public void setTvPhoto(Bitmap tvPhoto) {
        this.tvPhoto = tvPhoto;
    }

    public String getTvContent() {
        return tvContent;
    }

    public void setTvContent(String tvContent) {
        this.tvContent = tvContent;
    }

    public String getTvMoney() {
        return tvMoney;
    }

    public void setTvMoney(String tvMoney) {
        this.tvMoney = tvMoney;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public String getTvTotal() {
        return tvTotal;
    }

    public void setTvTotal(String tvTotal) {
        this.tvTotal = tvTotal;
    }
}
