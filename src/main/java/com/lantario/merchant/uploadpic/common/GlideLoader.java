/*
 * Implements the selector's ImageLoader with Glide and loads the path centre-cropped, so the image
 * fills the view and its overflow is trimmed.
 */
package com.lantario.merchant.uploadpic.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantario.merchant.uploadpic.utils.ImageLoader;

/**
 * 用Glide加载图片选择器中的本地图片
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
