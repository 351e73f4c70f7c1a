/*
 * Gives the base list fragment a plain PullToRefreshListView built from the hosting Activity; the
 * inflater and saved state go unused.
 */
package com.lantario.merchant.ui.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;

public class PullToRefreshListFragment extends
        PullToRefreshBaseListFragment<PullToRefreshListView> {

    /**
     * 必需实现方法，用来完成View的实例创建。
     */
    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(
            LayoutInflater inflater, Bundle savedInstanceState) {
        return new PullToRefreshListView(getActivity());
    }
}
