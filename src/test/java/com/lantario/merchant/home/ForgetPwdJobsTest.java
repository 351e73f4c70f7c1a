/*
 * Robolectric tests for the forgotten-password path: reaching it from login, the SMS code button
 * and its 60-second countdown, checking the code, which opens the set-new-password screen with the
 * phone as an extra, that screen's password rules, and how it copes with bad server answers.
 * Before each test TestSupport.backend() prepares the backend, and Ui.merchant() reads the seeded
 * merchant's record, where both the sent reset code and the password can be checked.
 */
package com.lantario.merchant.home;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.home.Ui.click;
import static com.lantario.merchant.home.Ui.started;
import static com.lantario.merchant.home.Ui.text;
import static com.lantario.merchant.home.Ui.toast;
import static com.lantario.merchant.home.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.ForgetPwdActivity;
import com.lantario.merchant.activity.HomePageActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.SetNewPwdActivity;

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
public class ForgetPwdJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * Opens the forgot-password screen and only types the phone number; each test chooses which
     * button to press after that.
     */
    static Activity forget(String phone) {
        Activity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.et_photo_number, phone);
        return a;
    }

    /**
     * Passes the phone the same way the forgot-password screen does (the "phoneNumber" extra
     * checked below), fills both password fields and submits at once.
     */
    static Activity setNew(String phone, String one, String two) {
        Intent intent = new Intent().putExtra("phoneNumber", phone);
        Activity a = Robolectric.buildActivity(SetNewPwdActivity.class, intent).setup().get();
        type(a, R.id.et_setNewPw_one, one);
        type(a, R.id.et_setNewPw_second, two);
        click(a, R.id.btn_setNewPwdYes);
        return a;
    }

    @Test
    public void smsCodeOpensSetNewPasswordAndTheNewPasswordLogsIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgetPassword_login);
        assertEquals(ForgetPwdActivity.class.getName(), started(login).getComponent().getClassName());

        Activity a = forget(TestSupport.PHONE);
        click(a, R.id.btn_auth_code);
        // Once the code is sent, the button turns into a countdown that starts at 60, and it stops
        // being clickable while the countdown runs.
        waitFor(() -> text(a, R.id.btn_auth_code).equals("(60)秒"));
        assertFalse(a.findViewById(R.id.btn_auth_code).isClickable());
        // Advancing the main looper by 61 seconds runs the 60-second countdown out, which puts the
        // button back to its retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新验证", text(a, R.id.btn_auth_code));
        // Types the code the backend stored for this merchant when it sent the SMS.
        type(a, R.id.et_auth_code, Ui.merchant().get("reset_code").getAsString());
        click(a, R.id.btn_forgetPwdYes);
        Intent next = started(a);
        assertEquals(SetNewPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.PHONE, next.getStringExtra("phoneNumber"));
        // The forgot-password screen closes once it has handed over to the next screen.
        assertTrue(a.isFinishing());

        Activity set = setNew(TestSupport.PHONE, "reset99", "reset99");
        toast("密码重置成功，请重新登录");
        assertEquals(LoginActivity.class.getName(), started(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        // Proves the reset reached the backend: the new password now logs in and opens the home
        // page.
        Intent home = started(LoginJobsTest.login(TestSupport.PHONE, "reset99", false));
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongNumberEmptyFieldsUnknownPhoneAndWrongCodeAreTold() {
        // A 10-digit number fails the local phone check, and confirming with an empty code field
        // fails the empty-field check, so neither of these reaches the server.
        Activity a = forget("1380013800");
        click(a, R.id.btn_auth_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_forgetPwdYes);
        assertEquals("手机号/验证码不能为空", ShadowToast.getTextOfLatestToast());

        Activity unknown = forget("13900000000");
        click(unknown, R.id.btn_auth_code);
        toast("该手机号未注册");
        // The button keeps its "获取验证码" label, which shows that no countdown starts for a phone
        // that isn't registered.
        assertEquals("获取验证码", text(unknown, R.id.btn_auth_code));

        Activity b = forget(TestSupport.PHONE);
        click(b, R.id.btn_auth_code);
        // Waits until the backend holds a reset code so that the next line can read it.
        waitFor(() -> Ui.merchant().has("reset_code"));
        // Picks a code that is sure to differ from the stored one: "111111" when the stored code
        // is "000000", and "000000" in every other case.
        type(b, R.id.et_auth_code, "000000".equals(Ui.merchant().get("reset_code").getAsString()) ? "111111" : "000000");
        click(b, R.id.btn_forgetPwdYes);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    @Test
    public void newPasswordRulesAreCheckedInOrderTheServerWantsASentCodeAndABadAnswerFreesTheScreen() {
        // Each row holds the first password, the second password and the expected toast. Each row
        // passes the rules before its own and fails exactly one; for example "abc12" matches its
        // copy but has only 5 characters, and "abc-123" is long enough but has a '-'.
        String[][] cases = {{"", "abc123", "两次密码不能为空，请填写完整"}, {"abc123", "abc124", "两次密码不一致，请重新输入"},
                {"abc12", "abc12", "密码长度不能少于六位"}, {"abc-123", "abc-123", "密码支持数字、字母组合"}};
        for (String[] c : cases) {
            setNew(TestSupport.PHONE, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The passwords pass every local rule, but no code was requested in this test, so the
        // server refuses and the stored password stays unchanged.
        Activity a = setNew(TestSupport.PHONE, "abc1234", "abc1234");
        toast("请先获取验证码");
        assertFalse(a.isFinishing());
        assertEquals(TestSupport.PASSWORD, Ui.merchant().get("password").getAsString());

        // Swaps the reset route for an empty body and then for HTML; neither can be parsed, yet
        // the loading dialog must close and the screen must stay open.
        for (String body : new String[]{"", "<html>"}) {
            Backend.routes.put("Api/Login/password_update_two", r -> body);
            Activity b = setNew(TestSupport.PHONE, "abc1234", "abc1234");
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(b.isFinishing());
        }
    }
}
