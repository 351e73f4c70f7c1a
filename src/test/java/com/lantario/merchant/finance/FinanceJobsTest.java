/*
 * Walks the finance screens under Robolectric with user 1001 logged in: balance, withdrawal,
 * withdrawal records, income, bank cards, and the pay password set, change and recovery flows.
 * Tests seed cards and pay passwords by writing straight into Backend.db and drive each screen
 * with typed text and clicks. They then check toasts, started intents and the backend tables the
 * screens changed. A screen started for a result is either launched for real with the recorded
 * intent or answered by pick, which returns the extras the card picker would.
 */
package com.lantario.merchant.finance;

import static com.lantario.merchant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.AccountBalanceActivity;
import com.lantario.merchant.activity.AddBankCardActivity;
import com.lantario.merchant.activity.AddBankcardPwdActivity;
import com.lantario.merchant.activity.BankCardActivity;
import com.lantario.merchant.activity.ExpenseCalendarActivity;
import com.lantario.merchant.activity.FillInBankCardActivity;
import com.lantario.merchant.activity.FinanceActivity;
import com.lantario.merchant.activity.FoundPayPSActivity;
import com.lantario.merchant.activity.HomePageActivity;
import com.lantario.merchant.activity.PaymentCodeDiaLog;
import com.lantario.merchant.activity.SelectBankcardPopupWindow;
import com.lantario.merchant.activity.SetPayPwdActivity;
import com.lantario.merchant.activity.SetPaymentNewPasswordAct;
import com.lantario.merchant.activity.WithdrawActivity;
import com.lantario.merchant.activity.WithdrawRecordAcitvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * The card numbers double as display checks: ABC ends in 5671, shown as "(5671)", and ICBC is
     * shown masked.
     */
    static final String ICBC = "6222020200001234562";
    static final String ABC = "622848000012345671";

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Looking up through the decor view finds ids anywhere in the window, the same path used
        // for dialog views.
        return text(a.getWindow().getDecorView(), id);
    }

    static void toast(String expected) {
        // Only the latest toast is compared, so a toast quickly replaced by another never matches
        // and the wait fails after ten seconds.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the recorded queue, so successive calls
        // check successive starts. With none recorded, the intent is null and getComponent throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent waitNext(Activity a, Class<?> expected) {
        // Peeks, so the wait leaves the intent in place for next to consume and check.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, expected);
    }

    static ListView loaded(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // Waits only for an adapter, not for rows, unlike the customer tests' helper of the same
        // name.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Writes the card straight into the bankcards table under USERID; setUp resets the backend, so
     * cards last only for the current test.
     */
    static void card(String id, String banknum, String bankname, String banktype) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("userid", TestSupport.USERID);
        c.addProperty("banknum", banknum);
        c.addProperty("bankname", bankname);
        c.addProperty("banktype", banktype);
        Backend.db.getAsJsonArray("bankcards").add(c);
    }

    static void payPassword(String password) {
        // Pay passwords are kept per userid in pay_passwords, the same entry the getter below
        // reads back.
        Backend.db.getAsJsonObject("pay_passwords").addProperty(TestSupport.USERID, password);
    }

    static String payPassword() {
        return Backend.db.getAsJsonObject("pay_passwords").get(TestSupport.USERID).getAsString();
    }

    /** A Withdraw screen with the balance given and the card chosen as BankCardActivity returns it. */
    static WithdrawActivity withdraw(String balance, String cardId, String banknum) {
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("accountBalance", balance));
        pick(w, cardId, banknum);
        return w;
    }

    /** Types the amount, confirms, and enters the pay password in the six-digit dialog. */
    static void submitWithdraw(WithdrawActivity w, String amount, String password) {
        type(w, R.id.et_withdraw_money, amount);
        click(w, R.id.withdrawButton);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentCodeDiaLog);
        typePayPassword(password);
    }

    static void pick(WithdrawActivity w, String cardId, String banknum) {
        Intent picked = new Intent().putExtra("bankCardId", cardId).putExtra("bankCardNumber", banknum)
                .putExtra("bankCardType", "储蓄卡").putExtra("bankCardName", "中国工商银行");
        click(w, R.id.selectBankCard);
        // The click starts the picker for a result. The request is taken from the for-result
        // queue, and the same start is drained from the plain queue so a later next() does not see
        // it. receiveResult then answers with ResponseActivityCode and extras whose bank name and
        // type are fixed, whatever card is passed.
        Intent asked = shadowOf(w).getNextStartedActivityForResult().intent;
        shadowOf(w).getNextStartedActivity();
        shadowOf(w).receiveResult(asked, BankCardActivity.ResponseActivityCode, picked);
    }

    static void typePayPassword(String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if another dialog is on top, so the password never goes into the wrong
        // window.
        assertTrue(d instanceof PaymentCodeDiaLog);
        ((EditText) d.findViewById(R.id.payment_code_pwd)).setText(pwd);
        d.findViewById(R.id.payment_code_confirm).performClick();
    }

    @Test
    public void financeHubOpensBalanceRecordsAndIncome() {
        FinanceActivity a = start(FinanceActivity.class);
        click(a, R.id.finance_balance);
        next(a, AccountBalanceActivity.class);
        click(a, R.id.finance_withdrawRecord);
        next(a, WithdrawRecordAcitvity.class);
        click(a, R.id.finance_ExpenseCalendar);
        next(a, ExpenseCalendarActivity.class);
        // Back ends the hub itself rather than starting another screen.
        click(a, R.id.financeBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void balanceWithoutCardOffersToAddOneAndWithCardOpensWithdraw() {
        AccountBalanceActivity a = start(AccountBalanceActivity.class);
        waitFor(() -> text(a, R.id.tv_accountbalance_textBalance).equals("914.00元"));
        toast("没有数据");
        // Without a card, withdraw asks whether to add one; accepting opens BankCardActivity and
        // closes the balance screen.
        click(a, R.id.btn_withdraw);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还未添加银行卡，是否添加", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitNext(a, BankCardActivity.class);
        assertTrue(a.isFinishing());

        card("1", ICBC, "中国工商银行深圳分行", "储蓄卡");
        AccountBalanceActivity b = start(AccountBalanceActivity.class);
        // The test takes a plain-colour background on the withdraw button as the sign that the new
        // card has been loaded before it clicks.
        waitFor(() -> b.findViewById(R.id.btn_withdraw).getBackground() instanceof ColorDrawable);
        click(b, R.id.btn_withdraw);
        // The balance is passed on without the 元 suffix shown on screen.
        assertEquals("914.00", next(b, WithdrawActivity.class).getStringExtra("accountBalance"));
    }

    @Test
    public void bankCardsListDeleteAndPickForWithdraw() {
        card("1", ICBC, "中国工商银行深圳分行", "储蓄卡");
        card("2", ABC, "中国农业银行南山支行", "储蓄卡");
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("accountBalance", "914.00"));
        click(w, R.id.selectBankCard);
        Intent forResult = shadowOf(w).getNextStartedActivityForResult().intent;
        // The real picker is started with the recorded for-result intent, so its result can later
        // be fed back to the withdraw screen.
        BankCardActivity b = start(BankCardActivity.class, forResult);
        ListView list = loaded(b, R.id.lv_bankCardList);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("中国工商银行深圳分行", text(first, R.id.tv_bankcard_bankname));
        // The mask drops the first and last three digits: 6222020200001234562 loses 622 and 562,
        // leaving 2020200001234 between the asterisks.
        assertEquals("***2020200001234***", text(first, R.id.tv_banknumber));

        first.findViewById(R.id.bt_delete_bankcard).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The question joins bank name, card type and 吗？, here 中国工商银行深圳分行 + 储蓄卡.
        assertEquals("中国工商银行深圳分行储蓄卡吗？", text(ask.getWindow().getDecorView(), R.id.dialog_message));
        ask.findViewById(R.id.dialog_positive).performClick();
        toast("删除成功");
        assertEquals(1, Backend.where("bankcards", "userid", TestSupport.USERID).size());
        // Deleting removes the card from the backend table and from the list, two cards down to
        // one.
        assertEquals(1, list.getAdapter().getCount());

        // The remaining row is card 2 (ABC). Clicking it sets ResponseActivityCode, and feeding
        // that result back shows its type, its last four digits 5671 and its id 2.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(BankCardActivity.ResponseActivityCode, shadowOf(b).getResultCode());
        shadowOf(w).receiveResult(forResult, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals("储蓄卡", text(w, R.id.tv_select_bankcard));
        assertEquals("(5671)", text(w, R.id.tv_select_bankcardnumber));
        assertEquals("2", text(w, R.id.tv_savemoney_bankcardId));
    }

    @Test
    public void addCardFindsBankSendsCodeStoresCardThenAsksForPayPassword() {
        AddBankCardActivity a = start(AddBankCardActivity.class);
        type(a, R.id.et_bankcard_name, "王明");
        type(a, R.id.et_bankcardnumber, ICBC);
        click(a, R.id.bt_xia_yi_bu);
        Intent fill = waitNext(a, FillInBankCardActivity.class);
        // Only a cardholder name and the card number were typed, so bank name and card type come
        // from the number.
        assertEquals("中国工商银行", fill.getStringExtra("bankname"));
        assertEquals("储蓄卡", fill.getStringExtra("bankcardType"));

        FillInBankCardActivity f = start(FillInBankCardActivity.class, fill);
        assertEquals("中国工商银行", text(f, R.id.tv_bankname));
        type(f, R.id.et_bankcard_phonenumber, "13800138000");
        click(f, R.id.verificationCode);
        toast("验证码已发送");
        // A label of the form (N)秒 shows that the resend countdown has started.
        waitFor(() -> text(f, R.id.verificationCode).matches("\\(\\d+\\)秒"));
        // The sent code is read back from bank_sms under the key userid:phone, here
        // 1001:13800138000.
        String code = Backend.db.getAsJsonObject("bank_sms").get("1001:13800138000").getAsString();
        type(f, R.id.et_bankname_kai, "深圳分行");
        type(f, R.id.et_verificationCode, code);
        click(f, R.id.bt_verificationCode_yes);
        Intent pwd = waitNext(f, AddBankcardPwdActivity.class);
        // The card table starts empty, so the new card gets id 1, which is handed on to the
        // password step. Its stored name joins the bank and the typed branch: 中国工商银行 + 深圳分行.
        assertEquals("1", pwd.getStringExtra("id"));
        JsonObject stored = Backend.where("bankcards", "banknum", ICBC).get(0).getAsJsonObject();
        assertEquals("中国工商银行深圳分行", stored.get("bankname").getAsString());
        assertEquals("王明", stored.get("cardholder").getAsString());
    }

    @Test
    public void setPayPasswordThenWithdraw() {
        AddBankcardPwdActivity a = start(AddBankcardPwdActivity.class, new Intent().putExtra("id", "1"));
        type(a, R.id.et_setPayPassword, "123456");
        type(a, R.id.et_confirmPayPwd, "123456");
        click(a, R.id.bt_addbankcard_pwd_yes);
        toast("支付密码设置成功");
        next(a, WithdrawActivity.class);
        assertEquals("123456", payPassword());
    }

    @Test
    public void withdrawChecksPasswordLowersBalanceAndWritesRecord() {
        card("1", ICBC, "中国工商银行深圳分行", "储蓄卡");
        payPassword("123456");
        WithdrawActivity w = start(WithdrawActivity.class);
        // No accountBalance extra is given, so the screen fetches the balance itself before
        // withdraw-all can copy it.
        waitFor(() -> text(w, R.id.tv_withdraw_mymoney).equals("914.00"));
        click(w, R.id.tv_withdraw_all);
        assertEquals("914.00", text(w, R.id.et_withdraw_money));
        pick(w, "1", ICBC);
        submitWithdraw(w, "100", "123456");
        toast("提现申请成功");
        assertTrue(w.isFinishing());
        JsonObject record = Backend.db.getAsJsonArray("withdrawals").get(0).getAsJsonObject();
        // Amounts are stored with two decimals, so 100 is recorded as 100.00 and the balance drops
        // 914.00 - 100.00 = 814.00.
        assertEquals("100.00", record.get("money").getAsString());
        AccountBalanceActivity b = start(AccountBalanceActivity.class);
        waitFor(() -> text(b, R.id.tv_accountbalance_textBalance).equals("814.00元"));
    }

    @Test
    public void withdrawRecordsListWhatExtractWroteAndIncomeListsPaidOrders() {
        card("1", ICBC, "中国工商银行深圳分行", "储蓄卡");
        payPassword("123456");
        WithdrawActivity w = withdraw("914.00", "1", ICBC);
        submitWithdraw(w, "50.5", "123456");
        toast("提现申请成功");
        // A copy of the pending record with a reason added gives a second, refused withdrawal in
        // the table.
        JsonObject refused = Backend.db.getAsJsonArray("withdrawals").get(0).getAsJsonObject().deepCopy();
        refused.addProperty("reason", "银行卡信息错误");
        Backend.db.getAsJsonArray("withdrawals").add(refused);

        WithdrawRecordAcitvity r = start(WithdrawRecordAcitvity.class);
        ListView records = loaded(r, R.id.myWithdrawRecord);
        assertEquals(2, records.getAdapter().getCount());
        // Position 1 is bound into position 0's view, so colour left over from the other record
        // would show. The pending record must not be orange, and 50.5 reads 50.50.
        View rec = records.getAdapter().getView(1, row(records, 0), records);
        int orange = r.getColor(R.color.orange);
        assertNotEquals(orange, ((TextView) rec.findViewById(R.id.listMoneyItem)).getCurrentTextColor());
        assertNotEquals(orange, ((TextView) rec.findViewById(R.id.listWithdrawStatusItem)).getCurrentTextColor());
        assertEquals("50.50", text(rec, R.id.listMoneyItem));
        assertEquals("审核中", text(rec, R.id.listWithdrawStatusItem));
        // The bank line is the stored bank name followed by the full card number in parentheses.
        assertEquals("中国工商银行深圳分行(" + ICBC + ")", text(rec, R.id.listBankCardItem));

        ExpenseCalendarActivity e = start(ExpenseCalendarActivity.class);
        ListView income = loaded(e, R.id.myExpenseCalendar);
        // Income lists the six paid orders of the seeded data.
        assertEquals(6, income.getAdapter().getCount());
        View first = row(income, 0);
        assertEquals("13900000001", text(first, R.id.myPhoneNumberItem));
        assertEquals("机油滤清器", text(first, R.id.carWashItem));
        assertEquals("90.00", text(first, R.id.expenditureItem));
    }

    @Test
    public void changePayPasswordChecksOldAndStoresNew() {
        payPassword("123456");
        SetPayPwdActivity a = start(SetPayPwdActivity.class);
        type(a, R.id.pay_old_pass, "123456");
        type(a, R.id.pay_new_pass, "654321");
        type(a, R.id.pay_repetition_new_pass, "654321");
        click(a, R.id.btn_setPayPwdYes);
        toast("支付密码修改成功");
        // A successful change sends the user home and closes the screen; the stored password is
        // then 654321.
        next(a, HomePageActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("654321", payPassword());
    }

    @Test
    public void findPayPasswordWithPictureCodeSmsCheckAndNewPassword() {
        FoundPayPSActivity a = start(FoundPayPSActivity.class);
        View ok = a.findViewById(R.id.OkBtn);
        // OK stays disabled until both the phone and the picture code are filled in.
        assertFalse(ok.isEnabled());
        type(a, R.id.payPsFoundEdit, "13800138000");
        // The picture code is read back from the screen's own four-digit text, so the test need
        // not know how it is made.
        String picture = text(a, R.id.numberCode);
        assertTrue(picture.matches("\\d{4}"));
        type(a, R.id.pictureNumCode, picture);
        assertTrue(ok.isEnabled());
        click(a, R.id.smsCodeBtn);
        toast("验证码已发送至13800138000");
        // The SMS code is read from td_sms under the phone number.
        String sms = Backend.db.getAsJsonObject("td_sms").getAsJsonObject("13800138000").get("code").getAsString();
        type(a, R.id.smsNumCode, sms);
        click(a, R.id.OkBtn);
        waitNext(a, SetPaymentNewPasswordAct.class);
        assertTrue(a.isFinishing());

        // The new-password screen gets no extras from the test, yet the stored password under
        // USERID becomes 888888.
        SetPaymentNewPasswordAct s = start(SetPaymentNewPasswordAct.class);
        type(s, R.id.payPsEdit, "888888");
        click(s, R.id.OkBtn);
        toast("新支付密码设置成功");
        assertTrue(s.isFinishing());
        assertEquals("888888", payPassword());
    }

    @Test
    public void selectBankcardPopupListsCardsAndAnswersRowsCancelAndAdd() throws Exception {
        card("1", ICBC, "中国工商银行深圳分行", "储蓄卡");
        card("2", ABC, "中国农业银行南山支行", "信用卡");
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("accountBalance", "914.00"));
        // The popup opener and its field are private, so they are reached by reflection; renaming
        // either breaks this test with NoSuchMethodException or NoSuchFieldException.
        Method open = WithdrawActivity.class.getDeclaredMethod("initSetPopWindowBankCards");
        open.setAccessible(true);
        Field field = WithdrawActivity.class.getDeclaredField("selectBankcardPopupWindow");
        field.setAccessible(true);

        open.invoke(w);
        SelectBankcardPopupWindow p = (SelectBankcardPopupWindow) field.get(w);
        assertTrue(p.isShowing());
        ListView list = (ListView) p.getContentView().findViewById(R.id.select_bankcard_bankcardlist);
        waitFor(() -> list.getAdapter() != null);
        View second = row(list, 1);
        assertEquals("信用卡", text(second, R.id.tv_bankcardlist_bankname));
        assertEquals("(5671)", text(second, R.id.tv_bankcardlist_banknumber));
        // Picking row 1 closes the popup. The chosen id 2 reaches the screen later, so it is
        // awaited, and card 2's type 信用卡 replaces the label.
        list.performItemClick(second, 1, 0);
        assertFalse(p.isShowing());
        waitFor(() -> text(w, R.id.tv_savemoney_bankcardId).equals("2"));
        assertEquals("信用卡", text(w, R.id.tv_select_bankcard));

        open.invoke(w);
        ((SelectBankcardPopupWindow) field.get(w)).getContentView().findViewById(R.id.select_bankcard_cancel).performClick();
        // Cancel resets the label to 请选择银行卡 and toasts the same words.
        assertEquals("请选择银行卡", text(w, R.id.tv_select_bankcard));
        toast("请选择银行卡");

        open.invoke(w);
        ((SelectBankcardPopupWindow) field.get(w)).getContentView().findViewById(R.id.rl_add_new_bankcard).performClick();
        // Add new card leads to the card list screen, not straight to the add form.
        next(w, BankCardActivity.class);
    }
}
