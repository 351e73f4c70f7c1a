/*
 * Part of the backend stand-in (see Backend.java): the paths for orders, worked on the state in Backend.db
 * (seed-orders.json: customers, their orders, couriers).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;


final class Orders {

    private Orders() {
    }

    static void register() throws Exception {
        Backend.seed("seed-orders.json");
        byte[] goods = Backend.resource("orders-goods.png");
        for (JsonElement e : Backend.db.getAsJsonArray("orders")) {
            Backend.files.put(e.getAsJsonObject().get("goods_img").getAsString(), goods);
        }
        byte[] head = Backend.resource("orders-head.png");
        for (JsonElement e : Backend.db.getAsJsonArray("customers")) {
            String url = e.getAsJsonObject().get("head").getAsString();
            Backend.files.put(url.substring(url.indexOf("/Uploads/")), head);
        }
        Backend.routes.put("Api/Business/business_order_list", Orders::list);
        Backend.routes.put("Api/Business/complete_order_info", Orders::completeInfo);
        Backend.routes.put("Api/Business/order_info", Orders::info);
        Backend.routes.put("Api/Business/order_del", Orders::delete);
        Backend.routes.put("Api/Business/logistics_list", r -> Backend.ok(Backend.db.getAsJsonArray("couriers")));
        Backend.routes.put("Api/Business/send_goods", Orders::send);
    }

    /** The merchant's orders in one state; orders the merchant deleted are left out. */
    static Object list(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        String state = r.param("state");
        JsonArray data = new JsonArray();
        for (JsonElement e : Backend.where("orders", "userid", userid)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("state").getAsString().equals(state) || o.has("deleted")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("order_id", s(o, "id"));
            row.addProperty("goods_name", s(o, "goods_name"));
            row.addProperty("promote_price", s(o, "goods_price"));
            row.addProperty("goodscount", s(o, "goodscount"));
            row.addProperty("goods_price_acount", s(o, "pay_price"));
            row.addProperty("ordertime", time("yyyy-MM-dd HH:mm", s(o, "ordertime")));
            row.addProperty("goods_thumb", s(o, "goods_img"));
            row.addProperty("consignee", s(o, "consignee").isEmpty() ? " " : s(o, "consignee"));
            data.add(row);
        }
        return Backend.ok(data);
    }

    /** A paid order's detail with its courier, as the merchant's completed-order screen reads it. */
    static Object completeInfo(Backend.Request r) {
        JsonObject o = order(r.param("order_id"), Backend.merchant(r).get("userid").getAsString());
        JsonObject data = detail(o);
        data.addProperty("send_time", s(o, "send_time").isEmpty() ? " " : s(o, "send_time"));
        data.addProperty("logistics", s(o, "company"));
        data.addProperty("logistics_num", s(o, "send_num"));
        return Backend.ok(data);
    }

    /** An order to ship, named by order_id alone (the login cookie does not reach this host). */
    static Object info(Backend.Request r) {
        return Backend.ok(detail(order(r.param("order_id"), null)));
    }

    /** Deletes a completed order from the merchant's lists (the sale itself stays in its income). */
    static Object delete(Backend.Request r) {
        JsonObject o = order(r.param("order_id"), Backend.merchant(r).get("userid").getAsString());
        if (!s(o, "state").equals("4")) {
            throw new Backend.Fail(1, "只能删除已完成的订单");
        }
        o.addProperty("deleted", "1");
        return Backend.answer(0, "删除成功", null);
    }

    /** Ships an order waiting to ship: stores courier, tracking number and time; the order becomes shipped (3). */
    static Object send(Backend.Request r) {
        JsonObject o = order(r.param("order_id"), null);
        if (!s(o, "state").equals("2")) {
            throw new Backend.Fail(1, "该订单不是待发货订单");
        }
        String company = r.param("logistics");
        if (Backend.where("couriers", "company", company).size() == 0) {
            throw new Backend.Fail(1, "请选择快递公司");
        }
        String number = r.param("logistics_num");
        if (!number.matches("[A-Za-z0-9]{9,19}")) {
            throw new Backend.Fail(1, "快递单号错误");
        }
        o.addProperty("company", company);
        o.addProperty("send_num", number);
        o.addProperty("send_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("state", "3");
        return Backend.answer(0, "发货成功", null);
    }

    /** The order with that id (of that merchant unless userid is null), or a failure answer. */
    private static JsonObject order(String id, String userid) {
        for (JsonElement e : Backend.where("orders", "id", id)) {
            JsonObject o = e.getAsJsonObject();
            if ((userid == null || s(o, "userid").equals(userid)) && !o.has("deleted")) {
                return o;
            }
        }
        throw new Backend.Fail(1, "订单不存在");
    }

    private static JsonObject detail(JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("goods_price", s(o, "goods_price"));
        d.addProperty("goodscount", s(o, "goodscount"));
        d.addProperty("goods_price_acount", s(o, "pay_price"));
        for (String f : new String[]{"ordertime", "pay_time", "message", "consignee", "tel", "province", "city",
                "county", "detailed", "zip"}) {
            d.addProperty(f, s(o, f));
        }
        return d;
    }

    private static String s(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String time(String pattern, String seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** The merchant's income: the total of its customers' paid orders (states 2 to ship, 3 shipped, 4 done). */
    static BigDecimal income(String userid) {
        BigDecimal sum = BigDecimal.ZERO;
        if (Backend.db.has("orders")) {
            for (JsonElement e : Backend.where("orders", "userid", userid)) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("state").getAsInt() >= 2) {
                    sum = sum.add(order.get("pay_price").getAsBigDecimal());
                }
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
