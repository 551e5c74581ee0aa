/*
 * Stands in for the app's backend: the knowledge points of main/network/QuestionsApi (the points
 * of a chapter, the points of a reading tab's module, one point, a chapter's practice entry).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class KnowledgeEndpoints {

    private KnowledgeEndpoints() { }

    static void register(ApiServer s) {
        s.route("/studyPoint/list.htm", c -> {
            JsonArray out = new JsonArray();
            c.store.filter("studyPoints", p -> p.get("channelId").getAsInt() == c.num("channelId", -1))
                    .forEach(p -> out.add(point(c, p.getAsJsonObject())));
            return out;
        });
        s.route("/studyPoint/v2/detail.htm", c -> point(c, byId(c, c.num("id", -1))));
        s.route("/read/module/list.htm", KnowledgeEndpoints::readModules);
        s.route("/read/module/detail.htm", KnowledgeEndpoints::readPoint);
        s.route("/v2/channel/doExercise.htm", KnowledgeEndpoints::doExercise);
    }

    private static JsonObject byId(Call c, int id) {
        JsonObject p = c.store.byId("studyPoints", id);
        if (p == null) throw new Refused(404, "知识点不存在");
        return p;
    }

    /** A knowledge point: its HTML text, stars, whether the user keeps it. */
    static JsonObject point(Call c, JsonObject p) {
        JsonObject o = Store.pick(p, "id", "name", "content", "star");
        o.addProperty("videoPath", "");
        JsonObject u = c.userOrNull();
        o.addProperty("favorite", u != null && c.store.find("collections", x -> x.get("userId").getAsInt() == u.get("id").getAsInt()
                && x.get("type").getAsInt() == 2 && x.get("itemId").getAsInt() == p.get("id").getAsInt()) != null);
        return o;
    }

    /** The knowledge points of a reading tab's module. */
    static JsonArray pointsOf(Call c, int moduleId) {
        return c.store.filter("studyPoints", p -> p.has("moduleId") && p.get("moduleId").getAsInt() == moduleId);
    }

    /** Whether the signed-in member has opened this point (/read/module/detail.htm). */
    static boolean opened(Call c, JsonElement p) {
        JsonObject u = c.userOrNull();
        return u != null && QuestionEndpoints.ids(u, "readPoints").contains(p.getAsJsonObject().get("id"));
    }

    /** The reading entries of a reading tab's module (type 8): its knowledge points, with their stars, each 1 point, opened or not. */
    static Object readModules(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : pointsOf(c, c.num("parentId", -1))) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "name", "star");
            o.addProperty("level", 1);
            o.addProperty("childCount", 0);
            o.addProperty("itemCount", 1);
            o.addProperty("exerciseCount", opened(c, e) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** A knowledge point of a reading tab; a signed-in user has opened it from now on (the home's "已读知识点"). */
    private static Object readPoint(Call c) {
        JsonObject p = byId(c, c.num("readModuleId", -1));
        JsonObject u = c.userOrNull();
        if (u != null && !QuestionEndpoints.ids(u, "readPoints").contains(p.get("id"))) QuestionEndpoints.ids(u, "readPoints").add(p.get("id"));
        return point(c, p);
    }

    /** The practice entry of a chapter: its name, its subject and whether the user may practise it. */
    private static Object doExercise(Call c) {
        int channelId = c.num("id", -1);
        JsonObject ch = c.store.byId("channels", channelId);
        if (ch == null) throw new Refused(404, "章节不存在");
        int module = ch.get("moduleId").getAsInt();
        JsonObject tab = c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(new JsonPrimitive(module)));
        JsonObject o = new JsonObject();
        o.add("id", ch.get("id"));
        o.add("name", ch.get("name"));
        o.add("subjectId", tab.get("subjectId"));
        JsonObject auth = new JsonObject();
        auth.addProperty("authorized", tab.get("price").getAsInt() == 0 && c.userOrNull() != null);
        o.add("auth", auth);
        return o;
    }
}
