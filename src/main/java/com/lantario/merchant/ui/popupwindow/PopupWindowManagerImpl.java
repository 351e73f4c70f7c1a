/*
 * Implements the popup manager by creating a single CustomPopupWindow on first use, showing it
 * full width with the custompopup layout, relabelling its cancel_delete_btn and forwarding clicks
 * on that button to the listener given at construction. dismissPopupWindow closes the popup only
 * if it exists and is showing.
 */
package com.lantario.merchant.ui.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lantario.merchant.R;

/**
 * 具体功能：弹出带删除按键的PopupWindow，并将按键点击回调给监听
 */

public class PopupWindowManagerImpl implements
		CustomPopupWindow.IPopupWindowManager {

	private CustomPopupWindow customPopupWindow;// 弹出窗口

	private OnPopupWindowClickListener listener;// 按键监听

	private Context context;// 上下文

	private Button btn_popupwindow_cancel_id;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            按键监听
	 */
	public PopupWindowManagerImpl(Context context,
			OnPopupWindowClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/***
	 * 初始化控件
	 */
	@Override
	public void disposePopupWindowToShow() {
		if (null == customPopupWindow)
			customPopupWindow = new CustomPopupWindow(context);
		// This overload re-inflates the content on every call, so the button has to be looked up
		// again afterwards, as the next lines do.
		customPopupWindow.toShowPopupWindowLayout(R.layout.custompopup,
				R.layout.activity_add_goods,
				CustomPopupWindow.PopupWindowLayoutParams.match_parent);

		btn_popupwindow_cancel_id = (Button) customPopupWindow
				.getPopupWindowView().findViewById(R.id.cancel_delete_btn);
		btn_popupwindow_cancel_id.setText("删除");
		btn_popupwindow_cancel_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called without a null check.
				listener.onPopupWindowClick(v);
			}
		});

	}

	@Override
	public void dismissPopupWindow() {
		// Does nothing before the first show or when the popup is already hidden.
		if (null != customPopupWindow) {
			if (customPopupWindow.isShowing()) {
				customPopupWindow.dismiss();
			}
		}
	}

	/**
	 * 此部分为弹出框点击回调监听
	 */
	public interface OnPopupWindowClickListener {
		void onPopupWindowClick(View v);
	}

}
