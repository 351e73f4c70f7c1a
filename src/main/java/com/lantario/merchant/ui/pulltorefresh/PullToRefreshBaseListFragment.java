/*
 * Lets a subclass supply the list view itself: onCreateView builds it through
 * onCreatePullToRefreshListView and returns it as the whole fragment view.
 */
package com.lantario.merchant.ui.pulltorefresh;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListFragment，其列表由子类创建（onCreatePullToRefreshListView）
 */
public abstract class PullToRefreshBaseListFragment<T extends ListView> extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        T listView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        // The returned view gets android.R.id.list, the id ListFragment uses for its list.
        listView.setId(android.R.id.list);
        return listView;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
