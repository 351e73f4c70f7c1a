/*
 * A FrameLayout with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.lantario.merchant.ui.swipebacklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SwipeBackActivityBase 返回的右滑关闭容器布局
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
