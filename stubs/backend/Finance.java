/*
 * Part of the backend stand-in (see Backend.java): the paths for balance, withdrawals, bank cards and the pay password,
 * worked on the state in Backend.db (bank cards, withdrawals, pay passwords, SMS codes and the BIN table from
 * seed-finance.json; income from the paid orders of seed-orders.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;


/**
 * register loads the finance seed and binds fourteen routes, whose handlers change Backend.db in
 * place. The balance is Orders.income less every withdrawal, so a successful extract lowers it at
 * once by adding its record. SMS codes from smsCode are only stored, under userid:phone in
 * bank_sms or under the phone in td_sms, and bank_add or tdSetPassword removes the entry once it
 * is used; tdSendSms also returns the code in its answer. The TdApi routes must run as sendsms,
 * then check to mark the phone verified, then setPassword. Api routes answer through Backend.ok or
 * answer and throw Backend.Fail, while TdApi routes first check access_token and return errcode
 * objects.
 */
final class Finance {

    private static final Random RANDOM = new Random();

    private Finance() {
    }

    static void register() throws Exception {
        Backend.seed("seed-finance.json");
        Backend.routes.put("Api/Business/bank_show", Finance::bankShow);
        Backend.routes.put("Api/Business/bank_del", Finance::bankDel);
        Backend.routes.put("Api/Business/get_bankinfo", Finance::bankInfo);
        Backend.routes.put("Api/Sms/business_addbank_sms", Finance::addBankSms);
        Backend.routes.put("Api/Business/bank_add", Finance::bankAdd);
        Backend.routes.put("Api/Business/setbusiness", Finance::setBusiness);
        Backend.routes.put("Api/Business/setstatec", Finance::setStatec);
        Backend.routes.put("Api/Business/extract", Finance::extract);
        Backend.routes.put("Api/Balance/tixian_log", Finance::withdrawLog);
        Backend.routes.put("Api/Business/consumption", Finance::consumption);
        Backend.routes.put("Api/Business/pay_pass", Finance::payPass);
        Backend.routes.put("TdApi/Business/sendsms", Finance::tdSendSms);
        Backend.routes.put("TdApi/Business/check", Finance::tdCheck);
        Backend.routes.put("TdApi/Business/setPassword", Finance::tdSetPassword);
    }

    /** The balance: the income less what was withdrawn. */
    static BigDecimal balance(String userid) {
        BigDecimal balance = Orders.income(userid);
        if (Backend.db.has("withdrawals")) {
            for (JsonElement e : Backend.where("withdrawals", "userid", userid)) {
                balance = balance.subtract(e.getAsJsonObject().get("money").getAsBigDecimal());
            }
        }
        return balance;
    }

    private static String userid(Backend.Request r) {
        return Backend.merchant(r).get("userid").getAsString();
    }

    private static JsonObject card(String userid, String id) {
        for (JsonElement e : Backend.where("bankcards", "userid", userid)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String payPassword(String userid) {
        JsonElement p = Backend.db.getAsJsonObject("pay_passwords").get(userid);
        return p == null ? null : p.getAsString();
    }

    private static String smsCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static String time(String unixSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(Long.parseLong(unixSeconds) * 1000));
    }

    private static Object bankShow(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.where("bankcards", "userid", userid(r))) {
            JsonObject c = e.getAsJsonObject(), row = new JsonObject();
            for (String field : new String[]{"id", "banknum", "bankname", "banktype"}) {
                row.add(field, c.get(field));
            }
            list.add(row);
        }
        return Backend.ok(list);
    }

    private static Object bankDel(Backend.Request r) {
        JsonObject c = card(userid(r), r.param("id"));
        if (c == null) {
            throw new Backend.Fail(1, "银行卡不存在");
        }
        Backend.db.getAsJsonArray("bankcards").remove(c);
        return Backend.answer(0, "删除成功", null);
    }

    /** Bank and card type from the longest matching BIN (the card number's leading digits). */
    private static Object bankInfo(Backend.Request r) {
        userid(r);
        String banknum = r.param("banknum");
        JsonObject found = null;
        for (JsonElement e : Backend.db.getAsJsonArray("bank_bins")) {
            String bin = e.getAsJsonObject().get("bin").getAsString();
            if (banknum.startsWith(bin) && (found == null || bin.length() > found.get("bin").getAsString().length())) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            throw new Backend.Fail(1, "无法识别该银行卡，请核对卡号");
        }
        JsonObject data = new JsonObject();
        data.add("bankname", found.get("bankname"));
        data.add("banktype", found.get("banktype"));
        return Backend.ok(data);
    }

