/*
 * Base fragment that calls lazyLoad each time it becomes visible while its view exists.
 */
package com.lantario.merchant.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载：页面对用户可见且视图已创建时才调用 lazyLoad()。
 * 子类在视图创建后（onCreateView）也调用 lazyLoad()，这样一开始就显示的第一页也会加载。
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Updated on every hint, even when lazyLoad is skipped because the view isn't created yet.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // lazyLoad runs again each time the page becomes visible, so subclasses must cope with
        // repeated calls.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
