/*
 * Contract for showing the image at a path in an ImageView; implementations must be serializable.
 */
package com.lantario.merchant.uploadpic.utils;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable
{

    void displayImage(Context context, String path, final ImageView imageView);
}
