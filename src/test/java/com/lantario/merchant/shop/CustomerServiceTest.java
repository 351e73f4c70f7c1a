package com.lantario.merchant.shop;

import static com.lantario.merchant.TestSupport.backend;
import static com.lantario.merchant.TestSupport.loggedIn;
import static com.lantario.merchant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.lantario.merchant.R;
import com.lantario.merchant.activity.CustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The customer-service phone: nowphone and updatephone answer raw text. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /** Opens the screen and waits until nowphone's answer is in the field. */
    private static CustomerServiceActivity open() {
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static EditText phone(CustomerServiceActivity screen) {
        return screen.findViewById(R.id.edCustomerServicePhone);
    }

    @Test
    public void savedPhoneIsShownNextTime() throws Exception {
        backend();
        loggedIn();
        CustomerServiceActivity screen = open();
        assertEquals("", phone(screen).getText().toString());
        phone(screen).setText("0755-86001234");
        screen.findViewById(R.id.settingSaveCommit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("客服号码修正成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0755-86001234", Backend.merchantById("1001").get("service_phone").getAsString());
        assertEquals("0755-86001234", phone(open()).getText().toString());
    }

    @Test
    public void emptyAndInvalidPhonesAreRefused() throws Exception {
        backend();
        loggedIn();
        CustomerServiceActivity screen = open();
        screen.findViewById(R.id.settingSaveCommit).performClick();
        assertEquals("客服号码未填写", ShadowToast.getTextOfLatestToast());
        phone(screen).setText("12345678");
        screen.findViewById(R.id.settingSaveCommit).performClick();
        assertEquals("客服号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", phone(screen).getText().toString());
        assertEquals("", Backend.merchantById("1001").get("service_phone").getAsString());
    }

    @Test
    public void unknownUserGetsRawNullAndRaw188() throws Exception {
        backend();
        Backend.merchantById("1001").addProperty("service_phone", "4001234567");
        CustomerServiceActivity screen = open(); // no userid: nowphone answers null
        assertEquals("", phone(screen).getText().toString());
        phone(screen).setText("13900139000");
        screen.findViewById(R.id.settingSaveCommit).performClick();
        waitFor(() -> "客服号码修正有误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("", phone(screen).getText().toString());
        assertEquals("4001234567", Backend.merchantById("1001").get("service_phone").getAsString());
    }
}
