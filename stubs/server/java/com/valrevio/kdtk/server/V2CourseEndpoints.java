/*
 * Stands in for the app's backend: the course endpoints of main/network/CourseApi that only the
 * older (v2) course home pages call: the hot courses grouped by subject category, and the courses
 * on sale (price below the original price). Computed from the seed's courses.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;

import java.util.Map;
import java.util.TreeMap;

final class V2CourseEndpoints {

    private V2CourseEndpoints() { }

    static void register(ApiServer s) {
        s.route("/course/hot.htm", V2CourseEndpoints::hotCourses);
        s.route("/course/sales.htm", V2CourseEndpoints::sales);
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
}
