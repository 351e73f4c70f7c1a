/*
 * Drives the customer, order, coupon and review screens under Robolectric against the reset
 * backend with user 1001 logged in. It checks the rows each screen builds from seeded data, the
 * intents its clicks start, the share made for ticked coupons, paged loading of reviews, and that
 * answers arriving after a screen is destroyed do not crash. Rows are read by calling the
 * unwrapped adapter's getView directly. Every wait pumps the main looper through waitFor, because
 * answers are posted from worker threads.
 */
package com.lantario.merchant.customers;

import static com.lantario.merchant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.CouponPopularizeActivity;
import com.lantario.merchant.activity.CustomerManagerActivity;
import com.lantario.merchant.activity.CustomerOrderDescActivity;
import com.lantario.merchant.activity.CustomerOrderListActivity;
import com.lantario.merchant.activity.UserEvaluationActivity;
import com.lantario.merchant.activity.ViewBigLookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class CustomersJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
        // Pins the JVM default zone, so any default-zone date formatting in the screens renders
        // times such as "2026-12-12 11:11" the same on every host.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // OnekeyShare's fields are static and outlive each test, so they are reset here. A null
        // lastShown lets a test tell that no share was opened, and COMPLETE makes shares succeed
        // unless a test says otherwise.
        OnekeyShare.lastShown = null;
        OnekeyShare.answer = OnekeyShare.Answer.COMPLETE;
    }

    static ListView loaded(Activity a, int id, int rows) {
        final ListView list = (ListView) a.findViewById(id);
        // Waits for at least, not exactly, the given number of data rows. List answers arrive on
        // worker threads, so the adapter may be set or filled only after setup returns.
        waitFor(() -> wrapped(list) != null && wrapped(list).getCount() >= rows);
        return list;
    }

    /** The app's adapter (XListView wraps it with its header and footer). */
    static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views hands out a HeaderViewListAdapter whose count and
        // positions include them; unwrapping gives positions that start at the first data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row, so performClick on it
        // runs only listeners the adapter itself attached.
        return wrapped(list).getView(position, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void customersShowCountTotalAndRows() {
        Activity a = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        ListView list = loaded(a, R.id.lv_popularizeList, 3);
        // The member count arrives separately from the rows, so it gets its own wait even after
        // the list has three rows.
        waitFor(() -> text(a, R.id.SumMemberNumbers).equals("3"));
        assertEquals("我的客户列表", text(a, R.id.TVzc));
        assertEquals("￥914.00", text(a, R.id.SumBalanceNumber));
        assertEquals(3, wrapped(list).getCount());
        View first = row(list, 0);
        assertEquals("13900000001", text(first, R.id.memberNameText));
        assertEquals("￥168.00", text(first, R.id.memberIncomeText));
        assertEquals("VIP2", text(first, R.id.memberVipNum));
        assertEquals("￥418.00", text(row(list, 1), R.id.memberIncomeText));
    }

    @Test
    public void customerRowOpensItsOrdersAndAnOrderItsDetail() {
        Activity a = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        row(loaded(a, R.id.lv_popularizeList, 3), 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The started intent is reused unchanged to launch the orders screen, so the same mid
        // extra 2001 reaches it.
        assertEquals("2001", intent.getStringExtra("mid"));

        Activity l = Robolectric.buildActivity(CustomerOrderListActivity.class, intent).setup().get();
        ListView orders = loaded(l, R.id.lv_popularizeList, 2);
        assertEquals("订单列表", text(l, R.id.TVzc));
        // The orders screen reuses the list and title ids of the customer screen but must hide the
        // summary block.
        assertEquals(View.GONE, l.findViewById(R.id.customManagerLinear).getVisibility());
        assertEquals(2, wrapped(orders).getCount());
        View newest = row(orders, 0);
        assertEquals("2026-12-12 11:11", text(newest, R.id.timeText));
        assertEquals("空调滤芯", text(newest, R.id.nameTitleText));
        assertEquals("蓝天汽车服务店", text(newest, R.id.textStoreNameOrder));
        assertEquals("￥78.00", text(newest, R.id.contentMoneyText));
        row(orders, 1).performClick();
        intent = shadowOf(l).getNextStartedActivity();
        assertEquals(CustomerOrderDescActivity.class.getName(), intent.getComponent().getClassName());

        Activity d = Robolectric.buildActivity(CustomerOrderDescActivity.class, intent).setup().get();
        waitFor(() -> text(d, R.id.orderSnText).length() > 0);
        assertEquals("订单详情", text(d, R.id.TVzc));
        assertEquals("DD17935821203001", text(d, R.id.orderSnText));
        assertEquals("2026-11-02 09:15", text(d, R.id.moneyTimeText));
        assertEquals("蓝天汽车服务店", text(d, R.id.businessNameText));
        assertEquals("13900000001", text(d, R.id.customerNameText));
        assertEquals("￥90.00", text(d, R.id.payedMoneyText));
        assertEquals("￥4.50", text(d, R.id.bindOtherMoneyText));
        assertEquals("机油滤清器", text(d, R.id.projectGoodsText));
    }

    @Test
    public void couponsListWithTypesAndDefaultsAndShareTheTicked() {
        Activity a = Robolectric.buildActivity(CouponPopularizeActivity.class).setup().get();
        ListView list = loaded(a, R.id.lv_popularizeList, 3);
        assertEquals("优惠券推广", text(a, R.id.TVzc));
        View wash = row(list, 0);
        View shop = row(list, 1);
        View other = row(list, 2);
        assertEquals("洗车", text(wash, R.id.couponText));
        // The cast expects the type label's background to be a plain colour: red for wash coupons
        // and blue_light for the other type.
        assertEquals(a.getColor(R.color.red), ((ColorDrawable) wash.findViewById(R.id.couponText).getBackground()).getColor());
        assertEquals("5.0", text(wash, R.id.numberText));
        assertEquals("无限", text(wash, R.id.timeLimitText));
        assertEquals("新用户专享优惠券", text(wash, R.id.contentText));
        // Rows 0 and 2 start ticked and row 1 does not. Ticking row 1 as well gives three ticked
        // coupons, and the shared url then carries only bid=1001 with no cid, unlike a single tick
        // in CustomersRulesTest.
        assertTrue(((CheckBox) wash.findViewById(R.id.checkBoxSelect)).isChecked());
        assertEquals("商家券", text(shop, R.id.couponText));
        assertEquals(View.GONE, shop.findViewById(R.id.numberTextTip).getVisibility());
        assertEquals("8.0", text(shop, R.id.numberText));
        assertTrue(!((CheckBox) shop.findViewById(R.id.checkBoxSelect)).isChecked());
        assertEquals("其他", text(other, R.id.couponText));
        assertEquals(a.getColor(R.color.blue_light), ((ColorDrawable) other.findViewById(R.id.couponText).getBackground()).getColor());
        assertEquals("8.5", text(other, R.id.numberText));

        ((CheckBox) shop.findViewById(R.id.checkBoxSelect)).setChecked(true);
        a.findViewById(R.id.relativeCouponPopularize).performClick();
        OnekeyShare share = OnekeyShare.lastShown;
        assertNotNull(share);
        assertEquals("示例商户养车优惠券", share.title);
        assertEquals("http://www.merchant.example/index.php/Index/Index/coupon?bid=1001", share.url);
        assertEquals(share.url, share.titleUrl);
        assertEquals("http://www.merchant.example/Public/logo_index.png", share.imageUrl);
        // The outcome toast may appear only after the click returns, so it is awaited.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reviewsPageByPageUntilTheEndAndPicturesOpenBig() {
        Activity a = Robolectric.buildActivity(UserEvaluationActivity.class).setup().get();
        ListView list = loaded(a, R.id.lv_user_eavaluation, 5);
        assertEquals("7人评价", text(a, R.id.tv_eavaluation));
        assertEquals(4.0f, ((RatingBar) a.findViewById(R.id.iv_star)).getRating(), 0.01f);
        assertEquals(5, wrapped(list).getCount());
        View newest = row(list, 0);
        assertEquals("李华", text(newest, R.id.tv_user_name));
        assertEquals("2026-12-15 10:00:00", text(newest, R.id.tv_user_eavaluation_time));
        assertEquals("打蜡不均匀，希望改进", text(newest, R.id.tv_user_eavaluation_remark));
        assertEquals(2f, ((RatingBar) newest.findViewById(R.id.rb_star)).getRating(), 0.01f);

        // Taken from the list's own adapter, whose last position is the load-more footer; clicking
        // it asks for the next page.
        View footer = footer(list);
        footer.performClick();
        // Advances the main looper's clock by two seconds, so tasks posted with a delay after the
        // click get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page adds two reviews: 5 + 2 = 7, the number shown in "7人评价".
        waitFor(() -> wrapped(list).getCount() == 7);
        assertEquals("2026-11-04 10:40:00", text(row(list, 6), R.id.tv_user_eavaluation_time));

        footer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A third page request finds nothing more: the toast says so and the count stays at 7.
        waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, wrapped(list).getCount());

        GridView pictures = (GridView) row(list, 2).findViewById(R.id.commentImageId);
        assertEquals(3, pictures.getAdapter().getCount());
        // Clicking the second of row 2's three pictures sends all three paths, and the big view
        // opens its pager on index 1, the one clicked.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Arrays.asList("/Uploads/comment/5005-1.png", "/Uploads/comment/5005-2.png", "/Uploads/comment/5005-3.png"),
                intent.getStringArrayListExtra("pictures"));
        Activity big = Robolectric.buildActivity(ViewBigLookActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) big.findViewById(R.id.vp_big_look)).getCurrentItem());
    }

    @Test
    public void screensLeftBeforeTheirAnswersArriveDoNotCrash() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        for (String path : new String[]{"countMember", "mycustomer", "myorder", "myorderDetail"}) {
            Backend.Handler answer = Backend.routes.get("Api/Businesscustomer/" + path);
            // Each wrapped handler blocks the backend worker until the latch opens, then delegates
            // to the original. If ten seconds pass without release, it answers null instead.
            Backend.routes.put("Api/Businesscustomer/" + path, r -> left.await(10, TimeUnit.SECONDS) ? answer.handle(r) : null);
        }
        // Each screen is created, started and torn down while its requests are held back, so their
        // answers can only arrive after destroy.
        Robolectric.buildActivity(CustomerManagerActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(CustomerOrderListActivity.class, new Intent().putExtra("mid", "2001"))
                .setup().pause().stop().destroy();
        Robolectric.buildActivity(CustomerOrderDescActivity.class, new Intent().putExtra("order_id", "3001"))
                .setup().pause().stop().destroy();
        left.countDown();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Four answers are expected, one per held-back route. For each, the inner loop sleeps in
        // 20 ms steps until a task is queued on the main looper, failing after ten seconds. It
        // then runs exactly that task, so an exception from a destroyed screen surfaces here.
        for (int answers = 4; answers > 0; answers--) {
            for (long end = System.currentTimeMillis() + 10000; main.isIdle(); Thread.sleep(20)) {
                assertTrue(System.currentTimeMillis() < end);
            }
            main.runOneTask();
        }
    }

    /** XListView's load-more footer, the last row of the list. */
    static View footer(ListView list) {
        // Uses the list's own adapter rather than the unwrapped one, so count - 1 lands on the
        // footer instead of the last data row.
        ListAdapter all = list.getAdapter();
        return all.getView(all.getCount() - 1, null, list);
    }
}
