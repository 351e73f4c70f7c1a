/*
 * Robolectric tests for several goods screens: the goods list's paging and keyword search, the
 * add-goods screen's cascading type, sub-type and brand spinners and its save check, closing the
 * list while a page is loading, editing a goods record that no longer exists, and opening the list
 * with no logged-in user. Most UI driving goes through static helpers borrowed from GoodsJobsTest,
 * and each test works against the shared Backend store, whose "goods" table holds 12 rows here.
 */
package com.lantario.merchant.goods;

import static com.lantario.merchant.goods.GoodsJobsTest.frames;
import static com.lantario.merchant.goods.GoodsJobsTest.list;
import static com.lantario.merchant.goods.GoodsJobsTest.loadMore;
import static com.lantario.merchant.goods.GoodsJobsTest.rows;
import static com.lantario.merchant.goods.GoodsJobsTest.select;
import static com.lantario.merchant.goods.GoodsJobsTest.toast;
import static com.lantario.merchant.goods.GoodsJobsTest.type;
import static com.lantario.merchant.goods.GoodsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.lantario.merchant.R;
import com.lantario.merchant.activity.AddGoodsActivity;
import com.lantario.merchant.activity.CommodityActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.ModificationGoodsActivity;
import com.lantario.merchant.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {

    @Before
    public void setUp() throws Exception {
        // Runs GoodsJobsTest's own start-up before each test, so these tests begin from the same
        // state as that class's tests.
        GoodsJobsTest.start();
    }

    @Test
    public void pagingEndsWithTheServersMessageAndStopsLoadingMore() {
        CommodityActivity a = GoodsJobsTest.openList();
        // Asks the first tab for another page; tab 0 then grows to 12 rows, and the check on
        // "goods" further down shows that is every stored goods.
        loadMore(a, 0);
        waitFor(() -> rows(a, 0) == 12);
        // A second request has nothing left to fetch, so the list keeps 12 rows and the server's
        // toast is shown.
        loadMore(a, 0);
        toast("没有更多商品了");
        // The adapter's last item is the "查看更多" footer, fetched as a fresh view so that its first
        // child's layout height can be read.
        View footer = list(a, 0).getAdapter().getView(list(a, 0).getAdapter().getCount() - 1, null, list(a, 0));
        assertEquals(12, rows(a, 0));
        assertEquals(0, ((android.view.ViewGroup) footer).getChildAt(0).getLayoutParams().height); // "查看更多" hidden

        // a keyword no goods name holds: every tab is empty and says so
        a.findViewById(R.id.iv_commodity_seek).performClick();
        // Lets pending UI frames run so the search field opened by the click is in place before
        // text is typed into it.
        frames();
        type(a, R.id.activity_com_etseek, "轮毂");
        toast("暂无商品");
        // The search replaces tab 0's 12 rows, so the wait ends only once that list has been
        // emptied.
        waitFor(() -> rows(a, 0) == 0);
    }

    @Test
    public void cascadePlaceholdersAndIncompleteGoodsAreRefused() {
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class, new Intent()).setup().get();
        // The type spinner holds 5 items once its list has loaded, so no selection is made before
        // then.
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_add_style)).getAdapter().getCount() == 5);
        // Each select picks a position and names the spinner that depends on it, with the item
        // count that spinner should then hold; the brand spinner has no dependent spinner, so it
        // passes 0, 0.
        select(a, R.id.spinner_add_style, 1, R.id.spinner_add_secondstyle, 4);
        select(a, R.id.spinner_add_secondstyle, 1, R.id.spinner_add_brand, 3);
        select(a, R.id.spinner_add_brand, 2, 0, 0);
        type(a, R.id.et_add_newprice, "88");

        // back to the type placeholder: its sub-type and brand lists hold only their placeholders
        select(a, R.id.spinner_add_style, 0, R.id.spinner_add_secondstyle, 1);
        frames();
        assertEquals(1, ((Spinner) a.findViewById(R.id.spinner_add_secondstyle)).getAdapter().getCount());
        type(a, R.id.goodsName, "刹车盘");
        // The goods name and price are filled in, but the type is back on its placeholder, so
        // saving has to be refused.
        a.findViewById(R.id.btn_add_save).performClick();
        toast("请选择商品类型");
        // The goods table still holds its 12 rows, which shows the refused save never reached the
        // backend.
        assertEquals(12, Backend.db.getAsJsonArray("goods").size());
    }

    @Test
    public void leavingTheListWhileAPageLoadsIsQuiet() throws Exception {
        // Keeps the controller rather than the activity so that the test can drive the screen
        // through pause, stop and destroy.
        ActivityController<CommodityActivity> c = Robolectric.buildActivity(CommodityActivity.class, new Intent()).setup();
        waitFor(() -> rows(c.get(), 0) > 0);
        loadMore(c.get(), 0);
        c.pause().stop().destroy(); // the next page's answer arrives after the screen is gone
        // Leaves time for the pending page's answer to arrive after the destroy; the test passes
        // as long as handling that answer throws nothing.
        Thread.sleep(1000);
        frames();
    }

    @Test
    public void cascadeOfAGoodsThatIsGoneStillWorks() {
        ModificationGoodsActivity a = Robolectric.buildActivity(ModificationGoodsActivity.class,
                new Intent().putExtra("goods_id", "4999")).setup().get();
        toast("该商品不存在"); // deleted meanwhile: its category and brand names never arrive
        // Both cascade steps still fill their dependent spinners although the goods record failed
        // to load.
        select(a, R.id.spinner_add_style, 1, R.id.spinner_add_secondstyle, 4);
        select(a, R.id.spinner_add_secondstyle, 1, R.id.spinner_add_brand, 3);
    }

    @Test
    public void listWithoutLoginGoesToLogin() {
        // An empty stored userid means no one is logged in, so the list has to send the user to
        // login.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "").commit();
        CommodityActivity a = Robolectric.buildActivity(CommodityActivity.class, new Intent()).setup().get();
        // The list closes itself on its own, so the test waits for that before reading which
        // screen it started.
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
