/*
 * Stands in for the app's backend: the course filters of the course list (AllCourseActivity:
 * subject categories, course types, sort orders; seed "subjectCategories", "courseTypes",
 * "courseSorts", where a sort names the course field it orders by, highest first), the course
 * market entries of the older course tab (seed "courseMarket": shown ones by rank, links with
 * {base} = this server) and the one-to-one courses recommended for the user's target.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;

import java.util.Comparator;

final class CourseFilterEndpoints {

    private CourseFilterEndpoints() { }

    static void register(ApiServer s) {
        s.route("/course/categories.htm", c -> Store.map(c.store.list("subjectCategories"), x -> {
            JsonObject o = Store.pick(x, "id", "name");
            o.addProperty("img", "");
            return o;
        }));
        s.route("/course/types.htm", c -> Store.map(c.store.list("courseTypes"), x -> Store.pick(x, "id", "name")));
        s.route("/course/sorts.htm", c -> Store.map(c.store.list("courseSorts"), x -> Store.pick(x, "id", "name")));
        s.route("/v2/course/courseMarket.htm", CourseFilterEndpoints::market);
        s.route("/v2/course/one2one/recommend.htm", CourseFilterEndpoints::oneToOne);
    }

    /** The order of the course list for the form's sortId: by the sort's field, highest first (an unknown id: the first sort). */
    static Comparator<JsonObject> order(Call c) {
        int sortId = c.num("sortId", 1);
        JsonObject sort = null;
        for (JsonElement e : c.store.list("courseSorts")) {
            if (sort == null || e.getAsJsonObject().get("id").getAsInt() == sortId) sort = e.getAsJsonObject();
        }
        String by = sort.get("by").getAsString();
        return Comparator.comparingInt((JsonObject x) -> x.get(by).getAsInt()).reversed();
    }

    /** What the course VIP (vipDesc type 2) covers: every course's editions, by the course's name. */
    static JsonArray courseEditions(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.list("courses")) {
            for (JsonElement ed : e.getAsJsonObject().getAsJsonArray("editions")) {
                JsonObject o = Store.pick(ed.getAsJsonObject(), "id");
                o.add("name", e.getAsJsonObject().get("name"));
                out.add(o);
            }
        }
        return out;
    }

    /** The shown entries (status 1) by rank, with their links on this server. */
    private static Object market(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.sorted(c.store.filter("courseMarket", x -> x.get("status").getAsInt() == 1),
                Comparator.comparingInt(x -> x.get("rank").getAsInt()))) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "title", "image", "tag", "type");
            o.addProperty("link", c.text(e.getAsJsonObject().get("link").getAsString()));
            out.add(o);
        }
        return out;
    }

    /** The one-to-one courses (courseType 3) for the target major (all of them when none is given or a course names none). */
    private static Object oneToOne(Call c) {
        String major = c.str("majorCode") == null ? "" : c.str("majorCode");
        return CourseEndpoints.courses(c, c.store.filter("courses", x -> x.get("courseType").getAsInt() == 3
                && (major.isEmpty() || !x.has("majorCode") || x.get("majorCode").getAsString().equals(major))));
    }
}
