package com.lantario.merchant.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** MyReceiver gets the four JPush broadcasts through the manifest; the app's start registers with JPush. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static List<String> logged() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("merchant.MyReceiver")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void push(String action, String extra, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        app.sendBroadcast(intent.putExtra(extra, value));
    }

    @Test
    public void receiverHandlesTheFourBroadcasts() {
        assertTrue(logged().contains("[MyReceiver] 接收Registration Id : " + JPushInterface.registrationId));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "新订单");
        assertTrue(logged().contains("收到了自定义消息。消息内容是：新订单"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "您有一笔新订单");
        assertTrue(logged().contains("收到了通知"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{}");
        assertTrue(logged().contains("用户点击打开了通知"));
    }
}
