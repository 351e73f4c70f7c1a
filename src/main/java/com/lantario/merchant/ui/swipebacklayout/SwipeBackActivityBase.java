/*
 * Methods an activity exposes to reach and control its swipe-back layout.
 */
package com.lantario.merchant.ui.swipebacklayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void scrollToFinishActivity();

    void setSwipeBackEnable(boolean enable);

}