    private static Object addBankSms(Backend.Request r) {
        String userid = userid(r);
        String phone = r.param("phonenum");
        if (!phone.matches("1[34578]\\d{9}")) {
            throw new Backend.Fail(1, "手机号码不正确");
        }
        String code = smsCode();
        Backend.db.getAsJsonObject("bank_sms").addProperty(userid + ":" + phone, code);
        return Backend.answer(0, "验证码已发送", null);
    }

    private static Object bankAdd(Backend.Request r) {
        String userid = userid(r);
        JsonObject sms = Backend.db.getAsJsonObject("bank_sms");
        String key = userid + ":" + r.param("bankphone");
        if (!sms.has(key) || !sms.get(key).getAsString().equals(r.param("vf_code"))) {
            throw new Backend.Fail(1, "验证码错误");
        }
        for (JsonElement e : Backend.where("bankcards", "userid", userid)) {
            if (e.getAsJsonObject().get("banknum").getAsString().equals(r.param("banknum"))) {
                throw new Backend.Fail(1, "该银行卡已添加");
            }
        }
        sms.remove(key);
        JsonObject c = new JsonObject();
        c.addProperty("id", Backend.nextId("bankcards", "id"));
        c.addProperty("userid", userid);
        for (String field : new String[]{"banknum", "bankname", "banktype", "bankphone", "cardholder"}) {
            c.addProperty(field, r.param(field));
        }
        Backend.db.getAsJsonArray("bankcards").add(c);
        JsonObject data = new JsonObject();
        data.add("id", c.get("id"));
        data.addProperty("is_payment", payPassword(userid) == null ? 0 : 1);
        return Backend.answer(0, "添加成功", data);
    }

    private static void checkNewPassword(String password) {
        if (!password.matches("\\d{6}")) {
            throw new Backend.Fail(1, "支付密码应为6位数字");
        }
    }

    /** Sets the first pay password. */
    private static Object setBusiness(Backend.Request r) {
        String userid = userid(r);
        if (payPassword(userid) != null) {
            throw new Backend.Fail(1, "已设置过支付密码");
        }
        checkNewPassword(r.param("payment"));
        if (!r.param("payment").equals(r.param("qpayment"))) {
            throw new Backend.Fail(1, "两次输入的支付密码不一致");
        }
        Backend.db.getAsJsonObject("pay_passwords").addProperty(userid, r.param("payment"));
        return Backend.answer(0, "支付密码设置成功", null);
    }

    /** data 99 when a pay password is set, 0 when not. */
    private static Object setStatec(Backend.Request r) {
        return Backend.ok(payPassword(userid(r)) == null ? 0 : 99);
    }

    private static Object extract(Backend.Request r) {
        String userid = userid(r);
        String password = payPassword(userid);
        if (password == null) {
            throw new Backend.Fail(1, "请先设置支付密码");
        }
        if (!password.equals(r.param("password"))) {
            throw new Backend.Fail(1, "支付密码错误");
        }
        JsonObject c = card(userid, r.param("bank_id"));
        if (c == null) {
            throw new Backend.Fail(1, "银行卡不存在");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Backend.Fail(1, "提现金额不正确");
        }
        if (money.signum() <= 0) {
            throw new Backend.Fail(1, "提现金额不正确");
        }
        if (money.compareTo(balance(userid)) > 0) {
            throw new Backend.Fail(1, "余额不足");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", Backend.nextId("withdrawals", "id"));
        w.addProperty("userid", userid);
        w.addProperty("money", money.toPlainString());
        w.add("bank_id", c.get("id"));
        w.add("bankname", c.get("bankname"));
        w.add("banknum", c.get("banknum"));
        w.addProperty("atime", String.valueOf(System.currentTimeMillis() / 1000));
        w.addProperty("reason", "审核中");
        Backend.db.getAsJsonArray("withdrawals").add(w);
        return Backend.answer(0, "提现申请成功", null);
    }

    /** The merchant's withdrawals, newest first. */
    private static Object withdrawLog(Backend.Request r) {
        JsonArray mine = Backend.where("withdrawals", "userid", userid(r));
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject w = mine.get(i).getAsJsonObject(), row = new JsonObject();
            row.addProperty("atime", time(w.get("atime").getAsString()));
            for (String field : new String[]{"money", "reason", "bankname", "banknum"}) {
                row.add(field, w.get(field));
            }
            list.add(row);
        }
        return Backend.answer(0, list.size() == 0 ? "暂无提现记录" : "成功", list);
    }

