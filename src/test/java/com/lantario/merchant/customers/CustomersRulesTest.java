/*
 * Checks edge rules of the coupon and review screens. These cover which coupon a share links to,
 * that share failure and cancel are reported, and that a recycled row keeps each coupon's own
 * tick. They also check that a coupon answer arriving after destroy does not throw, and that an
 * unknown user is sent back to login.
 */
package com.lantario.merchant.customers;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.customers.CustomersJobsTest.loaded;
import static com.lantario.merchant.customers.CustomersJobsTest.row;
import static com.lantario.merchant.customers.CustomersJobsTest.wrapped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.CouponPopularizeActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.UserEvaluationActivity;
import com.lantario.merchant.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import backend.Backend;
import sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class CustomersRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
        OnekeyShare.lastShown = null;
        OnekeyShare.answer = OnekeyShare.Answer.COMPLETE;
    }

    /** The coupon screen with the default rows (6001 and 6003) ticked; the given rows unticked. */
    private Activity couponsWithout(int... untick) {
        Activity a = Robolectric.buildActivity(CouponPopularizeActivity.class).setup().get();
        ListView list = loaded(a, R.id.lv_popularizeList, 3);
        // Only the three seeded rows exist, so the array has three boxes and the indices passed in
        // must be 0 to 2.
        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            boxes[i] = (CheckBox) row(list, i).findViewById(R.id.checkBoxSelect);
        }
        for (int i : untick) {
            boxes[i].setChecked(false);
        }
        return a;
    }

    @Test
    public void shareWithNoneTickedAsksToChooseFirst() {
        // Unticking rows 0 and 2 leaves nothing ticked, since row 1 starts unticked. The null
        // lastShown left by setUp shows that no share was opened.
        Activity a = couponsWithout(0, 2);
        a.findViewById(R.id.relativeCouponPopularize).performClick();
        assertEquals(" 请先选择需要分享的内容", ShadowToast.getTextOfLatestToast());
        assertNull(OnekeyShare.lastShown);
    }

    @Test
    public void shareWithOneTickedLinksThatCouponAndReportsFailureOrCancel() {
        Activity a = couponsWithout(2);
        OnekeyShare.answer = OnekeyShare.Answer.ERROR;
        a.findViewById(R.id.relativeCouponPopularize).performClick();
        // With only row 0 ticked, the url gains &cid=6001 after bid=1001, and the ERROR answer set
        // before the click becomes the failure toast.
        assertEquals("http://www.merchant.example/index.php/Index/Index/coupon?bid=1001&cid=6001", OnekeyShare.lastShown.url);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        OnekeyShare.answer = OnekeyShare.Answer.CANCEL;
        // The same single tick is shared again, now answered with CANCEL.
        a.findViewById(R.id.relativeCouponPopularize).performClick();
        waitFor(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recycledRowShowsAndSharesItsOwnTick() {
        Activity a = couponsWithout(0); // 6003 alone ticked
        ListView list = (ListView) a.findViewById(R.id.lv_popularizeList);
        // Row 2's view, ticked for 6003, is handed back as convertView for position 1, and it must
        // show 6002's own unticked state. Binding it to position 2 again before sharing checks
        // that this did not clear 6003's stored tick.
        View recycled = wrapped(list).getView(1, row(list, 2), list); // 6002 in 6003's ticked row
        assertFalse(((CheckBox) recycled.findViewById(R.id.checkBoxSelect)).isChecked());
        wrapped(list).getView(2, recycled, list);
        a.findViewById(R.id.relativeCouponPopularize).performClick();
        assertEquals("http://www.merchant.example/index.php/Index/Index/coupon?bid=1001&cid=6003", OnekeyShare.lastShown.url);
    }

    @Test
    public void couponReplyAfterLeavingIsDropped() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        Backend.Handler canShare = Backend.routes.get("Api/Businesscustomer/canshare");
        // The canshare answer blocks until the latch opens, so the screen is destroyed while its
        // request is still pending.
        Backend.routes.put("Api/Businesscustomer/canshare", r -> { left.await(); return canShare.handle(r); });
        Robolectric.buildActivity(CouponPopularizeActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        left.countDown();
        // Polls for up to 500 × 20 ms = 10 s until the reply is queued. The final idle then runs
        // it against the destroyed screen, and the test passes if nothing throws.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // until the reply waits on the main thread
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewsOfAnUnknownUserGoBackToLogin() {
        // Replaces the logged-in 1001 from setUp with a userid the backend does not know. The
        // screen must then finish, start LoginActivity and show a toast containing 登录.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "999").commit();
        Activity a = Robolectric.buildActivity(UserEvaluationActivity.class).setup().get();
        waitFor(a::isFinishing);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登录"));
    }
}
