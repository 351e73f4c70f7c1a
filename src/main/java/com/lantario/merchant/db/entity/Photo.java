/*
 * Holds one cover image address, set only through the constructor and read back unchanged.
 */
package com.lantario.merchant.db.entity;

/**
 * 封面相册的一项:封面图片地址
 */
public class Photo {

    private String cover;

    public Photo(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }
}
