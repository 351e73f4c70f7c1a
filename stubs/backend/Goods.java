/*
 * Part of the backend stand-in (see Backend.java): the paths for goods, worked on the state in
 * Backend.db ("goods_types": level-1 categories (parent_id "0") and their sub-categories;
 * "goods_brands": the brands of each sub-category; "goods": every merchant's goods;
 * "goods_imgs": their pictures, kind "content" (goods pictures) or "flash" (carousel)).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Goods {

    private static final int PAGE_SIZE = 10;

    private Goods() {
    }

    static void register() throws Exception {
        Backend.seed("seed-goods.json");
        byte[] picture = Backend.resource("goods.png");
        for (JsonElement e : Backend.db.getAsJsonArray("goods_imgs")) {
            Backend.files.put(e.getAsJsonObject().get("img").getAsString(), picture);
        }
        Backend.routes.put("Api/BusinessGoods/goods_type", Goods::typeSelect);
        Backend.routes.put("Api/BusinessGoods/type_select", Goods::typeSelect);
        Backend.routes.put("Api/BusinessGoods/type_second", Goods::typeSecond);
        Backend.routes.put("Api/BusinessGoods/brand_select", Goods::brandSelect);
        Backend.routes.put("Api/BusinessGoods/goodsinfo", Goods::goodsinfo);
        Backend.routes.put("Api/BusinessGoods/goods_del", Goods::goodsDel);
        Backend.routes.put("Api/BusinessGoods/goods_add", Goods::goodsAdd);
        Backend.routes.put("Api/BusinessGoods/goods_load", Goods::goodsLoad);
        Backend.routes.put("Api/BusinessGoods/goods_modify", Goods::goodsModify);
        Backend.routes.put("Api/Login/del_img", Goods::delImg);
    }

    /** The level-1 categories (the list's tabs and the add screen's first spinner). */
    private static Object typeSelect(Backend.Request r) {
        Backend.merchant(r);
        return Backend.ok(names(Backend.where("goods_types", "parent_id", "0"), "cat_id", "cat_name"));
    }

    /** The sub-categories of a level-1 category; none for an unknown or placeholder id. */
    private static Object typeSecond(Backend.Request r) {
        Backend.merchant(r);
        JsonArray found = level1(r.param("parent_id")) == null ? new JsonArray()
                : Backend.where("goods_types", "parent_id", r.param("parent_id"));
        return Backend.ok(names(found, "cat_id", "cat_name"));
    }

    /** The brands of a sub-category; none for an unknown or placeholder id. */
    private static Object brandSelect(Backend.Request r) {
        Backend.merchant(r);
        return Backend.ok(names(Backend.where("goods_brands", "cat_id", r.param("cat_id")), "brand_id", "brand_name"));
    }

    /** One page (10, newest first) of the merchant's goods in a category ("0": all) whose name holds content. */
    private static Object goodsinfo(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        String cat = r.param("cat_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.where("goods", "userid", userid)) {
            JsonObject g = e.getAsJsonObject();
            boolean inCat = cat.isEmpty() || cat.equals("0") || s(g, "catone_id").equals(cat) || s(g, "cat_id").equals(cat);
            if (inCat && s(g, "goods_name").contains(r.param("content").trim())) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(s(b, "goods_id")), Long.parseLong(s(a, "goods_id"))));
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject g = found.get(i);
            JsonObject row = new JsonObject();
            row.add("goods_id", g.get("goods_id"));
            row.addProperty("goods_thumb", thumb(s(g, "goods_id")));
            row.add("goods_name", g.get("goods_name"));
            row.add("brand_name", brand(s(g, "brand_id")).get("brand_name"));
            row.add("promote_price", g.get("promote_price"));
            row.addProperty("sellnum", String.valueOf(sold(s(g, "goods_id"))));
            row.add("evaluation_count", g.get("evaluation_count"));
            data.add(row);
        }
        if (data.size() == 0) {
            throw new Backend.Fail(1, page == 1 ? "暂无商品" : "没有更多商品了");
        }
        return Backend.ok(data);
    }

    /** Deletes goods and its pictures; the merchant is the userid or, without one, the session's. */
    private static Object goodsDel(Backend.Request r) {
        if (r.param("userid").isEmpty() && Backend.sessions.containsKey(r.cookies.get("PHPSESSID"))) {
            r.params.put("userid", Backend.sessions.get(r.cookies.get("PHPSESSID")));
        }
        JsonObject g = goods(r);
        Backend.db.getAsJsonArray("goods").remove(g);
        for (JsonElement e : Backend.where("goods_imgs", "goods_id", s(g, "goods_id"))) {
            removeImg(e.getAsJsonObject());
        }
        return Backend.answer(0, "删除成功", null);
    }

    private static Object goodsAdd(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", Backend.nextId("goods", "goods_id"));
        g.addProperty("userid", userid);
        g.addProperty("evaluation_count", "0");
        fill(g, r);
        Backend.db.getAsJsonArray("goods").add(g);
        addImgs(g, r);
        return Backend.answer(0, "添加成功", g.get("goods_id"));
    }

    /** One goods for the modify screen: its fields, the names of its categories and brand, its pictures. */
    private static Object goodsLoad(Backend.Request r) {
        JsonObject g = goods(r);
        JsonObject info = new JsonObject();
        for (String f : new String[]{"cat_id", "brand_id", "goods_name", "goods_desc", "shop_price", "promote_price", "is_oldprice"}) {
            info.add(f, g.get(f));
        }
        info.add("catone_name", level1(s(g, "catone_id")).get("cat_name"));
        info.add("cat_name", Backend.where("goods_types", "cat_id", s(g, "cat_id")).get(0).getAsJsonObject().get("cat_name"));
        info.add("brand_name", brand(s(g, "brand_id")).get("brand_name"));
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("content_img", new JsonArray());
        data.add("flash_img", new JsonArray());
        for (JsonElement e : Backend.where("goods_imgs", "goods_id", s(g, "goods_id"))) {
            JsonObject img = e.getAsJsonObject();
            data.getAsJsonArray(s(img, "kind") + "_img").add(names(img, "id", "img"));
        }
        return Backend.ok(data);
    }

    /** Updates the sent fields (an empty one keeps its value) and appends the sent pictures. */
    private static Object goodsModify(Backend.Request r) {
        JsonObject g = goods(r);
        for (String f : new String[]{"catone_id", "cat_id", "brand_id", "goods_name", "goods_desc", "shop_price", "promote_price", "is_oldprice"}) {
            if (r.param(f).trim().isEmpty()) {
                r.params.put(f, s(g, f));
            }
        }
        fill(g, r);
        addImgs(g, r);
        return Backend.answer(0, "修改成功", null);
    }

    /** Deletes the picture of the given id; one already gone is no error. */
    private static Object delImg(Backend.Request r) {
        for (JsonElement e : Backend.where("goods_imgs", "id", r.param("id"))) {
            removeImg(e.getAsJsonObject());
        }
        return Backend.answer(0, "删除成功", null);
    }

    /** Sets the goods' fields from the request after checking the category, sub-category, brand, name and price. */
    private static void fill(JsonObject g, Backend.Request r) {
        if (level1(r.param("catone_id")) == null) {
            throw new Backend.Fail(1, "请选择商品类型");
        }
        JsonArray sub = Backend.where("goods_types", "cat_id", r.param("cat_id"));
        if (sub.size() == 0 || !s(sub.get(0).getAsJsonObject(), "parent_id").equals(r.param("catone_id"))) {
            throw new Backend.Fail(1, "请选择商品小类");
        }
        JsonObject brand = brand(r.param("brand_id"));
        if (brand.size() == 0 || !s(brand, "cat_id").equals(r.param("cat_id"))) {
            throw new Backend.Fail(1, "请选择商品品牌");
        }
        String promote = price(r.param("promote_price"));
        String shop = r.param("shop_price").trim().isEmpty() ? "" : price(r.param("shop_price"));
        if (r.param("goods_name").trim().isEmpty() || promote == null || shop == null) {
            throw new Backend.Fail(1, "请填写完整的商品名称和价格");
        }
        for (String f : new String[]{"catone_id", "cat_id", "brand_id", "goods_desc"}) {
            g.addProperty(f, r.param(f));
        }
        g.addProperty("goods_name", r.param("goods_name").trim());
        g.addProperty("promote_price", promote);
        g.addProperty("shop_price", shop);
        g.addProperty("is_oldprice", "1".equals(r.param("is_oldprice")) ? "1" : "2");
    }

    /** Stores the Base64 pictures of "content" and "flash" (comma-separated) for the goods. */
    private static void addImgs(JsonObject g, Backend.Request r) {
        for (String kind : new String[]{"content", "flash"}) {
            for (String b64 : r.param(kind).split(",")) {
                String clean = b64.replaceAll("\\s", "");
                if (clean.isEmpty()) {
                    continue;
                }
                JsonObject img = new JsonObject();
                img.addProperty("id", Backend.nextId("goods_imgs", "id"));
                img.add("goods_id", g.get("goods_id"));
                img.addProperty("kind", kind);
                img.addProperty("img", Backend.storeFile("goods", Base64.getDecoder().decode(clean)));
                Backend.db.getAsJsonArray("goods_imgs").add(img);
            }
        }
    }

    private static void removeImg(JsonObject img) {
        Backend.db.getAsJsonArray("goods_imgs").remove(img);
        Backend.files.remove(s(img, "img"));
    }

    /** The request's goods_id among the merchant's goods. */
    private static JsonObject goods(Backend.Request r) {
        String userid = Backend.merchant(r).get("userid").getAsString();
        for (JsonElement e : Backend.where("goods", "goods_id", r.param("goods_id"))) {
            if (s(e.getAsJsonObject(), "userid").equals(userid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Fail(1, "该商品不存在");
    }

    private static JsonObject level1(String catId) {
        for (JsonElement e : Backend.where("goods_types", "cat_id", catId)) {
            if (s(e.getAsJsonObject(), "parent_id").equals("0")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The brand of the id, or an empty object. */
    private static JsonObject brand(String brandId) {
        JsonArray found = Backend.where("goods_brands", "brand_id", brandId);
        return found.size() == 0 ? new JsonObject() : found.get(0).getAsJsonObject();
    }

    /** The first goods picture, else the first carousel picture, else "". */
    private static String thumb(String goodsId) {
        String flash = "";
        for (JsonElement e : Backend.where("goods_imgs", "goods_id", goodsId)) {
            if (s(e.getAsJsonObject(), "kind").equals("content")) {
                return s(e.getAsJsonObject(), "img");
            }
            flash = flash.isEmpty() ? s(e.getAsJsonObject(), "img") : flash;
        }
        return flash;
    }

    /** Pieces sold: the counts of the goods' paid orders. */
    private static int sold(String goodsId) {
        int n = 0;
        if (Backend.db.has("orders")) {
            for (JsonElement e : Backend.where("orders", "goods_id", goodsId)) {
                if (!s(e.getAsJsonObject(), "state").equals("1")) {
                    n += Integer.parseInt(s(e.getAsJsonObject(), "goodscount"));
                }
            }
        }
        return n;
    }

    /** The price with two decimals, or null when it is no positive number. */
    private static String price(String text) {
        try {
            double p = Double.parseDouble(text.trim());
            return p > 0 ? String.format("%.2f", p) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray names(JsonArray rows, String id, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            out.add(names(e.getAsJsonObject(), id, name));
        }
        return out;
    }

    private static JsonObject names(JsonObject row, String id, String name) {
        JsonObject o = new JsonObject();
        o.add(id, row.get(id));
        o.add(name, row.get(name));
        return o;
    }

    private static String s(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
