/*
 * Debounces clicks: isFastDoubleClick reports a click that comes within 500 ms of the last
 * accepted one, and only accepted clicks move the reference time.
 */
package com.lantario.merchant.click_anr;

import android.util.Log;

/**
 * 防ANR
 */
public class ClickANRControl {
	private long lastClickTime = 0;

	/**
	 * 防止点击过快
	 *
	 * @return 距上次有效点击不足500毫秒时返回true
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeDouble = time - lastClickTime;
		Log.i("DevTag-->>", "lsn timeDouble = " + timeDouble);
		if (0 < timeDouble && timeDouble < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
