/*
 * Robolectric tests that walk the merchant's order screens from end to end: the three order tabs
 * of MyOrderFormActivity, an order's detail, deleting a completed order, and shipping one through
 * SendOderinFormationActivity, SendCargoActivity and SelectSendModeActivity. Each test drives the
 * views, uses waitFor for lists and text that load asynchronously, then checks both the screen and
 * the orders Backend stores. The static helpers loaded, row and order are shared with
 * OrderRulesTest. Tests edit stored orders in place before building an activity so that the
 * screens show the edits.
 */
package com.lantario.merchant.orders;

import static com.lantario.merchant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.MyOrderFormActivity;
import com.lantario.merchant.activity.OrderinFormationActivity;
import com.lantario.merchant.activity.SelectSendModeActivity;
import com.lantario.merchant.activity.SendCargoActivity;
import com.lantario.merchant.activity.SendOderinFormationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
        // The fixed time zone makes stored times format to the exact strings asserted below, such
        // as 2026-11-02 09:15. Under another zone the same instants would print other hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * A list gets its adapter only once its data has arrived, so a non-null adapter means the tab
     * has loaded. The ListView itself is returned, and later waits read its adapter afresh.
     */
    static ListView loaded(Activity a, int id) {
        final ListView list = (ListView) a.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * No recycled view is passed, so each call builds a fresh row from the adapter's current data
     * for that position.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first stored order with this id. Tests edit the returned object in place and
     * expect the screens to show the edits.
     */
    static JsonObject order(String id) {
        return Backend.where("orders", "id", id).get(0).getAsJsonObject();
    }

    @Test
    public void myOrdersShowThreeTabsEachLoadedWhenShown() {
        // Blanking the consignee of 3002 before the list loads tests how a row shows an order that
        // has none.
        order("3002").addProperty("consignee", "");
        Activity a = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        ListView done = loaded(a, R.id.LV_yi_wan_cheng);
        // The completed tab loads first with three orders. The first row shows 45.00 each times
        // X2, which gives the 90.00 total.
        assertEquals(3, done.getAdapter().getCount());
        View first = row(done, 0);
        assertEquals("2026-11-02 09:15", text(first, R.id.tv_my_order_form_accomplish_order_time));
        assertEquals("机油滤清器", text(first, R.id.tv_my_order_form_accomplish_goods_name));
        assertEquals("¥45.00", text(first, R.id.tv_my_order_form_accomplish_money));
        assertEquals("X2", text(first, R.id.tv_my_order_form_accomplish_number));
        assertEquals("收货人：李华", text(first, R.id.tv_consignee));
        assertEquals("合计：￥90.00", text(first, R.id.tv_my_order_form_accomplish_total));
        // Passing the first row back as the recycled view for row 1 checks that the consignee text
        // is cleared rather than left over from row 0.
        assertEquals("", text(done.getAdapter().getView(1, first, done), R.id.tv_consignee));
        // The unpaid tab has no adapter yet, because tabs load only when shown.
        assertNull(((ListView) a.findViewById(R.id.LV_dai_fu_kuan)).getAdapter());

        // Clicking its radio button loads the unpaid tab, which holds two orders.
        a.findViewById(R.id.RbDfk).performClick();
        ListView unpaid = loaded(a, R.id.LV_dai_fu_kuan);
        assertEquals(2, unpaid.getAdapter().getCount());
        assertEquals("轮胎气压计", text(row(unpaid, 0), R.id.tv_my_order_form_payment_goods_name));

        ((ViewPager) a.findViewById(R.id.VpMy_order_form_off_the_stocks)).setCurrentItem(2);
        // Paging the ViewPager to item 2 checks the matching radio button, so the pager and the
        // buttons stay in step. That page is the to-ship tab.
        assertTrue(((RadioButton) a.findViewById(R.id.RbDfh)).isChecked());
        ListView toShip = loaded(a, R.id.LV_dai_fa_huo);
        assertEquals("收货人：李华", text(row(toShip, 0), R.id.tv_shipments_consignee));
        assertEquals(2, toShip.getAdapter().getCount());
    }

    @Test
    public void unpaidTabEmptiesOnceTheBuyersHavePaid() {
        ActivityController<MyOrderFormActivity> orders = Robolectric.buildActivity(MyOrderFormActivity.class).setup();
        Activity a = orders.get();
        a.findViewById(R.id.RbDfk).performClick();
        ListView unpaid = loaded(a, R.id.LV_dai_fu_kuan);
        assertEquals(2, unpaid.getAdapter().getCount());
        // Moving both unpaid orders to state 2 takes them out of the unpaid set on the server
        // side.
        order("3006").addProperty("state", "2");
        order("3007").addProperty("state", "2");

        // Cycling the activity back to resumed makes it fetch the tab again, and the held ListView
        // then drops to zero rows.
        orders.pause().stop().restart().start().resume();
        waitFor(() -> unpaid.getAdapter().getCount() == 0);
    }

    @Test
    public void completedOrderRowOpensItsDetail() {
        Activity a = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        ListView done = loaded(a, R.id.LV_yi_wan_cheng);
        // Clicking row 0 starts OrderinFormationActivity, and that intent is then used to build
        // the detail screen.
        done.performItemClick(row(done, 0), 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderinFormationActivity.class.getName(), intent.getComponent().getClassName());

        Activity d = Robolectric.buildActivity(OrderinFormationActivity.class, intent).setup().get();
        // The detail fills in after its request answers, so the test waits for the unit price
        // before reading the other fields.
        waitFor(() -> text(d, R.id.tv_orderin_formation_single_money).length() > 0);
        assertEquals("机油滤清器", text(d, R.id.tv_orderin_formation_content));
        assertEquals("单价：￥45.00", text(d, R.id.tv_orderin_formation_single_money));
        assertEquals("数量：2", text(d, R.id.tv_orderin_formation_number));
        assertEquals("总价：￥90.00", text(d, R.id.tv_orderin_formation_total_money));
        assertEquals("2026-11-02 09:15:20", text(d, R.id.tv_orderin_formation_tiame));
        assertEquals("2026-11-02 09:20:05", text(d, R.id.tv_orderin_formation_date));
        assertEquals("2026-11-03 10:00:00", text(d, R.id.tv_orderin_shipments_date));
        assertEquals("用户留言：请尽快发货", text(d, R.id.tv_orderin_formation_message));
        assertEquals("收货人： 李华", text(d, R.id.tv_orderin_formation_consignee));
        assertEquals("广东省深圳市南山区桃园路8号", text(d, R.id.tv_orderin_formation_address_content));
        assertEquals("顺丰速运", text(d, R.id.tv_orderin_logistics));
        assertEquals("快递编号：SF1234567890", text(d, R.id.tv_orderin_formation_logistics_num));
    }

    /**
     * Same lookup as text(View, int), but on an activity's own views.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void deletingCompletedOrderAsksThenRemovesIt() {
        Activity a = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        ListView done = loaded(a, R.id.LV_yi_wan_cheng);
        // The delete button on row 0 opens a confirm dialog whose message is the goods name
        // followed by a question suffix.
        row(done, 0).findViewById(R.id.btn_my_order_form_accomplish_remove_indent).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("机油滤清器吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Confirming removes the row once the server answers, taking the count from three to two.
        waitFor(() -> done.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity reloads from Backend, which shows that the delete was stored and not
        // just dropped from the adapter.
        Activity again = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        ListView later = loaded(again, R.id.LV_yi_wan_cheng);
        assertEquals(2, later.getAdapter().getCount());
        assertEquals("全合成机油 4L", text(row(later, 0), R.id.tv_my_order_form_accomplish_goods_name));
    }

    @Test
    public void shippingAnOrderStoresCourierAndNumber() {
        ActivityController<MyOrderFormActivity> orders = Robolectric.buildActivity(MyOrderFormActivity.class).setup();
        Activity a = orders.get();
        a.findViewById(R.id.RbDfh).performClick();
        ListView toShip = loaded(a, R.id.LV_dai_fa_huo);
        // The examine button on the first to-ship row opens the shipping detail of order 3004.
        row(toShip, 0).findViewById(R.id.btn_my_order_form_shipments_examine).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(SendOderinFormationActivity.class, intent).setup().get();
        waitFor(() -> text(info, R.id.tv_send_orderin_formation_single_money).length() > 0);
        assertEquals("空调滤芯", text(info, R.id.tv_send_orderin_formation_content));
        assertEquals("2026-12-12 11:11:11", text(info, R.id.tv_send_orderin_formation_tiame));
        assertEquals("用户留言：周末送到", text(info, R.id.tv_send_orderin_formation_message));

        // The send button opens SendCargoActivity. The courier picker is then started for a
        // result, and receiveResult passes that result back after OK.
        info.findViewById(R.id.btn_send_cargo).performClick();
        Activity cargo = Robolectric.buildActivity(SendCargoActivity.class, shadowOf(info).getNextStartedActivity())
                .setup().get();
        cargo.findViewById(R.id.rl_mode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cargo).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(SelectSendModeActivity.class, pick.intent).setup().get();
        ListView couriers = loaded(select, R.id.lv_select_send_mode);
        // Row 1 of the courier list is the one chosen, and it shows in tv_mode once the result has
        // been delivered.
        couriers.performItemClick(row(couriers, 1), 1, 1);
        select.findViewById(R.id.btn_ok).performClick();
        assertTrue(select.isFinishing());
        shadowOf(cargo).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("中通快递", text(cargo, R.id.tv_mode));

        ((TextView) cargo.findViewById(R.id.et_serial_number)).setText("ZT1122334455");
        // Confirming ships order 3004: its state goes from 2 to 3 and the cargo screen closes.
        cargo.findViewById(R.id.btn_confirm).performClick();
        waitFor(cargo::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", order("3004").get("state").getAsString());

        // Cycling the list reloads the to-ship tab, which drops from two rows to one.
        orders.pause().stop().restart().start().resume();
        waitFor(() -> toShip.getAdapter().getCount() == 1);
        assertEquals("刹车片（前）", text(row(toShip, 0), R.id.tv_my_order_form_shipments_goods_name));

        // The detail screen is built directly with the order_id and goods_name extras.
        Intent detail = new Intent().putExtra("order_id", "3004").putExtra("goods_name", "空调滤芯");
        Activity d = Robolectric.buildActivity(OrderinFormationActivity.class, detail).setup().get();
        waitFor(() -> text(d, R.id.tv_orderin_logistics).length() > 0);
        assertEquals("中通快递", text(d, R.id.tv_orderin_logistics));
        assertEquals("快递编号：ZT1122334455", text(d, R.id.tv_orderin_formation_logistics_num));
        // The ship time is set at the moment of shipping, so only its leading 20 is checked.
        assertTrue(text(d, R.id.tv_orderin_shipments_date).startsWith("20"));
    }

    @Test
    public void orderToShipThatFailsToLoadClosesTheLoadingDialogAndSaysSo() {
        // Replacing the order_info route with one that throws makes the load of order 3004 fail.
        // The screen must still show a toast and dismiss its loading dialog.
        Backend.routes.put("Api/Business/order_info", r -> {
            throw new Error("connection lost before the answer");
        });
        Robolectric.buildActivity(SendOderinFormationActivity.class, new Intent().putExtra("order_id", "3004")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
