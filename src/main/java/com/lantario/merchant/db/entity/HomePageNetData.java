/*
 * Holds the home page figures for a shop: its name, cover picture, today's income, overall income,
 * a count and an average, each with a getter and setter.
 */
package com.lantario.merchant.db.entity;

public class HomePageNetData {

    private String shopname;
    private String cover_picture;
    /**
     * Incomes, count and average are strings, so callers have to parse them before comparing or
     * summing.
     */
    private String today_income;
    private String general_income;
    private String count;
    private String average;

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public String getGeneral_income() {
        return general_income;
    }

    public void setGeneral_income(String general_income) {
        this.general_income = general_income;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }
}
