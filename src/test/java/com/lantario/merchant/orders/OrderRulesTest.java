/*
 * Robolectric tests for the rules that guard shipping and deleting orders: how long a tracking
 * number may be, which orders may be shipped, the need for a chosen courier, and what happens once
 * the stored login is gone. Each test drives SendCargoActivity, SelectSendModeActivity or
 * MyOrderFormActivity through their views. It then checks the latest toast and the order as
 * Backend holds it, read through OrdersJobsTest.order.
 */
package com.lantario.merchant.orders;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.orders.OrdersJobsTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.MyOrderFormActivity;
import com.lantario.merchant.activity.SelectSendModeActivity;
import com.lantario.merchant.activity.SendCargoActivity;
import com.lantario.merchant.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Runs before every test, so each test starts from what TestSupport.backend and
     * TestSupport.loggedIn set up.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    /**
     * The order id travels in the order_id extra, and setup runs the activity far enough that its
     * views can be filled in.
     */
    private Activity cargo(String orderId) {
        return Robolectric.buildActivity(SendCargoActivity.class, new Intent().putExtra("order_id", orderId))
                .setup().get();
    }

    /**
     * A null courier leaves tv_mode as the activity already set it, which the no-courier case
     * relies on. Resetting the toasts before the click lets the wait see only the toast this press
     * produces.
     */
    private void ship(Activity cargo, String courier, String number) {
        if (courier != null) {
            ((TextView) cargo.findViewById(R.id.tv_mode)).setText(courier);
        }
        ((TextView) cargo.findViewById(R.id.et_serial_number)).setText(number);
        ShadowToast.reset();
        cargo.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void trackingNumberMustHave9To19Characters() {
        Activity cargo = cargo("3005");
        // Order 3005 is waiting to ship, and a 9-character number (SF plus seven digits) is
        // accepted and stored as send_num.
        ship(cargo, "顺丰速运", "SF1234567");
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("SF1234567", order("3005").get("send_num").getAsString());

        // An 8-character number and a 20-character number are both refused on order 3004. Each try
        // uses a fresh activity, and the form stays open.
        for (String bad : new String[]{"SF123456", "SF123456789012345678"}) {
            Activity other = cargo("3004");
            ship(other, "顺丰速运", bad);
            assertEquals("订单号错误！", ShadowToast.getTextOfLatestToast());
            assertFalse(other.isFinishing());
        }
        // State 2 is the to-ship state, so neither refused number shipped the order.
        assertEquals("2", order("3004").get("state").getAsString());
    }

    @Test
    public void onlyOrdersToShipCanBeShippedWithAChosenCourier() {
        // Order 3001 is already complete, so shipping is refused and its stored number stays
        // unchanged.
        Activity done = cargo("3001");
        ship(done, "顺丰速运", "SF9999999999");
        assertEquals("该订单不是待发货订单", ShadowToast.getTextOfLatestToast());
        assertFalse(done.isFinishing());
        assertEquals("SF1234567890", order("3001").get("send_num").getAsString());

        Activity noCourier = cargo("3004");
        // With an empty courier list served, pressing OK in the picker returns no courier.
        // receiveResult hands that result back to the cargo screen by hand.
        Backend.db.add("couriers", new JsonArray());
        noCourier.findViewById(R.id.rl_mode).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(noCourier).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(SelectSendModeActivity.class, pick.intent).setup().get();
        OrdersJobsTest.loaded(select, R.id.lv_select_send_mode);
        select.findViewById(R.id.btn_ok).performClick();
        shadowOf(noCourier).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Null keeps whatever tv_mode shows after the empty pick, so confirm must ask for a
        // courier and leave the order at state 2.
        ship(noCourier, null, "SF9999999999");
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order("3004").get("state").getAsString());
    }

    @Test
    public void lostLoginSendsTheUserToLogin() {
        Activity list = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        ListView done = OrdersJobsTest.loaded(list, R.id.LV_yi_wan_cheng);
        // The list loads while logged in. Clearing userid afterwards makes the delete the first
        // request sent without a login.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "").commit();
        OrdersJobsTest.row(done, 0).findViewById(R.id.btn_my_order_form_accomplish_remove_indent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The delete leads to LoginActivity with exactly one toast, and order 3001 keeps state 4
        // with no deleted mark.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("4", order("3001").get("state").getAsString());
        assertFalse(order("3001").has("deleted"));

        // A list opened with no stored login closes itself and opens LoginActivity with a toast.
        Activity a = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        waitFor(a::isFinishing);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
