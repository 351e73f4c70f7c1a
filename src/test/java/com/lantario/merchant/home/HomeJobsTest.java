/*
 * Robolectric tests for the home page of a logged-in merchant: the shop figures it works out from
 * orders, reviews and withdrawals, the screen each tile opens, the version-check dialog and the
 * permission-gated download, and its handling of an unknown user and of a failed load. setUp
 * resets the backend, logs in and clears DownLoadFile.ADDRESS_DOWNLOAD, so versionChecked() can
 * tell when the home page's version check has filled that address in.
 */
package com.lantario.merchant.home;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.home.Ui.click;
import static com.lantario.merchant.home.Ui.started;
import static com.lantario.merchant.home.Ui.text;
import static com.lantario.merchant.home.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonParser;
import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.AccountBalanceActivity;
import com.lantario.merchant.activity.CouponPopularizeActivity;
import com.lantario.merchant.activity.CustomerManagerActivity;
import com.lantario.merchant.activity.ExpenseCalendarActivity;
import com.lantario.merchant.activity.FinanceActivity;
import com.lantario.merchant.activity.HomePageActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.MyOrderFormActivity;
import com.lantario.merchant.activity.ServiceActivity;
import com.lantario.merchant.activity.SettingActivity;
import com.lantario.merchant.activity.StoreActivity;
import com.lantario.merchant.activity.UserEvaluationActivity;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.version.DownLoadFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
        // Emptied so that versionChecked() waits for this test's own check rather than seeing an
        // address left over from an earlier one.
        DownLoadFile.ADDRESS_DOWNLOAD = "";
    }

    static Activity home() {
        // Passes the phone under "phnum", the extra a successful login puts on the home-page
        // intent.
        Intent intent = new Intent().putExtra("phnum", TestSupport.PHONE);
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
    }

    /** The version check answers 2 s after the home page opens. */
    static void versionChecked() {
        waitFor(() -> !DownLoadFile.ADDRESS_DOWNLOAD.isEmpty());
    }

    @Test
    public void homePageShowsTheShopFiguresAndEachTileOpensItsScreen() {
        // Only order 1 has state '4' and a pay time, and the figures count only it: income is
        // 120.50, and balance is 120.50 - 20.00 withdrawn = 100.50.
        Backend.db.add("orders", JsonParser.parseString("[{id:'1',userid:'1001',state:'4',pay_price:'120.50',"
                + "pay_time:'1764000000'},{id:'2',userid:'1001',state:'1',pay_price:'99.00',pay_time:''}]"));
        // Two reviews with grades 5 and 4 give a count of (2) and an average of (5 + 4) / 2 = 4.5.
        Backend.db.add("reviews", JsonParser.parseString("[{userid:'1001',grade:'5'},{userid:'1001',grade:'4'}]"));
        Backend.db.add("withdrawals", JsonParser.parseString("[{userid:'1001',money:'20.00'}]"));
        // With "num" set to 3.2 the version check finds nothing newer, which the end of this test
        // confirms by finding no alert.
        Backend.db.getAsJsonObject("app_version").addProperty("num", "3.2");
        Activity a = home();
        // Waits for the balance text, and only after that are all the figures read.
        waitFor(() -> text(a, R.id.SumBalanceNumber).length() > 0);
        assertEquals("蓝天汽车服务店", text(a, R.id.tv_title_name));
        assertEquals("蓝天汽车服务店", text(a, R.id.appName));
        assertEquals("(2)", text(a, R.id.tv_title_message_number));
        assertEquals("(2)", text(a, R.id.commendNumberText));
        assertEquals("4.5", text(a, R.id.tv_title_grade_number));
        assertEquals("120.50", text(a, R.id.tv_add_up_income_number));
        assertEquals("120.50", text(a, R.id.SumIncomeNumber));
        assertEquals("100.50", text(a, R.id.tv_Balance_income_number));
        assertEquals("100.50", text(a, R.id.SumBalanceNumber));
        assertEquals(TestSupport.PHONE, JPushInterface.alias);

        Object[][] tiles = {{R.id.SumBalanceLayout, AccountBalanceActivity.class},
                {R.id.SumIncomeLayout, ExpenseCalendarActivity.class}, {R.id.ll_message_num, UserEvaluationActivity.class},
                {R.id.relativeCommend, UserEvaluationActivity.class}, {R.id.btn_title_store, StoreActivity.class},
                {R.id.StoreManagerLayout, StoreActivity.class}, {R.id.home_server, ServiceActivity.class},
                {R.id.ServiceManagerLayout, ServiceActivity.class}, {R.id.home_finance, FinanceActivity.class},
                {R.id.FinanceManagerLayout, FinanceActivity.class}, {R.id.rl_indent, MyOrderFormActivity.class},
                {R.id.relativeOrder, MyOrderFormActivity.class}, {R.id.home_setting, SettingActivity.class},
                {R.id.SettingImg, SettingActivity.class}, {R.id.relativeDevelop, CouponPopularizeActivity.class},
                {R.id.relativeCustomer, CustomerManagerActivity.class}};
        // getNextStartedActivity consumes the intent it returns, so each check sees only the
        // screen started by that tile's click.
        for (Object[] tile : tiles) {
            click(a, (Integer) tile[0]);
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        for (int id : new int[]{R.id.rl_commocity, R.id.ShopManagerLayout}) {
            // Clears earlier toasts so that the check cannot pass on a message left over from a
            // previous click.
            ShadowToast.reset();
            click(a, id);
            assertEquals("该功能暂不对外开放，请耐心等待......", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // The back key is handled but does not close the home page.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());

        versionChecked();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndRefusedAsUnsigned() {
        Activity a = home();
        // Ui.alert gets the alert seen before (none yet) and returns the next alert dialog, here
        // the update offer.
        AlertDialog update = Ui.alert(null);
        versionChecked();
        assertEquals("检测到新版本:3.3, 是否更新？", ((TextView) update.findViewById(R.id.tv_titile_hint)).getText().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 10011 is the request code the download flow uses when it asks for storage permission.
        assertEquals(10011, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(10011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The package downloads into the app's external files directory but fails the install
        // check. The only activity started is the permission request, so no installer is ever
        // launched.
        toast("安装包校验失败，无法安装。");
        assertTrue(a.getExternalFilesDir(null).listFiles()[0].getName().endsWith("thcity.apk"));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Even with a different download address, the same refusal toast is still the result.
        DownLoadFile.ADDRESS_DOWNLOAD = "https://download.example/apk/gone.apk";
        ShadowToast.reset();
        a.onRequestPermissionsResult(10011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        toast("安装包校验失败，无法安装。");
    }

    @Test
    public void deniedStoragePermissionIsToldUnknownUserGoesBackToLoginAndAFailedLoadFreesTheScreen() {
        Backend.db.getAsJsonObject("app_version").addProperty("num", "3.2");
        // Userid 999 gives the home page a user it cannot find, so it starts login and shows the
        // session-expired toast.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "999").commit();
        Activity a = home();
        Intent login = started(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        toast("登录已失效，请重新登录");
        // Calls the permission callback directly with a denial, which must produce the
        // no-permission toast.
        a.onRequestPermissionsResult(10011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        toast("应用没有访问文件权限，无法为您下载安装包，请尽快授权。");
        versionChecked();

        // NaN can't be written as JSON: the server closes the connection with no answer
        Backend.routes.put("Api/Business/own_show", r -> Double.NaN);
        home();
        // A second home page whose shop request gets no answer must still close its loading
        // dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
