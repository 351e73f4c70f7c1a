/*
 * Part of the backend stand-in (see Backend.java): the paths for customers, coupons and reviews,
 * worked on the state in Backend.db (customers and orders from seed-orders.json; reviews and
 * coupons from seed-customers.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;


/**
 * register loads the seed, points each review image path in Backend.files at one bundled picture,
 * and binds six routes. Each handler finds the merchant from the request and reads Backend.db
 * arrays filtered by userid. Money totals come from spent, which adds pay_price over the
 * customer's orders with state 2 or higher and rounds to two places, so countMember's sum and
 * myCustomer's money use the same rule. Only evaluationList wraps its result with Backend.ok; the
 * other handlers return bare JSON. Times are Unix seconds, sorted newest first and shown in
 * Asia/Shanghai time.
 */
final class Customers {

    /** Reviews per page of Business/evaluation_list. */
    static final int PAGE_SIZE = 5;

    private Customers() {
    }

    static void register() throws Exception {
        Backend.seed("seed-customers.json");
        byte[] picture = Backend.resource("customers-review.png");
        for (JsonElement e : Backend.db.getAsJsonArray("reviews")) {
            for (JsonElement path : e.getAsJsonObject().getAsJsonArray("image")) {
                Backend.files.put(path.getAsString(), picture);
            }
        }
        Backend.routes.put("Api/Businesscustomer/countMember", Customers::countMember);
        Backend.routes.put("Api/Businesscustomer/mycustomer", Customers::myCustomer);
        Backend.routes.put("Api/Businesscustomer/myorder", Customers::myOrder);
        Backend.routes.put("Api/Businesscustomer/myorderDetail", Customers::myOrderDetail);
        Backend.routes.put("Api/Businesscustomer/canshare", Customers::canShare);
        Backend.routes.put("Api/Business/evaluation_list", Customers::evaluationList);
    }

    /** The reviews of the merchant's shop, each with its "grade" (1 to 5). */
    static JsonArray reviews(String userid) {
        return Backend.db.has("reviews") ? Backend.where("reviews", "userid", userid) : new JsonArray();
    }

    /** {count, sum}: how many customers the merchant has and what they spent in all (bare object). */
    static Object countMember(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray customers = Backend.where("customers", "userid", userid);
        for (JsonElement c : customers) {
            sum = sum.add(spent(userid, s(c.getAsJsonObject(), "id")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(customers.size()));
        o.addProperty("sum", sum.toPlainString());
        return o;
    }

    /** The merchant's customers with what each spent there (bare array). */
    static Object myCustomer(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonElement e : Backend.where("customers", "userid", userid)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "nickname", "phonenum", "head", "level"}) {
                row.addProperty(f, s(c, f));
            }
            row.addProperty("money", spent(userid, s(c, "id")).toPlainString());
            rows.add(row);
        }
        return rows;
    }

    /** The orders of customer mid at the merchant, newest first (bare array). */
    static Object myOrder(Backend.Request r) {
        JsonObject merchant = Backend.merchant(r);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : orders(s(merchant, "userid"))) {
            if (s(o, "customer_id").equals(r.param("mid")) && !o.has("deleted")) {
                orders.add(o);
            }
        }
        orders.sort((a, b) -> Long.compare(Long.parseLong(s(b, "ordertime")), Long.parseLong(s(a, "ordertime"))));
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject row = new JsonObject();
            row.addProperty("id", s(o, "id"));
            row.addProperty("ordertime", time(s(o, "ordertime")));
            row.addProperty("goods_name", s(o, "goods_name"));
            row.addProperty("busi_name", s(merchant, "shopname"));
            row.addProperty("pay_price", s(o, "pay_price"));
            rows.add(row);
        }
        return rows;
    }

    /** One order of the merchant with its customer's phone and the shared commission (bare object). */
    static Object myOrderDetail(Backend.Request r) {
        JsonObject merchant = Backend.merchant(r);
        for (JsonObject o : orders(s(merchant, "userid"))) {
            if (s(o, "id").equals(r.param("order_id")) && !o.has("deleted")) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"ordersn", "share_price", "pay_price", "share_id", "goods_name", "goods_id"}) {
                    d.addProperty(f, s(o, f));
                }
                d.addProperty("busi_name", s(merchant, "shopname"));
                d.addProperty("ordertime", time(s(o, "ordertime")));
                JsonArray customer = Backend.where("customers", "id", s(o, "customer_id"));
                d.addProperty("phonenum", customer.size() == 0 ? "" : s(customer.get(0).getAsJsonObject(), "phonenum"));
                return d;
            }
        }
        throw new Backend.Fail(1, "订单不存在");
    }

    /** The merchant's shareable coupons as one flat object, one coupon object per key (not under data). */
    static Object canShare(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        JsonObject flat = new JsonObject();
        for (JsonElement e : Backend.where("coupons", "userid", userid)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject coupon = new JsonObject();
            coupon.addProperty("coupon_id", c.get("coupon_id").getAsInt());
            coupon.addProperty("type", c.get("type").getAsInt());
            coupon.addProperty("discount", s(c, "discount"));
            coupon.addProperty("isdefault", c.get("isdefault").getAsInt());
            flat.add(String.valueOf(flat.size()), coupon);
        }
        return flat;
    }

    /** One page (1-based, PAGE_SIZE, newest first) of the shop's reviews with their total and mean grade. */
    static Object evaluationList(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        List<JsonObject> all = new ArrayList<>();
        BigDecimal grades = BigDecimal.ZERO;
        for (JsonElement e : reviews(userid)) {
            all.add(e.getAsJsonObject());
            grades = grades.add(e.getAsJsonObject().get("grade").getAsBigDecimal());
        }
        all.sort((a, b) -> Long.compare(Long.parseLong(s(b, "time")), Long.parseLong(s(a, "time"))));
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray info = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            JsonObject review = all.get(i);
            JsonArray customer = Backend.where("customers", "id", s(review, "customer_id"));
            JsonObject c = customer.size() == 0 ? new JsonObject() : customer.get(0).getAsJsonObject();
            String head = s(c, "head");
            JsonObject row = new JsonObject();
            row.addProperty("nickname", s(c, "nickname"));
            row.addProperty("head", head.contains("/Uploads/") ? head.substring(head.indexOf("/Uploads/")) : head);
            row.addProperty("time", s(review, "time"));
            row.addProperty("content", s(review, "content"));
            row.add("grade", review.get("grade"));
            row.add("image", review.getAsJsonArray("image"));
            info.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.addProperty("average", all.isEmpty() ? BigDecimal.ZERO
                : grades.divide(BigDecimal.valueOf(all.size()), 1, RoundingMode.HALF_UP));
        data.add("info", info);
        return Backend.ok(data);
    }

    /** What the customer paid the merchant: its orders paid for (state 2 to ship and later). */
    private static BigDecimal spent(String userid, String customerId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : orders(userid)) {
            if (s(o, "customer_id").equals(customerId) && o.get("state").getAsInt() >= 2) {
                sum = sum.add(o.get("pay_price").getAsBigDecimal());
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private static List<JsonObject> orders(String userid) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : Backend.where("orders", "userid", userid)) {
            orders.add(e.getAsJsonObject());
        }
        return orders;
    }

    private static String s(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String time(String seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