    /** The customers' paid orders (state 2 to ship, 3 shipped, 4 done): the merchant's income. */
    private static Object consumption(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Backend.where("orders", "userid", userid(r))) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("state").getAsInt() < 2) {
                continue;
            }
            JsonObject row = new JsonObject();
            JsonArray customer = Backend.where("customers", "id", o.get("customer_id").getAsString());
            String head = "";
            if (customer.size() > 0) {
                row.add("phonenum", customer.get(0).getAsJsonObject().get("phonenum"));
                head = customer.get(0).getAsJsonObject().get("head").getAsString();
                head = head.contains("/Uploads/") ? head.substring(head.indexOf("/Uploads/")) : head;
            } else {
                row.add("phonenum", o.get("tel"));
            }
            row.add("goods_name", o.get("goods_name"));
            row.add("goods_price", o.get("pay_price"));
            row.addProperty("ordertime", time(o.get("ordertime").getAsString()));
            row.addProperty("head", head);
            list.add(row);
        }
        return Backend.answer(0, list.size() == 0 ? "暂无收入记录" : "成功", list);
    }

    private static Object payPass(Backend.Request r) {
        String userid = userid(r);
        String password = payPassword(userid);
        if (password == null) {
            throw new Backend.Fail(1, "请先设置支付密码");
        }
        if (!password.equals(r.param("oldpass"))) {
            throw new Backend.Fail(1, "原支付密码错误");
        }
        checkNewPassword(r.param("newpass"));
        Backend.db.getAsJsonObject("pay_passwords").addProperty(userid, r.param("newpass"));
        return Backend.answer(0, "支付密码修改成功", null);
    }

    /** TdApi answers: {"errcode":..,"errmsg":..,"data":..}. */
    private static JsonObject td(int errcode, String errmsg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errmsg", errmsg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static boolean tokenOk(Backend.Request r) {
        return Backend.db.get("td_access_token").getAsString().equals(r.param("access_token"));
    }

    /** Sends a code to the merchant's own phone, for finding the pay password. */
    private static Object tdSendSms(Backend.Request r) {
        if (!tokenOk(r)) {
            return td(40001, "access_token无效", null);
        }
        JsonObject m = Backend.merchantById(r.param("userid"));
        if (m == null) {
            return td(188, "登录已失效，请重新登录", null);
        }
        String phone = r.param("phone");
        if (!m.get("phnum").getAsString().equals(phone)) {
            return td(1, "手机号与账号绑定的手机号不一致", null);
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("code", smsCode());
        sent.addProperty("userid", r.param("userid"));
        sent.addProperty("verified", false);
        Backend.db.getAsJsonObject("td_sms").add(phone, sent);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.add("smscode", sent.get("code"));
        return td(0, "ok", data);
    }

    private static Object tdCheck(Backend.Request r) {
        if (!tokenOk(r)) {
            return td(40001, "access_token无效", null);
        }
        JsonObject sent = Backend.db.getAsJsonObject("td_sms").getAsJsonObject(r.param("phone"));
        if (sent == null || !sent.get("code").getAsString().equals(r.param("smscode"))) {
            return td(1, "验证码错误", null);
        }
        sent.addProperty("verified", true);
        return td(0, "ok", null);
    }

    /** Sets a new pay password without the old one, once the merchant's phone was verified by check. */
    private static Object tdSetPassword(Backend.Request r) {
        if (!tokenOk(r)) {
            return td(40001, "access_token无效", null);
        }
        String userid = r.param("userid");
        if (Backend.merchantById(userid) == null) {
            return td(188, "登录已失效，请重新登录", null);
        }
        JsonObject sms = Backend.db.getAsJsonObject("td_sms");
        String verifiedPhone = null;
        for (String phone : sms.keySet()) {
            JsonObject sent = sms.getAsJsonObject(phone);
            if (sent.get("userid").getAsString().equals(userid) && sent.get("verified").getAsBoolean()) {
                verifiedPhone = phone;
            }
        }
        if (verifiedPhone == null) {
            return td(1, "请先验证手机号", null);
        }
        if (!r.param("paypwd").matches("\\d{6}")) {
            return td(1, "支付密码应为6位数字", null);
        }
        sms.remove(verifiedPhone);
        Backend.db.getAsJsonObject("pay_passwords").addProperty(userid, r.param("paypwd"));
        return td(0, "ok", null);
    }
}
