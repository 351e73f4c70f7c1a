/*
 * Robolectric tests that drive the finance screens and check that each one refuses bad input. The
 * screens covered are adding a bank card, confirming it by SMS, withdrawing, setting and
 * recovering the pay password, empty lists and the logged-out redirect. Each test starts from the
 * same state, built by TestSupport.backend() and TestSupport.loggedIn() in setUp. The steps come
 * from FinanceJobsTest: start an activity, type into fields, click, then wait for a toast or the
 * next activity. Refusals are shown by the expected toast or dialog text, by no next activity
 * being started, and by Backend.db tables such as "bankcards", "withdrawals" and "pay_passwords"
 * staying unchanged.
 */
package com.lantario.merchant.finance;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.finance.FinanceJobsTest.ABC;
import static com.lantario.merchant.finance.FinanceJobsTest.ICBC;
import static com.lantario.merchant.finance.FinanceJobsTest.card;
import static com.lantario.merchant.finance.FinanceJobsTest.click;
import static com.lantario.merchant.finance.FinanceJobsTest.next;
import static com.lantario.merchant.finance.FinanceJobsTest.payPassword;
import static com.lantario.merchant.finance.FinanceJobsTest.start;
import static com.lantario.merchant.finance.FinanceJobsTest.submitWithdraw;
import static com.lantario.merchant.finance.FinanceJobsTest.text;
import static com.lantario.merchant.finance.FinanceJobsTest.toast;
import static com.lantario.merchant.finance.FinanceJobsTest.type;
import static com.lantario.merchant.finance.FinanceJobsTest.typePayPassword;
import static com.lantario.merchant.finance.FinanceJobsTest.waitNext;
import static com.lantario.merchant.finance.FinanceJobsTest.withdraw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.AccountBalanceActivity;
import com.lantario.merchant.activity.AddBankCardActivity;
import com.lantario.merchant.activity.AddBankcardPwdActivity;
import com.lantario.merchant.activity.BankCardActivity;
import com.lantario.merchant.activity.ExpenseCalendarActivity;
import com.lantario.merchant.activity.FillInBankCardActivity;
import com.lantario.merchant.activity.FoundPayPSActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.SetPayPwdActivity;
import com.lantario.merchant.activity.SetPaymentNewPasswordAct;
import com.lantario.merchant.activity.WithdrawActivity;
import com.lantario.merchant.activity.WithdrawRecordAcitvity;
import com.lantario.merchant.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FinanceRulesTest {

    /**
     * Runs before every test, so a test that blanks the stored userid does not affect the next
     * one.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    /**
     * Checks one refusal of the add-card screen: it fills holder and number, taps next, waits for
     * the expected toast, and asserts that no next screen was opened.
     */
    private static void addCard(String holder, String number, String expected) {
        AddBankCardActivity a = start(AddBankCardActivity.class);
        type(a, R.id.et_bankcard_name, holder);
        type(a, R.id.et_bankcardnumber, number);
        // Clears earlier toasts so the expected text must come from this click, not from an
        // earlier call.
        ShadowToast.reset();
        click(a, R.id.bt_xia_yi_bu);
        toast(expected);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addCardChecksHolderNumberLuhnAndKnownBank() {
        // Each call breaks one rule in turn: empty holder, empty number, a 19-digit number refused
        // as incomplete or incorrect, and a number the screen cannot match to a bank.
        addCard("", ICBC, "请输入持卡人姓名");
        addCard("王明", "", "请输入银行卡号");
        addCard("王明", "6222020200001234563", "请输入完整正确的银行卡号");
        addCard("王明", "99990000111122226", "无法识别该银行卡，请核对卡号");
    }

    /**
     * Starts the card-details screen with the extras the previous step passes (number, holder,
     * bank name, card type), fills branch and phone, and waits until the SMS code is reported
     * sent, so the caller only has to type a code.
     */
    private static FillInBankCardActivity fillIn(String banknum, String bankname) {
        FillInBankCardActivity f = start(FillInBankCardActivity.class, new Intent()
                .putExtra("bankcard_number", banknum).putExtra("bankcard_username", "王明")
                .putExtra("bankname", bankname).putExtra("bankcardType", "储蓄卡"));
        type(f, R.id.et_bankname_kai, "南山支行");
        type(f, R.id.et_bankcard_phonenumber, "13800138000");
        click(f, R.id.verificationCode);
        toast("验证码已发送");
        return f;
    }

    @Test
    public void addCardSmsCodeMismatchRefusalAndExistingPayPassword() {
        // Only "bankname" is given here, because the phone check under test runs before the other
        // fields matter.
        FillInBankCardActivity bad = start(FillInBankCardActivity.class, new Intent().putExtra("bankname", "x"));
        type(bad, R.id.et_bankcard_phonenumber, "12345");
        click(bad, R.id.verificationCode);
        toast("手机号码不正确");
        // An empty userid makes the code request fail with the session-expired toast; loggedIn()
        // then restores the user for the rest of the test.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "").commit();
        type(bad, R.id.et_bankcard_phonenumber, "13800138000");
        click(bad, R.id.verificationCode);
        toast("登录已失效，请重新登录");
        TestSupport.loggedIn();

        FillInBankCardActivity f = fillIn(ICBC, "中国工商银行");
        // "000000x" cannot be the code the backend sent, so confirming is refused and "bankcards"
        // stays empty.
        type(f, R.id.et_verificationCode, "000000x");
        click(f, R.id.bt_verificationCode_yes);
        toast("验证码错误");
        assertEquals(0, Backend.db.getAsJsonArray("bankcards").size());

        // Seeds a card with the same ICBC number, so the add that follows must be refused as a
        // duplicate and its screen must stay open.
        card("1", ICBC, "中国工商银行南山支行", "储蓄卡");
        FillInBankCardActivity dup = fillIn(ICBC, "中国工商银行");
        // Types the code the backend recorded under "1001:13800138000", so only the duplicate rule
        // can cause the refusal.
        type(dup, R.id.et_verificationCode, Backend.db.getAsJsonObject("bank_sms").get("1001:13800138000").getAsString());
        click(dup, R.id.bt_verificationCode_yes);
        toast("该银行卡已添加");
        assertFalse(dup.isFinishing());

        // With a pay password already set, a second (ABC) card is added, the screen finishes
        // without opening another screen, and "bankcards" holds the seeded card plus the new one.
        payPassword("123456");
        FillInBankCardActivity second = fillIn(ABC, "中国农业银行");
        type(second, R.id.et_verificationCode, Backend.db.getAsJsonObject("bank_sms").get("1001:13800138000").getAsString());
        click(second, R.id.bt_verificationCode_yes);
        toast("添加成功");
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(2, Backend.db.getAsJsonArray("bankcards").size());
    }

    @Test
    public void withdrawAmountAndCardChecks() {
        // Checks run in this order: empty amount, then no card chosen, then amount over balance
        // (914.01 is one cent above 914.00), then "." treated as no amount.
        card("1", ICBC, "中国工商银行南山支行", "储蓄卡");
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("accountBalance", "914.00"));
        click(w, R.id.withdrawButton);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_withdraw_money, "100");
        click(w, R.id.withdrawButton);
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        FinanceJobsTest.pick(w, "1", ICBC);
        type(w, R.id.et_withdraw_money, "914.01");
        click(w, R.id.withdrawButton);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_withdraw_money, ".");
        click(w, R.id.withdrawButton);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // A valid amount and card, with no pay password set yet, leads to the pay-password setup
        // screen instead of a withdrawal.
        type(w, R.id.et_withdraw_money, "100");
        click(w, R.id.withdrawButton);
        waitNext(w, AddBankcardPwdActivity.class);

        payPassword("123456");
        // This screen is given a balance of 99999.00, so its local check passes; the server still
        // refuses 5000 as over balance and records no withdrawal.
        WithdrawActivity stale = withdraw("99999.00", "1", ICBC);
        submitWithdraw(stale, "5000", "123456");
        toast("余额不足");
        assertEquals(0, Backend.db.getAsJsonArray("withdrawals").size());
    }

    @Test
    public void wrongPayPasswordShowsServerMessageAndWithdrawsNothing() {
        card("1", ICBC, "中国工商银行南山支行", "储蓄卡");
        payPassword("123456");
        WithdrawActivity w = withdraw("914.00", "1", ICBC);
        // "111111" differs from the stored "123456", so the server's message is shown, the screen
        // stays open and nothing is withdrawn.
        submitWithdraw(w, "100", "111111");
        toast("支付密码错误");
        assertFalse(w.isFinishing());
        assertEquals(0, Backend.db.getAsJsonArray("withdrawals").size());
    }

    /**
     * Fills old, new and repeated password and taps confirm; a non-null dialog is the expected
     * alert message, and null means the caller checks a toast instead.
     */
    private static void setPayPwd(String old, String pass, String repeat, String dialog) {
        SetPayPwdActivity a = start(SetPayPwdActivity.class);
        type(a, R.id.pay_old_pass, old);
        type(a, R.id.pay_new_pass, pass);
        type(a, R.id.pay_repetition_new_pass, repeat);
        click(a, R.id.btn_setPayPwdYes);
        if (dialog != null) {
            assertEquals(dialog, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void payPasswordRules() {
        payPassword("123456");
        // The first three refusals come from local checks shown in an alert: empty old password, a
        // five-digit new one, and a repeat that does not match.
        setPayPwd("", "654321", "654321", "密码不能为空");
        setPayPwd("123456", "65432", "65432", "支付密码为6位");
        setPayPwd("123456", "654321", "654320", "密码不一致，请重填");
        // The form passes local checks but the old password is wrong, so the server's toast
        // appears and the stored password stays "123456".
        setPayPwd("123450", "654321", "654321", null);
        toast("原支付密码错误");
        assertEquals("123456", payPassword());

        // Removes this user's pay password so the first-time setup screen is used; it refuses five
        // digits, then a mismatch, and stores nothing.
        Backend.db.getAsJsonObject("pay_passwords").remove(TestSupport.USERID);
        AddBankcardPwdActivity a = start(AddBankcardPwdActivity.class);
        type(a, R.id.et_setPayPassword, "12345");
        type(a, R.id.et_confirmPayPwd, "12345");
        click(a, R.id.bt_addbankcard_pwd_yes);
        assertEquals("支付密码应为6位", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_setPayPassword, "123456");
        type(a, R.id.et_confirmPayPwd, "654321");
        click(a, R.id.bt_addbankcard_pwd_yes);
        toast("两次输入的支付密码不一致");
        assertFalse(Backend.db.getAsJsonObject("pay_passwords").has(TestSupport.USERID));
    }

    @Test
    public void findPayPasswordRefusesWrongPictureCodeWrongSmsAndUnverifiedSet() {
        FoundPayPSActivity a = start(FoundPayPSActivity.class);
        // Ten digits is one short of a valid phone, so the SMS request is refused before the
        // picture code is checked.
        type(a, R.id.payPsFoundEdit, "1380013800");
        click(a, R.id.smsCodeBtn);
        assertEquals("请输入正确格式的手机号...", ShadowToast.getTextOfLatestToast());
        type(a, R.id.payPsFoundEdit, "13800138000");
        // Types "1111" when the shown code is "0000" and "0000" otherwise, so the typed code
        // always differs from the shown one.
        type(a, R.id.pictureNumCode, text(a, R.id.numberCode).equals("0000") ? "1111" : "0000");
        click(a, R.id.smsCodeBtn);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong picture code clears its field and sends no SMS, so "td_sms" gets no entry for
        // the phone.
        assertEquals("", text(a, R.id.pictureNumCode));
        assertFalse(Backend.db.getAsJsonObject("td_sms").has("13800138000"));

        type(a, R.id.pictureNumCode, text(a, R.id.numberCode));
        click(a, R.id.smsCodeBtn);
        toast("验证码已发送至13800138000");
        // "x" cannot match the SMS code, so the screen stays open.
        type(a, R.id.smsNumCode, "x");
        click(a, R.id.OkBtn);
        toast("验证码错误");
        assertFalse(a.isFinishing());

        // Opening the new-password screen directly skips phone verification: five digits fail the
        // local check, six digits are refused by the server, and no password is stored.
        SetPaymentNewPasswordAct s = start(SetPaymentNewPasswordAct.class);
        type(s, R.id.payPsEdit, "88888");
        click(s, R.id.OkBtn);
        assertEquals("支付密码必需为六位数字", ShadowToast.getTextOfLatestToast());
        type(s, R.id.payPsEdit, "888888");
        click(s, R.id.OkBtn);
        toast("请先验证手机号");
        assertFalse(Backend.db.getAsJsonObject("pay_passwords").has(TestSupport.USERID));
    }

    @Test
    public void emptyListsToastTheirMessage() {
        // Nothing seeded in this test, so both lists come up empty and each shows its own
        // empty-list toast.
        start(WithdrawRecordAcitvity.class);
        toast("暂无提现记录");
        start(BankCardActivity.class);
        toast("没有数据");
    }

    @Test
    public void notLoggedInGoesToLogin() {
        // With an empty userid, each of the three screens finishes itself, opens LoginActivity and
        // toasts session expired.
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "").commit();
        for (Class<? extends Activity> c : new Class[]{AccountBalanceActivity.class,
                WithdrawRecordAcitvity.class, ExpenseCalendarActivity.class}) {
            Activity a = start(c);
            waitFor(a::isFinishing);
            waitNext(a, LoginActivity.class);
            assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        }
        // The withdraw screen opens normally; it only redirects to login once a withdrawal is
        // submitted.
        WithdrawActivity w = withdraw("914.00", "1", ICBC);
        type(w, R.id.et_withdraw_money, "10");
        click(w, R.id.withdrawButton);
        waitFor(w::isFinishing);
        waitNext(w, LoginActivity.class);
    }
}
