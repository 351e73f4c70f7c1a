package com.lantario.merchant.ui.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 定义一个伸缩视图，并提供了接口用于：返回该视图，获取最根的（Root）视图，与头视图。
 * @param <T> 根视图类型
 */
public interface IPullToZoom<T extends View> {

    /**
     * 获取根视图，必需实现
     * @return 根视图
     */
    public T getPullRootView();

    /**
     * 获取zoom视图
     * @return zoom视图
     */
    public View getZoomView();

    /**
     * 获取header view，主要使用时用到。
     * @return header view
     */
    public View getHeaderView();

    /**
     * 是否启用拉伸缩放。
     * @return true为已启用
     */
    public boolean isPullToZoomEnabled();

    /**
     * 视图是否正在被人为拉伸。
     * @return true为正在拉伸
     */
    public boolean isZooming();

    /**
     * 是否要隐藏头。
     * @return true为隐藏
     */
    public boolean isHideHeader();

    /**
     * 是否支持平行
     * @return true为支持
     */
    public boolean isParallax();

    //根据样式属性进行初始化
    public void handleStyledAttributes(TypedArray a);
}
