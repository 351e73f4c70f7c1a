/*
 * Part of the backend stand-in (see Backend.java): the paths for the store: shop profile, photos and the customer-service phone,
 * worked on the state in Backend.db.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class Shop {

    private static final String[] PROFILE = {"shopname", "person", "province", "city", "county", "detailed"};

    private Shop() {
    }

    static void register() throws Exception {
        Backend.routes.put("Api/Business/up", Shop::profile);
        Backend.routes.put("Api/Business/update", Shop::update);
        Backend.routes.put("Api/Business/business_photo", Shop::photos);
        Backend.routes.put("Api/Business/business_cover_up", Shop::coverUp);
        Backend.routes.put("Api/Business/business_cover_del", Shop::coverDel);
        Backend.routes.put("Api/Business/business_photo_up", Shop::photoUp);
        Backend.routes.put("Api/Business/business_photo_del", Shop::photoDel);
        Backend.routes.put("Api/Businesscustomer/nowphone", Shop::nowPhone);
        Backend.routes.put("Api/Businesscustomer/updatephone", Shop::updatePhone);
    }

    private static Object profile(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        JsonObject data = new JsonObject();
        data.add("shopname", m.get("shopname"));
        data.add("person", m.get("person"));
        data.add("phnum", m.get("phnum"));
        data.add("detailed", m.get("detailed"));
        data.add("province_name", m.get("province"));
        data.add("city_name", m.get("city"));
        data.add("county_name", m.get("county"));
        return Backend.ok(data);
    }

    /** Stores the profile fields sent; none of them may be empty. */
    private static Object update(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        for (String field : PROFILE) {
            if (r.param(field).trim().isEmpty()) {
                throw new Backend.Fail(1, "请将店铺资料填写完整");
            }
        }
        for (String field : PROFILE) {
            m.addProperty(field, r.param(field).trim());
        }
        return Backend.answer(0, "修改成功", null);
    }

    private static Object photos(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        JsonObject data = new JsonObject();
        data.add("cover", m.get("cover_picture"));
        data.add("photo", m.getAsJsonArray("photos"));
        return Backend.ok(data);
    }

    /** The picture of the "image" parameter (Base64, line breaks allowed), stored under folder. */
    private static String picture(Backend.Request r, String folder) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.param("image"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new Backend.Fail(1, "图片上传失败");
        }
        return Backend.storeFile(folder, bytes);
    }

    private static Object coverUp(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        m.addProperty("cover_picture", picture(r, "cover"));
        return Backend.answer(0, "封面上传成功", null);
    }

    private static Object coverDel(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        if (m.get("cover_picture").getAsString().isEmpty()) {
            throw new Backend.Fail(1, "没有可删除的封面");
        }
        Backend.files.remove(m.get("cover_picture").getAsString());
        m.addProperty("cover_picture", "");
        return Backend.answer(0, "封面删除成功", null);
    }

    private static Object photoUp(Backend.Request r) {
        JsonObject m = Backend.merchant(r);
        String path = picture(r, "photo");
        long id = 0;
        for (JsonElement owner : Backend.db.getAsJsonArray("merchants")) {
            for (JsonElement p : owner.getAsJsonObject().getAsJsonArray("photos")) {
                id = Math.max(id, p.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("id", String.valueOf(id + 1));
        photo.addProperty("photoname", r.param("photoname"));
        photo.addProperty("photo", path);
        m.getAsJsonArray("photos").add(photo);
        JsonObject data = new JsonObject();
        data.add("id", photo.get("id"));
        return Backend.answer(0, "相片上传成功", data);
    }

    private static Object photoDel(Backend.Request r) {
        JsonArray photos = Backend.merchant(r).getAsJsonArray("photos");
        for (int i = 0; i < photos.size(); i++) {
            JsonObject p = photos.get(i).getAsJsonObject();
            if (p.get("id").getAsString().equals(r.param("id"))) {
                photos.remove(i);
                Backend.files.remove(p.get("photo").getAsString());
                return Backend.answer(0, "相片删除成功", null);
            }
        }
        throw new Backend.Fail(1, "相片不存在");
    }

    /** Raw text: the phone as a JSON string, or null when none is set or the user is unknown. */
    private static Object nowPhone(Backend.Request r) {
        JsonObject m = Backend.merchantById(r.param("userid"));
        String phone = m == null ? "" : m.get("service_phone").getAsString();
        return phone.isEmpty() ? "null" : "\"" + phone + "\"";
    }

    /** Raw text: 0 when stored, 188 for an unknown user, 1 for an empty phone. */
    private static Object updatePhone(Backend.Request r) {
        JsonObject m = Backend.merchantById(r.param("userid"));
        if (m == null) {
            return "188";
        }
        if (r.param("phone").trim().isEmpty()) {
            return "1";
        }
        m.addProperty("service_phone", r.param("phone").trim());
        return "0";
    }
}
