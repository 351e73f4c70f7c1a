/*
 * Robolectric tests for the merchant's service list in ServiceActivity and for the screens that
 * add, change and delete a service. ServiceActivity keeps one fragment per tab in a ViewPager,
 * each with its own list. The helpers find a tab's list through its fragment tag and, after a tab
 * click, wait for a new adapter, because lists reload when shown. Tests then drive
 * NewServiceItemActivity or ChangeServiceItemActivity from the intent the list started. They check
 * the toast and the services Backend stores, then return to the list to see the change.
 */
package com.lantario.merchant.services;

import static com.lantario.merchant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.ChangeServiceItemActivity;
import com.lantario.merchant.activity.NewServiceItemActivity;
import com.lantario.merchant.activity.ServiceActivity;
import com.lantario.merchant.db.entity.ServiceSpinnerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    /** ServiceActivity as the home tile opens it, once its tabs and the first tab's list have arrived. */
    static ServiceActivity openList() {
        final ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class, new Intent()).setup().get();
        // The wait covers both the first tab's fragment view existing and its data having arrived.
        waitFor(() -> list(a, 0) != null && list(a, 0).getAdapter() != null);
        return a;
    }

    static ListView list(ServiceActivity a, int tab) {
        // The tag follows the android:switcher:<pager id>:<position> form that
        // FragmentPagerAdapter gives its fragments. Null means the fragment or its view has not
        // been created yet.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_service + ":" + tab);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_service_carwash);
    }

    /** Clicks tab i and waits until that tab's list has been loaded anew. */
    static ListView showTab(final ServiceActivity a, final int tab) {
        // Keeping the old adapter lets the wait tell a fresh load from the list already on screen.
        // Otherwise a tab seen before would pass at once with stale rows.
        ListView before = list(a, tab);
        final ListAdapter old = before == null ? null : before.getAdapter();
        ((RadioGroup) a.findViewById(R.id.rg_service)).getChildAt(tab).performClick();
        waitFor(() -> list(a, tab) != null && list(a, tab).getAdapter() != null && list(a, tab).getAdapter() != old);
        return list(a, tab);
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first stored service with this goods_id. Tests read it and edit it in place.
     */
    static JsonObject service(String goodsId) {
        return Backend.where("services", "goods_id", goodsId).get(0).getAsJsonObject();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void spinnerLoaded(Activity a, int id) {
        final Spinner s = (Spinner) a.findViewById(id);
        // The spinner gets its adapter only after its types arrive, so reading its selection
        // earlier would fail.
        waitFor(() -> s.getAdapter() != null);
    }

    static String selectedType(Activity a, int id) {
        // The spinner items are ServiceSpinnerBean.Types, so the selected item's cat_name is the
        // type shown.
        return ((ServiceSpinnerBean.Types) ((Spinner) a.findViewById(id)).getSelectedItem()).getCat_name();
    }

    @Test
    public void serviceListShowsTabsAndEachTabsServicesWhenShown() {
        ServiceActivity a = openList();
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_service);
        // There are three tabs. The first list holds two services, and its first row hides the
        // original-cost view.
        assertEquals(3, tabs.getChildCount());
        assertEquals("洗车", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("保养", ((RadioButton) tabs.getChildAt(2)).getText().toString());
        ListView wash = list(a, 0);
        assertEquals(2, wash.getAdapter().getCount());
        View first = row(wash, 0);
        assertEquals("普通洗车", text(first, R.id.carWashItemTitle));
        assertEquals("外观清洗、轮毂清洁", text(first, R.id.carWashItemContent));
        assertEquals("30", text(first, R.id.carWashItemMoney));
        assertEquals(View.GONE, first.findViewById(R.id.carWashItemOriginalCost).getVisibility());

        // Tab 1 loads when clicked and holds one service.
        ListView beauty = showTab(a, 1);
        assertEquals(1, beauty.getAdapter().getCount());
        assertEquals("打蜡", text(row(beauty, 0), R.id.carWashItemTitle));
    }

    @Test
    public void newServiceFromAddIconIsStoredAndListedWhenTabShownAgain() {
        ServiceActivity list = openList();
        showTab(list, 1);
        // The add icon on tab 1 passes that tab's name as typeServiceName. resolveActivity checks
        // that the intent resolves to a declared activity.
        list.findViewById(R.id.iv_service_add).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("美容", intent.getStringExtra("typeServiceName"));
        assertNotNull(list.getPackageManager().resolveActivity(intent, 0));

        NewServiceItemActivity a = Robolectric.buildActivity(NewServiceItemActivity.class, intent).setup().get();
        spinnerLoaded(a, R.id.newServicePorjcetItem);
        final EditText rate = (EditText) a.findViewById(R.id.zexianlv_edit);
        // The rate field fills only after its data arrives. It shows 8 and cannot take focus, so
        // it cannot be typed into.
        waitFor(() -> rate.getText().length() > 0);
        assertEquals("美容", selectedType(a, R.id.newServicePorjcetItem));
        assertEquals("8", rate.getText().toString());
        assertFalse(rate.isFocusable());
        type(a, R.id.newServiceName, "镀晶");
        type(a, R.id.newServiceContent, "全车镀晶护理");
        type(a, R.id.newServiceOriginalCost, "680");
        // Saving stores the new service as goods_id 5 under cat_id 111, the tab's type. The
        // entered 680 is saved as promote_price and the rate as cash_percent.
        a.findViewById(R.id.newServiceSave).performClick();
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.serverAddTip), ShadowToast.getTextOfLatestToast());
        JsonObject stored = service("5");
        assertEquals("111", stored.get("cat_id").getAsString());
        assertEquals("1001", stored.get("userid").getAsString());
        assertEquals("680", stored.get("promote_price").getAsString());
        assertEquals("8", stored.get("cash_percent").getAsString());

        // Switching away and back reloads tab 1, where the new service is the second row.
        showTab(list, 0);
        ListView beauty = showTab(list, 1);
        assertEquals(2, beauty.getAdapter().getCount());
        assertEquals("镀晶", text(row(beauty, 1), R.id.carWashItemTitle));
        assertEquals("680", text(row(beauty, 1), R.id.carWashItemMoney));
    }

    @Test
    public void changeServiceFromRowLoadsKeepsTypeAndSaves() {
        ServiceActivity list = openList();
        // The change button on the first row passes the tab name and goods id 1.
        row(list(list, 0), 0).findViewById(R.id.carWashItemChange).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("洗车", intent.getStringExtra("typeName"));
        assertEquals("1", intent.getStringExtra("goodsId"));
        // Raising shop_price before the screen loads shows that the form reads the stored service:
        // 40 fills the original-cost field, while 30 fills the price field.
        service("1").addProperty("shop_price", "40");

        ChangeServiceItemActivity a = Robolectric.buildActivity(ChangeServiceItemActivity.class, intent).setup().get();
        final TextView name = (TextView) a.findViewById(R.id.changeServiceName);
        waitFor(() -> name.getText().length() > 0);
        spinnerLoaded(a, R.id.ChangeServiceSpinnerItem);
        assertEquals("普通洗车", name.getText().toString());
        assertEquals("40", ((TextView) a.findViewById(R.id.changeServiceOriginalCost)).getText().toString());
        assertEquals("30", ((TextView) a.findViewById(R.id.changeServiceMoney)).getText().toString());
        assertTrue(((ToggleButton) a.findViewById(R.id.toggleButtonIsShow)).isChecked());
        assertEquals("洗车", selectedType(a, R.id.ChangeServiceSpinnerItem));
        // Touching the type area only shows a toast, and the type stays as it was.
        a.findViewById(R.id.spinnerLayout).performClick();
        assertEquals("服务类型不允许更改", ShadowToast.getTextOfLatestToast());

        type(a, R.id.changeServiceName, "标准洗车");
        type(a, R.id.changeServiceMoney, "35");
        ((ToggleButton) a.findViewById(R.id.toggleButtonIsShow)).setChecked(false);
        // Saving keeps cat_id 110 and shop_price 40, and the unchecked toggle stores is_oldprice
        // as 2.
        a.findViewById(R.id.changeServiceSave).performClick();
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("110", service("1").get("cat_id").getAsString());
        assertEquals("2", service("1").get("is_oldprice").getAsString());
        assertEquals("40", service("1").get("shop_price").getAsString());

        // Paging away and back reloads tab 0 with the new name and price in row 0.
        showTab(list, 1);
        View changed = row(showTab(list, 0), 0);
        assertEquals("标准洗车", text(changed, R.id.carWashItemTitle));
        assertEquals("35", text(changed, R.id.carWashItemMoney));
    }

    @Test
    public void deleteServiceAsksThenRemovesRowAndLaterListsOmitIt() {
        ServiceActivity a = openList();
        final ListView wash = list(a, 0);
        // The delete button asks first, with the service name plus a question suffix as the
        // message.
        row(wash, 0).findViewById(R.id.carWashItemDel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("普通洗车吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Confirming removes the row from the held list and the service from Backend, which leaves
        // the second wash service first.
        waitFor(() -> wash.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("精致洗车", text(row(wash, 0), R.id.carWashItemTitle));
        assertEquals(0, Backend.where("services", "goods_id", "1").size());

        // A reload after switching tabs still lists one service, so the delete took effect in
        // Backend and not just in the adapter.
        showTab(a, 1);
        ListView again = showTab(a, 0);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("精致洗车", text(row(again, 0), R.id.carWashItemTitle));
    }
}
