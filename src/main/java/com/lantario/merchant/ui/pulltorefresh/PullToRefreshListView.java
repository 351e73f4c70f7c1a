/*
 * A plain ListView with only the code constructor, so it cannot be inflated from XML layouts.
 */
package com.lantario.merchant.ui.pulltorefresh;

import android.content.Context;
import android.widget.ListView;

/**
 * PullToRefreshListFragment 中用代码创建的列表
 */
public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }
}
