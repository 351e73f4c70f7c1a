/*
 * Holds one goods entry for display. It keeps the decoded image as a Bitmap, and stores the name,
 * standard, money, evaluation and sold-number text as strings, each with a getter and setter.
 */
package com.lantario.merchant.db.entity;

import android.graphics.Bitmap;

/**
 * 我的商品
 */

public class Commdity {
    /**
     * The Bitmap itself is stored, so its pixel data stays in memory for as long as this object is
     * referenced.
     */
    private Bitmap bitCommdityIamge;
    private String tvCommdityName;
    private String tvCommdityStandard;
    /**
     * Money, evaluation and sold number are plain strings, so any formatting or parsing is up to
     * the caller.
     */
    private String tvCommdityMoney;
    private String tvCommdityEvaluate;
    private String tvCommditySellNumber;

    /**
     * Leaves every field null until the setters fill them.
     */
    public Commdity() {

    }

    /**
     * Arguments follow the same order as the field declarations: image, name, standard, money,
     * evaluate, sell number.
     */
    public Commdity(Bitmap bitCommdityIamge, String tvCommdityName, String tvCommdityStandard, String tvCommdityMoney, String tvCommdityEvaluate, String tvCommditySellNumber) {
        this.bitCommdityIamge = bitCommdityIamge;
        this.tvCommdityName = tvCommdityName;
        this.tvCommdityStandard = tvCommdityStandard;
        this.tvCommdityMoney = tvCommdityMoney;
        this.tvCommdityEvaluate = tvCommdityEvaluate;
        this.tvCommditySellNumber = tvCommditySellNumber;
    }

    public Bitmap getBitCommdityIamge() {
        return bitCommdityIamge;
    }

    public void setBitCommdityIamge(Bitmap bitCommdityIamge) {
        this.bitCommdityIamge = bitCommdityIamge;
    }

    public String getTvCommdityName() {
        return tvCommdityName;
    }

    public void setTvCommdityName(String tvCommdityName) {
        this.tvCommdityName = tvCommdityName;
    }

    public String getTvCommdityStandard() {
        return tvCommdityStandard;
    }

    public void setTvCommdityStandard(String tvCommdityStandard) {
        this.tvCommdityStandard = tvCommdityStandard;
    }

    public String getTvCommdityMoney() {
        return tvCommdityMoney;
    }

    public void setTvCommdityMoney(String tvCommdityMoney) {
        this.tvCommdityMoney = tvCommdityMoney;
    }

    public String getTvCommdityEvaluate() {
        return tvCommdityEvaluate;
    }

    public void setTvCommdityEvaluate(String tvCommdityEvaluate) {
        this.tvCommdityEvaluate = tvCommdityEvaluate;
    }

    public String getTvCommditySellNumber() {
        return tvCommditySellNumber;
    }

    public void setTvCommditySellNumber(String tvCommditySellNumber) {
        this.tvCommditySellNumber = tvCommditySellNumber;
    }
}
