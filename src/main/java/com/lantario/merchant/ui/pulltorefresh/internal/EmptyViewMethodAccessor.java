/*
 * Declares two entry points for setting an empty view: a public one and an internal one.
 */
package com.lantario.merchant.ui.pulltorefresh.internal;

import android.view.View;

/**
 * 提供一个接口，可以允许空视图调用实际的 ListView.setEmptyView(); 方法 在AdapterView的方法将是重写的
 */

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
}
