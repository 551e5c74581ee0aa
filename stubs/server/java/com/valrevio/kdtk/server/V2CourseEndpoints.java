/*
 * Stands in for the app's backend: the endpoints that only the older (v2) course and study-group
 * pages call. CourseApi: the hot courses grouped by subject category, and the courses on sale
 * (price below the original price), computed from the seed's courses. GroupApi: the study groups
 * (seed "groups"), a page of them optionally searched by name, each with whether the user is in it;
 * joining a free group. A paid group is joined only by paying, and no payment completes here.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.util.Map;
import java.util.TreeMap;

final class V2CourseEndpoints {

    private V2CourseEndpoints() { }

    static void register(ApiServer s) {
        s.route("/course/hot.htm", V2CourseEndpoints::hotCourses);
        s.route("/course/sales.htm", V2CourseEndpoints::sales);
        s.route("/group/list.htm", V2CourseEndpoints::groups);
        s.route("/member/group/join.htm", V2CourseEndpoints::joinGroup);
    }

    /** One group a subject category (in category order): its name, picture and courses. */
    private static Object hotCourses(Call c) {
        Map<Integer, JsonArray> byCategory = new TreeMap<>();
        for (JsonElement e : c.store.list("courses")) {
            int categoryId = e.getAsJsonObject().get("categoryId").getAsInt();
            byCategory.computeIfAbsent(categoryId, k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonArray> group : byCategory.entrySet()) {
            JsonObject category = c.store.byId("subjectCategories", group.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("categoryName", category == null ? "课程" : category.get("name").getAsString());
            o.addProperty("image", "");
            o.add("courseVOList", CourseEndpoints.courses(c, group.getValue()));
            out.add(o);
        }
        return out;
    }

    /** The courses whose price is below their original price (prices in fen). */
    private static Object sales(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("courses",
                x -> x.get("price").getAsInt() < x.get("originalPrice").getAsInt())) {
            JsonObject x = e.getAsJsonObject();
            JsonObject o = Store.pick(x, "name", "coverImg", "price", "originalPrice");
            o.add("courseId", x.get("id"));
            out.add(o);
        }
        return out;
    }

    /** A page of the study groups whose name holds the keyword (all when it is empty). */
    private static Object groups(Call c) {
        String keyword = c.str("keyword") == null ? "" : c.str("keyword").trim();
        JsonObject u = c.userOrNull();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.page(c.store.filter("groups", g -> g.get("name").getAsString().contains(keyword)))) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = Store.pick(g, "id", "name", "logo", "slogen", "description", "price", "functionId");
            JsonArray members = g.getAsJsonArray("memberIds");
            o.addProperty("memberCount", members.size());
            o.addProperty("readCount", 0);
            o.addProperty("joined", u != null && members.contains(u.get("id")));
            out.add(o);
        }
        return out;
    }

    /** The user joins a free group; a paid one is refused (it is joined by paying for it). */
    private static Object joinGroup(Call c) {
        JsonObject u = c.user();
        JsonObject g = c.store.byId("groups", c.num("groupId", -1));
        if (g == null) throw new Refused(404, "学习群不存在");
        JsonArray members = g.getAsJsonArray("memberIds");
        if (members.contains(u.get("id"))) throw new Refused(500, "已加入该群");
        if (g.get("price").getAsInt() > 0) throw new Refused(500, "请先支付后加入");
        members.add(u.get("id"));
        return "";
    }
}
