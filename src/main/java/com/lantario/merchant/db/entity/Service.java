/*
 * Holds one service item for display: its title, content, money and yuan text as four strings,
 * with getters and setters.
 */
package com.lantario.merchant.db.entity;

/**
 * 服务
 */

public class Service {
    private String tvServiceItemTitle;
    private String tvServiceItemContent;
    private String tvServiceItemMoney;
    /**
     * Kept as a separate string from the money text, with no link between the two in this class.
     */
    private String tvServiceItemYuan;

    /**
     * Leaves all four strings null until the setters or the four-argument constructor fill them.
     */
    public Service() {
    }

    /**
     * Arguments follow the field order: title, content, money, yuan.
     */
    public Service(String tvServiceItemTitle, String tvServiceItemContent, String tvServiceItemMoney, String tvServiceItemYuan) {
        this.tvServiceItemTitle = tvServiceItemTitle;
        this.tvServiceItemContent = tvServiceItemContent;
        this.tvServiceItemMoney = tvServiceItemMoney;
        this.tvServiceItemYuan = tvServiceItemYuan;
    }

    public String getTvServiceItemTitle() {
        return tvServiceItemTitle;
    }

    public void setTvServiceItemTitle(String tvServiceItemTitle) {
        this.tvServiceItemTitle = tvServiceItemTitle;
    }

    public String getTvServiceItemContent() {
        return tvServiceItemContent;
    }

    public void setTvServiceItemContent(String tvServiceItemContent) {
        this.tvServiceItemContent = tvServiceItemContent;
    }

    public String getTvServiceItemMoney() {
        return tvServiceItemMoney;
    }

    public void setTvServiceItemMoney(String tvServiceItemMoney) {
        this.tvServiceItemMoney = tvServiceItemMoney;
    }

    public String getTvServiceItemYuan() {
        return tvServiceItemYuan;
    }

    public void setTvServiceItemYuan(String tvServiceItemYuan) {
        this.tvServiceItemYuan = tvServiceItemYuan;
    }
}
