/*
 * Wraps PopupWindow so that a layout resource is inflated into the content view, sized with
 * wrap-content height, given a back-key dismiss handler and shown at the bottom centre of the
 * hosting Activity's content area. Both public show methods end in showPopupWindow. The
 * two-argument one builds the view through configPopupWindowView, which does its work only while
 * inflater is still null, so later calls reuse the first view. The three-argument one re-inflates
 * on every call and also chooses the width. The context must be an Activity.
 */
package com.lantario.merchant.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow implements
		View.OnTouchListener {

	/**
	 * 自定义需要弹出的PopupWindow需要由布局文件来初始化的,所以要传入布局文件的Id,此为PopupWindowLayout的id;
	 */
	protected int _popupWindow_Layout_ID = -1;
	/**
	 * 将对应的PopupWindow的layout布局加载进来
	 */
	protected View mPopupView; 
	/**
	 * 用于确定PopupWindow显示位置的View
	 */
	protected View locationView;

	/**
	 * 布局加载器
	 */
	protected LayoutInflater inflater;
	/**
	 * 上下文
	 */
	protected Context context;

	/**
	 * PopupWindow的宽度类型
	 */
	public static enum PopupWindowLayoutParams {
		/**
		 * Becomes a WRAP_CONTENT width in the three-argument show method.
		 */
		wrap_parent,
		/**
		 * Becomes a MATCH_PARENT width in the three-argument show method.
		 */
		match_parent;
	}

	/**
	 * 初始化：
	 * 
	 * @param context
	 *            上下文
	 */
	public CustomPopupWindow(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 获取已建立好的PopupWindow的View,主要作用：若该PopupWindow有一些控件需要初始化,则可以获取View后操作； 如点击事件等(非统一操作)。
	 * 
	 * @return 返回本类Create出的(currentWindow.getPopupWindowView().findViewById(R.id.ID_VALUE))
	 *         PopupWindow View
	 */
	public View getPopupWindowView() {
		return mPopupView;
	}

	/**
	 * 将传进来的layout填充到当前项目中,并弹出popupWindow。
	 * 
	 * @param _popupWindow_Layout_ID
	 *            PopupWindow的Layout布局id,若之前已设置过则忽略
	 * @param viewLayoutLocation_ID
	 *            使用此id让该LayoutID 父级View为此PopupWindow设置显示位置
	 */
	public void toShowPopupWindowLayout(int _popupWindow_Layout_ID,
			int viewLayoutLocation_ID) {
		// The field changes only while it still holds -1, so the first id given is kept and ids
		// passed in later calls are ignored by configPopupWindowView.
		if (this._popupWindow_Layout_ID == -1) {
			this._popupWindow_Layout_ID = _popupWindow_Layout_ID;
		}
		// Inflates and configures only on the first call, and only if the three-argument overload
		// has not already created the inflater; otherwise the existing view and its listeners are
		// shown again.
		configPopupWindowView();
		showPopupWindow(viewLayoutLocation_ID);
	}

	/**
	 * 将传进来的layout填充到当前项目中,此处操作弹出的popupWindow 高度为WRAP_CONTENT;
	 * 宽度由 {@link PopupWindowLayoutParams} 决定;
	 * 
	 * @param _popupWindow_Layout_ID
	 *            此行为PopupWindow的Layout布局id
	 * @param viewLayoutLocation_ID
	 *            使用此id让该LayoutID 父级View为此PopupWindow设置显示位置
	 * @param params
	 *            popupWindow的宽度定义 ,{@link PopupWindowLayoutParams}
	 */
	public void toShowPopupWindowLayout(int _popupWindow_Layout_ID,
			int viewLayoutLocation_ID, PopupWindowLayoutParams params) {

		if (this._popupWindow_Layout_ID == -1) {
			this._popupWindow_Layout_ID = _popupWindow_Layout_ID;
		}

		// The inflater is shared with configPopupWindowView, so creating it here makes a later
		// two-argument call skip its own setup and reuse the view built here.
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates from the id passed in this call, and does so every time, so views fetched from
		// getPopupWindowView before this call no longer belong to the shown popup.
		mPopupView = inflater.inflate(_popupWindow_Layout_ID, null);
		setContentView(mPopupView);

		// With a null params neither branch runs and the width is left unchanged.
		if (params == PopupWindowLayoutParams.wrap_parent) {
			setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		} else if (params == PopupWindowLayoutParams.match_parent) {
			setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		}
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		mPopupView.setFocusable(true);
		mPopupView.setFocusableInTouchMode(true);

		// The window itself takes no focus and ignores outside touches, while touches inside it
		// still reach the content.
		setOutsideTouchable(false);
		setFocusable(false);
		setTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xeeeeee);
		setBackgroundDrawable(dw);

		mPopupView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Only the back key is consumed, returning true after dismissing; every other key
				// returns false so it is handled elsewhere.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					flag = true;
				}
				return flag;
			}
		});
		showPopupWindow(viewLayoutLocation_ID);
	}

	/**
	 * 通过上下文来加载布局文件
	 */
	private void configPopupWindowView() {

		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mPopupView = inflater.inflate(_popupWindow_Layout_ID, null);

			setContentView(mPopupView);
			setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

			mPopupView.setFocusable(true);
			mPopupView.setFocusableInTouchMode(true);

			setOutsideTouchable(false);
			setFocusable(false);
			setTouchable(true);
			ColorDrawable dw = new ColorDrawable(0xeeeeee);
			setBackgroundDrawable(dw);

			mPopupView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
						flag = true;
					}
					return flag;
				}
			});
		}
	}

	/**
	 * 以当前界面的内容布局为位置参照并在底部居中显示PopupWindow
	 * 
	 * @param viewLayoutLocation_ID
	 */
	private void showPopupWindow(int viewLayoutLocation_ID) {

		// The cast throws ClassCastException at show time if the constructor was given a
		// non-Activity context; the location id argument plays no part in the placement.
		locationView = ((Activity) context).findViewById(android.R.id.content);

		// Bottom plus horizontal-centre gravity with zero offsets puts the popup flush against the
		// bottom edge of the content view's window, centred horizontally.
		this.showAtLocation(locationView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/***
	 * 触摸监听，不拦截事件
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			isShowing();
		}
		// Always returns false, so the touch is never consumed and passes on to other handlers.
		return false;
	}

	/**
	 * 弹出菜单管理器接口
	 */
	public interface IPopupWindowManager {
		/**
		 * 处理弹出管理器。
		 */
		void disposePopupWindowToShow();

		/**
		 * 处理管理器的释放。
		 */
		void dismissPopupWindow();
	}

}
