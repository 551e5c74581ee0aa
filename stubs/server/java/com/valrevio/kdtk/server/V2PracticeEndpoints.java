/*
 * Stands in for the app's backend: what the older question-bank screens call besides the others.
 * The practice papers of the public (unified) or major (college) subjects and one paper's card
 * (CoursePracticeActivity: my best result and the top three, from the papers handed in), a module's
 * children when it opens as an expanding list (tab types 7 and 9: the chapters or the reading
 * entries, as the list of types 5 and 8), a material (an article; the app reads none of its fields)
 * and a note module's PDF (only for a user who has its tab).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class V2PracticeEndpoints {

    private V2PracticeEndpoints() { }

    static void register(ApiServer s) {
        s.route("/v2/paperIndex.htm", V2PracticeEndpoints::papers);
        s.route("/v2/recommend/paper/click.htm", V2PracticeEndpoints::paperCard);
        s.route("/module/expand.htm", c -> PracticeEndpoints.channels(c, c.num("parentId", -1)));
        s.route("/read/module/expand.htm", KnowledgeEndpoints::readModules);
        s.route("/material/detail.htm", c -> {
            if (c.store.byId("richTexts", c.num("id", -1)) == null) throw new Refused(404, "内容不存在");
            return new JsonObject();
        });
        s.route("/note/detail.htm", V2PracticeEndpoints::note);
    }

    /** The tab a paper's questions come from (through the first one's chapter and module), or null. */
    private static JsonObject tabOf(Call c, JsonObject paper) {
        JsonObject q = c.store.byId("questions", paper.getAsJsonArray("questions").get(0).getAsInt());
        JsonObject ch = c.store.byId("channels", q.get("channelId").getAsInt());
        return c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(ch.get("moduleId")));
    }

    /** The papers of the public (type 1: unified) or major (type 2: college) subjects, with how many have practised each. */
    private static Object papers(Call c) {
        String kind = c.num("type", 1) == 1 ? "unified" : "college";
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.list("examPapers")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject tab = tabOf(c, p);
            if (tab == null || !kind.equals(tab.get("kind").getAsString())) continue;
            JsonObject o = Store.pick(p, "id");
            o.add("name", p.get("title"));
            o.add("memberCount", RankEndpoints.practiceRank(c, "paperId", p.get("id").getAsInt(), false).get("memberCounts"));
            out.add(o);
        }
        return out;
    }

    /** One paper's card: its questions, the top three and the user's best result once handed in. */
    private static Object paperCard(Call c) {
        JsonObject p = c.store.byId("examPapers", c.num("id", -1));
        if (p == null) throw new Refused(404, "试卷不存在");
        JsonObject o = Store.pick(p, "id");
        o.add("paperId", p.get("id"));
        o.add("examPaperId", p.get("id"));
        o.add("name", p.get("title"));
        o.addProperty("examCounts", p.getAsJsonArray("questions").size());
        JsonObject me = c.userOrNull();
        JsonArray top3 = new JsonArray();
        for (JsonElement x : RankEndpoints.practiceRank(c, "paperId", p.get("id").getAsInt(), false).getAsJsonArray("bestExercises")) {
            JsonObject r = x.getAsJsonObject();
            if (top3.size() < 3) {
                JsonObject t = Store.pick(r, "nickName", "score");
                t.add("avatar", r.get("headImg"));
                top3.add(t);
            }
            if (me != null && r.get("memberId").equals(me.get("id"))) o.add("bestExercise", Store.pick(r, "times", "score", "rightRate", "costTime", "rank"));
        }
        o.add("top3", top3);
        return o;
    }

    /** A note module: its PDF (the module's doc, if it names one) for a signed-in user who has its tab. */
    private static Object note(Call c) {
        JsonObject module = c.store.byId("modules", c.num("id", -1));
        if (module == null) throw new Refused(404, "笔记不存在");
        JsonObject tab = c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(new JsonPrimitive(module.get("id").getAsInt())));
        if (tab == null || !PracticeEndpoints.auth(c, tab).get("authorized").getAsBoolean()) throw new Refused(500, "请先购买");
        JsonObject o = Store.pick(module, "id", "name");
        o.addProperty("downloadUrl", module.has("doc") ? c.baseUrl() + "/doc/" + module.get("doc").getAsString() : "");
        return o;
    }
}
