/*
 * Robolectric tests for the settings screens: checking for updates on the settings screen and on
 * the separate update screen, the change-password menus and the login-password change, whose rules
 * are checked in order, and logout. setUp resets the backend and logs in before each test;
 * changeLoginPassword fills and submits the password form, and several checks read the stored
 * password through Ui.merchant().
 */
package com.lantario.merchant.home;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.home.Ui.alert;
import static com.lantario.merchant.home.Ui.click;
import static com.lantario.merchant.home.Ui.started;
import static com.lantario.merchant.home.Ui.toast;
import static com.lantario.merchant.home.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.ChangePasswordActivity;
import com.lantario.merchant.activity.ExamineUpdateActivity;
import com.lantario.merchant.activity.HomePageActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.SetLoginPwdActivtiy;
import com.lantario.merchant.activity.SetPayPwdActivity;
import com.lantario.merchant.activity.SettingActivity;
import com.lantario.merchant.manager.SharedPreferenceManager;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.version.DownLoadFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    /**
     * Runs every task already queued on the main looper, such as work posted by a click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the change-login-password form, fills in the old password, the new one and the repeat,
     * and submits.
     */
    static Activity changeLoginPassword(String oldPass, String newPass, String again) {
        Activity a = Robolectric.buildActivity(SetLoginPwdActivtiy.class).setup().get();
        type(a, R.id.et_old_pass, oldPass);
        type(a, R.id.et_new_pass, newPass);
        type(a, R.id.et_repetition_new_pass, again);
        click(a, R.id.btn_setLoginPwdYes);
        return a;
    }

    @Test
    public void examineUpdateTellsUpToDateThenDownloadsANewerVersionAndRefusesIt() {
        // With "num" set to 3.2 there is nothing newer, so the up-to-date alert appears and is
        // closed after 3 seconds of looper time.
        Backend.db.getAsJsonObject("app_version").addProperty("num", "3.2");
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.examineUpdate);
        AlertDialog upToDate = alert(null);
        assertEquals("您当前已经是最新版本", shadowOf(upToDate).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(upToDate.isShowing());

        Backend.db.getAsJsonObject("app_version").addProperty("num", "3.3");
        click(a, R.id.examineUpdate);
        // Passing the previous alert makes Ui.alert return a new one, the update offer, instead of
        // the closed up-to-date dialog.
        AlertDialog update = alert(upToDate);
        assertEquals("检测到新版本:3.3, 是否更新？", ((TextView) update.findViewById(R.id.tv_titile_hint)).getText().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(10011, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(10011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The settings screen uses its own refusal text, without the trailing "安装" of the home
        // page's.
        toast("安装包校验失败，无法更新");

        DownLoadFile.ADDRESS_DOWNLOAD = "https://download.example/apk/gone.apk";
        ShadowToast.reset();
        a.onRequestPermissionsResult(10011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        toast("安装包校验失败，无法更新");
    }

    @Test
    public void examineUpdateScreenComparesReleaseAndLatestVersion() {
        // The update screen compares the backend's "release" value with the latest version; before
        // it is changed, it reports 3.3 in a MyDiaLog.
        Activity a = Robolectric.buildActivity(ExamineUpdateActivity.class).setup().get();
        click(a, R.id.examineUpdate);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDiaLog);
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("检测到3.3", ((TextView) found.findViewById(R.id.dialog_message)).getText().toString());
        // Once "release" equals the latest version, a second check finds nothing new.
        Backend.db.getAsJsonObject("app_version").addProperty("release", "3.3");
        click(a, R.id.examineUpdate);
        toast("未检测到新版本");

        // A route that throws Backend.Fail makes the check fail; its message must be shown as a
        // toast and the loading dialog closed.
        Backend.routes.put("Api/Check/business_app", r -> {
            throw new Backend.Fail(1, "系统维护中");
        });
        click(a, R.id.examineUpdate);
        toast("系统维护中");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changedLoginPasswordIsNeededAtTheNextLogin() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.changePassword_setting);
        assertEquals(ChangePasswordActivity.class.getName(), started(settings).getComponent().getClassName());
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        click(change, R.id.changePayPwd);
        assertEquals(SetPayPwdActivity.class.getName(), started(change).getComponent().getClassName());
        click(change, R.id.changeLoginPwd);
        assertEquals(SetLoginPwdActivtiy.class.getName(), started(change).getComponent().getClassName());

        // A wrong old password is refused by the server, and the stored password stays the same.
        changeLoginPassword("wrong99", "newpass1", "newpass1");
        toast("原密码错误");
        Activity a = changeLoginPassword(TestSupport.PASSWORD, "newpass1", "newpass1");
        toast("密码修改成功，请重新登录");
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The backend record now holds the new password, so the following logins show that the old
        // one is refused and the new one opens the home page.
        assertEquals("newpass1", Ui.merchant().get("password").getAsString());

        LoginJobsTest.login(TestSupport.PHONE, TestSupport.PASSWORD, false);
        toast("账号或密码错误");
        Intent home = started(LoginJobsTest.login(TestSupport.PHONE, "newpass1", false));
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void loginPasswordRulesAreCheckedInOrderAndAnUnknownUserIsSentToLogin() {
        // Rows hold old, new, repeat and the expected message, and each row fails exactly one rule
        // in order: an empty old password, a 5-character "abc12", an underscore in "abc_123", then
        // repeats that don't match.
        String[][] cases = {{"", "abc1234", "abc1234", "密码不能为空"}, {"abc123", "abc12", "abc12", "密码长度必须大于6位"},
                {"abc123", "abc_123", "abc_123", "密码支持数字、字母组合"}, {"abc123", "abc1234", "abc1235", "密码不一致，请重填"}};
        AlertDialog last = null;
        for (String[] c : cases) {
            changeLoginPassword(c[0], c[1], c[2]);
            // These rules report through alert dialogs rather than toasts, so each pass waits for
            // an alert other than the one before.
            last = alert(last);
            assertEquals(c[3], shadowOf(last).getMessage().toString());
        }
        assertEquals(TestSupport.PASSWORD, Ui.merchant().get("password").getAsString());

        // With the userid cleared, even a valid change is sent to login and the screen closes.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "").commit();
        Activity a = changeLoginPassword(TestSupport.PASSWORD, "abc1234", "abc1234");
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        toast("登录已失效，请重新登录");
        assertTrue(a.isFinishing());
    }

    @Test
    public void logoutAsksThenReturnsToLoginWithoutAutoLogin() {
        // Auto-login and saved credentials are set first, so the screen opened after logout would
        // log in by itself unless logout clears them.
        SharedPreferenceManager.getInstance().setIsAutoLogin(true);
        SharedPreferenceManager.getInstance().setUserName(TestSupport.PHONE);
        SharedPreferenceManager.getInstance().setPassword(TestSupport.PASSWORD);
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.loginOff);
        AlertDialog ask = alert(null);
        assertEquals("确定退出", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = started(a);
        toast("退出成功");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout starts login with the "logout" extra set to 1.
        assertEquals(1, login.getIntExtra("logout", -1));
        assertTrue(a.isFinishing());

        // Opening login with that same intent and running its queued work must leave auto-login
        // off, the phone field empty and no screen started.
        Activity next = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        idle();
        assertFalse(((CheckBox) next.findViewById(R.id.autoLogin)).isChecked());
        assertEquals("", Ui.text(next, R.id.login_phoneNumber));
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
