/*
 * Wraps the list in a zero-height header row and a footer row and drives both from onTouchEvent.
 * Finger movement is measured in raw screen pixels, divided by 1.8 and stored in mPulledDown or
 * mPulledUp; on release, a pull past the trigger starts a refresh or a load. mRefreshing and
 * mLoading block new requests until the owner calls stopRefresh or stopLoadMore. Loading starts
 * disabled, so the footer has zero height until setPullLoadEnable(true) is called.
 */
package com.lantario.merchant.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer: pulling the first row down past
 * PULL_TRIGGER calls onRefresh, tapping the footer or pulling the last row up calls onLoadMore.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Compared with the pulled distance in pixels, not dp, so the pull needed does not scale with
     * screen density.
     */
    private static final int PULL_TRIGGER = 60;
    private IXListViewListener mListener;
    private final TextView mHeader;
    private final TextView mFooter;
    private boolean mRefreshEnable = true;
    private boolean mLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private String mRefreshTime;
    /**
     * -1 means no previous touch position is known.
     */
    private float mLastY = -1;
    private float mPulledDown;
    private float mPulledUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = addRow(context, true);
        mFooter = addRow(context, false);
        ((View) mFooter.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setHeight(mHeader, 0);
        setHeight(mFooter, 0);
    }

    private TextView addRow(Context context, boolean header) {
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        if (header) {
            addHeaderView(frame, null, false);
        } else {
            addFooterView(frame, null, false);
        }
        return text;
    }

    private static void setHeight(TextView row, int height) {
        // Negative heights are clamped to 0, so a pull that overshoots upward leaves the row at
        // zero height.
        row.getLayoutParams().height = Math.max(0, height);
        row.requestLayout();
    }

    private int rowHeight() {
        // 48dp in pixels, for example 96 at density 2.
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
        mLoading = false;
        mFooter.setText("查看更多");
        setHeight(mFooter, enable ? rowHeight() : 0);
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeight(mHeader, 0);
    }

    public void stopLoadMore() {
        mLoading = false;
        if (mLoadEnable) {
            mFooter.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    private void startLoadMore() {
        // The guard makes repeated taps or pulls call onLoadMore only once until stopLoadMore
        // clears mLoading.
        if (mLoadEnable && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also set when no position is known, for example when this view never received the
        // ACTION_DOWN, so the first MOVE gives dy 0 instead of a jump.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || mLastY < 0) {
            mLastY = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // Dividing by 1.8 adds resistance: a 108px drag gives 60, which still shows "下拉刷新",
            // while 126px gives 70, past the trigger. Returning true keeps the list from scrolling
            // while the header is being pulled.
            if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (mPulledDown > 0 || dy > 0)) {
                mPulledDown = Math.max(0, mPulledDown + dy / 1.8f);
                setHeight(mHeader, (int) mPulledDown);
                mHeader.setText((mPulledDown > PULL_TRIGGER ? "松开刷新" : "下拉刷新")
                        + (mRefreshTime == null ? "" : "  最近更新：" + mRefreshTime));
                return true;
            }
            // getCount includes the header and footer rows, so this holds when the footer is the
            // last visible row. Only the footer text changes here, and the event still reaches the
            // list.
            if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1 && (mPulledUp > 0 || dy < 0)) {
                mPulledUp = Math.max(0, mPulledUp - dy / 1.8f);
                mFooter.setText(mPulledUp > PULL_TRIGGER ? "松开载入更多" : "查看更多");
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            // CANCEL is handled like UP, so an interrupted pull past the trigger still refreshes;
            // the header then stays at full row height until stopRefresh.
            if (mPulledDown > PULL_TRIGGER && mRefreshEnable && !mRefreshing && mListener != null) {
                mRefreshing = true;
                mHeader.setText("正在刷新...");
                setHeight(mHeader, rowHeight());
                mListener.onRefresh();
            } else if (!mRefreshing) {
                setHeight(mHeader, 0);
            }
            if (mPulledUp > PULL_TRIGGER) {
                startLoadMore();
            }
            mPulledDown = 0;
            mPulledUp = 0;
        }
        return super.onTouchEvent(ev);
    }
}
