/*
 * Carries the selector settings from the opening Activity to ImageSelectorActivity. A caller
 * chains Builder methods, and build() returns the one instance the Builder has been filling;
 * ImageSelector then puts that instance into an Intent. The Activity field is transient, so it is
 * dropped when the config is serialized. ImageSelector.open reads it before that happens, and the
 * selector never reads it.
 */
package com.lantario.merchant.uploadpic.utils;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片选择器的配置：由哪个Activity打开、标题颜色、单选/多选、最多张数和已选的图片
 */
public class ImageConfig implements Serializable {

    private transient Activity activity;
    private ImageLoader imageLoader;
    private int steepToolBarColor;
    private int titleBgColor;
    private int titleSubmitTextColor;
    private int titleTextColor;
    private boolean mutiSelect;
    /**
     * Defaults to 1, so a multi-select config without mutiSelectMaxSize allows only one pick.
     */
    private int maxSize = 1;
    /**
     * Starts empty, so a config built without pathList pre-checks nothing.
     */
    private ArrayList<String> pathList = new ArrayList<>();

    public Activity getActivity() {
        return activity;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        public Builder(Activity activity, ImageLoader imageLoader) {
            config.activity = activity;
            config.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        /**
         * Sets the limit even without mutiSelect(); in single-select mode it only changes the
         * count on the hidden submit button.
         */
        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** 已选的图片：选择器中预先勾选，并排在返回结果的最前面 */
        public Builder pathList(ArrayList<String> pathList) {
            // Copied, so later changes to the caller's list do not reach the config.
            config.pathList = new ArrayList<>(pathList);
            return this;
        }

        /** 拍照图片保存的文件夹：这里不用 */
        public Builder filePath(String filePath) {
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy, so Builder calls made after build()
         * still change it.
         */
        public ImageConfig build() {
            return config;
        }
    }
}
