/*
 * Stands in for the app's backend: the items of a custom module in main/network/QuestionsApi
 * (/module/list.htm: a module's chapters and its articles) and one article (/richText/detail.htm,
 * which marks it read for the user).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class CustomModuleEndpoints {

    private CustomModuleEndpoints() { }

    static void register(ApiServer s) {
        s.route("/module/list.htm", CustomModuleEndpoints::items);
        s.route("/richText/detail.htm", CustomModuleEndpoints::article);
    }

    /**
     * The items of a module: each chapter (its paper as contentId, its questions and how many of
     * them the user has answered) and each article (its text, length, reading time, publisher and
     * whether the user has read it).
     */
    private static Object items(Call c) {
        int moduleId = c.num("parentId", -1);
        JsonObject module = c.store.byId("modules", moduleId);
        if (module == null) throw new Refused(404, "模块不存在");
        JsonObject tab = c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(new JsonPrimitive(moduleId)));
        JsonObject u = c.userOrNull();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("channels", ch -> ch.get("moduleId").getAsInt() == moduleId)) {
            JsonObject ch = e.getAsJsonObject();
            int contentId = ch.has("contentId") ? ch.get("contentId").getAsInt() : 0;
            JsonArray questions = new JsonArray();
            if (contentId > 0) {
                c.store.byId("examPapers", contentId).getAsJsonArray("questions").forEach(questions::add);
            } else {
                c.store.filter("questions", q -> q.get("channelId").getAsInt() == ch.get("id").getAsInt())
                        .forEach(q -> questions.add(q.getAsJsonObject().get("id")));
            }
            int done = 0;
            if (u != null) {
                for (JsonElement q : questions) {
                    if (c.store.find("answers", a -> a.get("userId").getAsInt() == u.get("id").getAsInt()
                            && a.get("itemId").getAsInt() == q.getAsInt()) != null) done++;
                }
            }
            JsonObject o = Store.pick(ch, "id", "name");
            o.add("type", tab.get("type"));
            o.addProperty("contentId", contentId);
            o.addProperty("unlockMode", 0);
            o.addProperty("orders", out.size());
            o.addProperty("itemCount", questions.size());
            o.addProperty("exerciseCount", done);
            o.add("top3", new JsonArray());
            o.add("auth", PracticeEndpoints.auth(c, tab));
            out.add(o);
        }
        for (JsonElement e : c.store.filter("richTexts", r -> r.get("moduleId").getAsInt() == moduleId)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = Store.pick(r, "id", "name", "richText", "readDuration", "textSize", "publisher");
            o.add("type", tab.get("type"));
            o.add("contentId", r.get("id"));
            o.addProperty("unlockMode", 0);
            o.addProperty("orders", out.size());
            o.add("top3", new JsonArray());
            o.add("auth", PracticeEndpoints.auth(c, tab));
            o.addProperty("haveRead", u != null && QuestionEndpoints.ids(u, "readTexts").contains(r.get("id")));
            out.add(o);
        }
        return out;
    }

    /** One article; a signed-in user has read it from now on. */
    private static Object article(Call c) {
        JsonObject r = c.store.byId("richTexts", c.num("contentId", -1));
        if (r == null) throw new Refused(404, "内容不存在");
        JsonObject u = c.userOrNull();
        if (u != null && !QuestionEndpoints.ids(u, "readTexts").contains(r.get("id"))) {
            QuestionEndpoints.ids(u, "readTexts").add(r.get("id"));
        }
        JsonObject o = Store.pick(r, "name", "readDuration", "richText", "textSize");
        o.addProperty("id", r.get("id").getAsString());
        return o;
    }
}
