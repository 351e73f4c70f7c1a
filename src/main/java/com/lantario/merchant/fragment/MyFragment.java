/*
 * Base ViewPager fragment that opens a CProgressDialog and calls lazyLoad through onVisible. It
 * does this when the visibility hint turns on after the view exists, and on every resume while the
 * hint is set. dismissLoadDialog closes the most recent dialog.
 */
package com.lantario.merchant.fragment;

import android.support.v4.app.Fragment;

import com.lantario.merchant.utils.CProgressDialog;

/**
 * ViewPager中懒加载的Fragment：页面显示给用户时才加载数据
 */
public abstract class MyFragment extends Fragment {

    /** 当前是否显示给用户 */
    protected boolean isVisible;
    private CProgressDialog loadDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // getView() is null before onCreateView, so an early hint is skipped here and handled
        // later by onResume.
        if (isVisibleToUser && getView() != null) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 视图创建之前就已显示（如第一页）或回到本页面时，再加载
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
    }

    /** 显示时：打开加载框并加载数据 */
    protected void onVisible() {
        // Each call replaces loadDialog with a new dialog, and dismissLoadDialog acts only on the
        // one stored last.
        loadDialog = new CProgressDialog(getActivity());
        loadDialog.loadDialog();
        lazyLoad();
    }

    /** 加载数据（显示且视图已准备好时） */
    public abstract void lazyLoad();

    /** 关闭加载框 */
    public void dismissLoadDialog() {
        // Null until the first onVisible, so dismissing before any load does nothing.
        if (loadDialog != null) {
            loadDialog.removeDialog();
        }
    }
}
