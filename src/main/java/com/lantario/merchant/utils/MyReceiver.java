/*
 * Receives push broadcasts from the JPush library and tells them apart by intent action:
 * registration ID, custom message, notification arrived, notification opened, or anything else.
 * Each branch only writes to the debug log. The arrived-notification branch also reads the title,
 * alert text, extras and notification ID from the extras bundle.
 */
package com.lantario.merchant.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG="merchant.MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every JPush action carries its payload in these extras, and each branch reads its own
		// keys from this bundle.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "收到了通知");
			// 在这里可以做些统计，或者做些其他工作
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extraInfo = bundle.getString(JPushInterface.EXTRA_EXTRA);
			int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
}
