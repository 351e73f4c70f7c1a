/*
 * Part of the backend stand-in (see Backend.java): the paths for services and their categories,
 * worked on the state in Backend.db ("service_types": the categories with their cash_percent;
 * "services": every merchant's services).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Services {

    private static final String[] FIELDS = {"goods_name", "goods_desc", "shop_price", "promote_price", "is_oldprice"};

    private Services() {
    }

    static void register() throws Exception {
        Backend.seed("seed-services.json");
        Backend.routes.put("Api/BusinessServe/sever_type", Services::severType);
        Backend.routes.put("Api/BusinessServe/type_select", Services::typeSelect);
        Backend.routes.put("Api/BusinessServe/index", Services::index);
        Backend.routes.put("Api/BusinessServe/add", Services::add);
        Backend.routes.put("Api/BusinessServe/up", Services::up);
        Backend.routes.put("Api/BusinessServe/update", Services::update);
        Backend.routes.put("Api/BusinessServe/del", Services::del);
    }

    /** The categories as tabs: cat_id and cat_name. */
    private static Object severType(Backend.Request r) {
        Backend.merchant(r);
        JsonArray data = new JsonArray();
        for (JsonElement e : Backend.db.getAsJsonArray("service_types")) {
            JsonObject t = new JsonObject();
            t.add("cat_id", e.getAsJsonObject().get("cat_id"));
            t.add("cat_name", e.getAsJsonObject().get("cat_name"));
            data.add(t);
        }
        return Backend.ok(data);
    }

    /** The categories for the spinner, with their cash_percent. */
    private static Object typeSelect(Backend.Request r) {
        Backend.merchant(r);
        return Backend.ok(Backend.db.getAsJsonArray("service_types").deepCopy());
    }

    /** The merchant's services in one category. */
    private static Object index(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        JsonObject type = type(r.param("cat_id"));
        JsonArray data = new JsonArray();
        for (JsonElement e : Backend.where("services", "userid", userid)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("cat_id").getAsString().equals(r.param("cat_id"))) {
                JsonObject row = shown(s);
                row.add("goods_id", s.get("goods_id"));
                row.add("cat_name", type.get("cat_name"));
                data.add(row);
            }
        }
        return Backend.ok(data);
    }

    private static Object add(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        JsonObject type = type(r.param("cat_id"));
        JsonObject s = new JsonObject();
        s.addProperty("goods_id", Backend.nextId("services", "goods_id"));
        s.addProperty("userid", userid);
        s.add("cat_id", type.get("cat_id"));
        s.add("cash_percent", type.get("cash_percent"));
        fill(s, r);
        Backend.db.getAsJsonArray("services").add(s);
        JsonObject data = new JsonObject();
        data.add("good_id", s.get("goods_id"));
        return Backend.answer(0, "添加成功", data);
    }

    /** One service of the merchant, for the change screen. */
    private static Object up(Backend.Request r) {
        JsonObject s = service(r);
        JsonObject data = shown(s);
        data.add("cat_id", s.get("cat_id"));
        data.add("cat_name", type(s.get("cat_id").getAsString()).get("cat_name"));
        return Backend.ok(data);
    }

    private static Object update(Backend.Request r) {
        fill(service(r), r);
        return Backend.answer(0, "修改成功", null);
    }

    private static Object del(Backend.Request r) {
        Backend.db.getAsJsonArray("services").remove(service(r));
        return Backend.answer(0, "删除成功", null);
    }

    private static JsonObject type(String catId) {
        JsonArray found = Backend.where("service_types", "cat_id", catId);
        if (found.size() == 0) {
            throw new Backend.Fail(1, "请选择服务类型");
        }
        return found.get(0).getAsJsonObject();
    }

    /** The request's goods_id among the merchant's services. */
    private static JsonObject service(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        for (JsonElement e : Backend.where("services", "goods_id", r.param("goods_id"))) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(1, "该服务不存在");
    }

    private static JsonObject shown(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String f : FIELDS) {
            o.add(f, s.get(f));
        }
        return o;
    }

    /** Sets the sent fields; a service needs a name and a price. */
    private static void fill(JsonObject s, Backend.Request r) {
        if (r.param("goods_name").trim().isEmpty() || r.param("promote_price").trim().isEmpty()) {
            throw new Backend.Fail(1, "请将服务填写完整");
        }
        for (String f : FIELDS) {
            s.addProperty(f, r.param(f));
        }
        if (!"1".equals(s.get("is_oldprice").getAsString())) {
            s.addProperty("is_oldprice", "2");
        }
    }
}
