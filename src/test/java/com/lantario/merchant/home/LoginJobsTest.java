/*
 * Robolectric tests for the login screen: a good login opens the home page and keeps the userid
 * and the PHPSESSID session cookie, a wrong password shows the server's message, an empty field is
 * refused, and a ticked auto-login logs in again on the next start. Other test classes reuse the
 * static login helper to check passwords after they change.
 */
package com.lantario.merchant.home;

import static com.lantario.merchant.home.Ui.click;
import static com.lantario.merchant.home.Ui.started;
import static com.lantario.merchant.home.Ui.toast;
import static com.lantario.merchant.home.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.HomePageActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * Fills in both fields, sets the auto-login box and presses login, then returns the screen so
     * each caller can check the result it expects.
     */
    static Activity login(String phone, String password, boolean auto) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_phoneNumber, phone);
        type(a, R.id.login_password, password);
        ((CheckBox) a.findViewById(R.id.autoLogin)).setChecked(auto);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void seededAccountOpensHomePageAndKeepsUseridAndSession() {
        Activity a = login(TestSupport.PHONE, TestSupport.PASSWORD, false);
        Intent home = started(a);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(TestSupport.PHONE, home.getStringExtra("phnum"));
        assertEquals(TestSupport.USERID, PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        // The session cookie kept from the login answer is what lets later requests be made as
        // this merchant.
        assertEquals("PHPSESSID", HttpURL.cookieStore.getCookies().get(0).getName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity a = login(TestSupport.PHONE, "wrong1", false);
        toast("账号或密码错误");
        // A failed login leaves the screen open so the user can try again.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // The password field is empty, so login is refused with the empty-field toast.
        login(TestSupport.PHONE, "", false);
        toast("账号/密码不能为空");
    }

    @Test
    public void autoLoginTickedLogsInByItselfOnTheNextStart() {
        // started() takes the first login's home intent, so the home intent read below can only
        // come from the new screen logging in by itself.
        started(login(TestSupport.PHONE, TestSupport.PASSWORD, true));
        Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) next.findViewById(R.id.autoLogin)).isChecked());
        assertEquals(TestSupport.PHONE, Ui.text(next, R.id.login_phoneNumber));
        Intent home = started(next);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(TestSupport.PHONE, home.getStringExtra("phnum"));
    }
}
