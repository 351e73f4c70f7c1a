/*
 * Part of the backend stand-in (see Backend.java): the merchant's account, login, profile, photos and
 * settings paths, worked on the state in Backend.db.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Random;

final class Merchant {

    private static final Random RANDOM = new Random();

    private Merchant() {
    }

    static void register() throws Exception {
        Backend.seed("seed.json");
        Backend.files.put("/Uploads/cover/1001.png", Backend.resource("merchant-cover.png"));
        Backend.files.put("/apk/merchant-3.3.apk", Backend.resource("merchant-update.apk"));
        Backend.routes.put("Api/Login/login", Merchant::login);
        Backend.routes.put("Api/Login/logout", Merchant::logout);
        Backend.routes.put("Api/Sms/business_reset_sms", Merchant::resetSms);
        Backend.routes.put("Api/Login/password_update_two", Merchant::resetPassword);
        Backend.routes.put("Api/Business/login_pass", Merchant::changePassword);
        Backend.routes.put("Api/Business/own_show", Merchant::ownShow);
        Backend.routes.put("Api/Business/business_balance", Merchant::balance);
        Backend.routes.put("Api/Index/appUpdate/type/1", Merchant::appUpdate);
        Backend.routes.put("Api/Check/business_app", Merchant::checkApp);
    }

    private static Object login(Backend.Request r) {
        JsonObject m = Backend.merchantByPhone(r.param("phnum"));
        if (m == null || !m.get("password").getAsString().equals(r.param("password"))) {
            throw new Backend.Fail(1, "账号或密码错误");
        }
        Backend.openSession(r, m.get("userid").getAsString());
        JsonObject data = new JsonObject();
        data.add("userid", m.get("userid"));
        return Backend.answer(0, "登录成功", data);
    }

    /** Ends the session of the request's cookie, if it sent one. */
    private static Object logout(Backend.Request r) {
        Backend.sessions.remove(r.cookies.get("PHPSESSID"));
        return Backend.answer(0, "退出成功", null);
    }

    /** Sends (here: answers) a 6-digit reset code for a registered phone and remembers it. */
    private static Object resetSms(Backend.Request r) {
        JsonObject m = Backend.merchantByPhone(r.param("phnum"));
        if (m == null) {
            throw new Backend.Fail(1, "该手机号未注册");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        m.addProperty("reset_code", code);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return Backend.answer(0, "验证码已发送", data);
    }

    /** Sets a new password for a phone that was sent a reset code. */
    private static Object resetPassword(Backend.Request r) {
        JsonObject m = Backend.merchantByPhone(r.param("phnum"));
        if (m == null) {
            throw new Backend.Fail(1, "该手机号未注册");
        }
        if (!m.has("reset_code")) {
            throw new Backend.Fail(1, "请先获取验证码");
        }
        String password = r.param("password");
        if (!password.equals(r.param("cf_password"))) {
            throw new Backend.Fail(1, "两次密码不一致");
        }
        if (password.length() < 6) {
            throw new Backend.Fail(1, "密码长度不能少于六位");
        }
        m.remove("reset_code");
        m.addProperty("password", password);
        return Backend.answer(0, "密码重置成功，请重新登录", null);
    }

    private static Object changePassword(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        if (!m.get("password").getAsString().equals(r.param("oldpass"))) {
            throw new Backend.Fail(1, "原密码错误");
        }
        if (r.param("newpass").isEmpty()) {
            throw new Backend.Fail(1, "新密码不能为空");
        }
        m.addProperty("password", r.param("newpass"));
        return Backend.answer(0, "密码修改成功，请重新登录", null);
    }

    /** The home page: shop name, cover, total income and the review count and average grade. */
    private static Object ownShow(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        String userid = m.get("userid").getAsString();
        JsonArray reviews = Customers.reviews(userid);
        BigDecimal grades = BigDecimal.ZERO;
        for (JsonElement e : reviews) {
            grades = grades.add(e.getAsJsonObject().get("grade").getAsBigDecimal());
        }
        JsonObject data = new JsonObject();
        data.add("shopname", m.get("shopname"));
        data.add("cover_picture", m.get("cover_picture"));
        data.addProperty("general_income", Orders.income(userid).toPlainString());
        data.addProperty("count", String.valueOf(reviews.size()));
        data.addProperty("average", reviews.size() == 0 ? "0.0"
                : grades.divide(BigDecimal.valueOf(reviews.size()), 1, BigDecimal.ROUND_HALF_UP).toPlainString());
        return Backend.ok(data);
    }

    private static Object balance(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        return Backend.ok(Finance.balance(m.get("userid").getAsString()).toPlainString());
    }

    /** The latest app version; here "message" is an object (num, des, time, download). */
    private static Object appUpdate(Backend.Request r) {
        JsonObject version = Backend.db.getAsJsonObject("app_version");
        JsonObject message = new JsonObject();
        for (String key : new String[]{"num", "des", "time", "download"}) {
            message.add(key, version.get(key));
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("message", message);
        return o;
    }

    /** The released version and the latest one; equal when there is nothing new. */
    private static Object checkApp(Backend.Request r) {
        JsonObject version = Backend.db.getAsJsonObject("app_version");
        JsonObject data = new JsonObject();
        data.add("app_release", version.get("release"));
        data.add("app_update", version.get("num"));
        return Backend.ok(data);
    }
}
