/*
 * Stands in for the app's backend: the wrong-question book of main/network/QuestionsApi. A question
 * is in the book while the user's latest answer to it is wrong and the user has not removed it.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class MistakeEndpoints {

    private MistakeEndpoints() { }

    static void register(ApiServer s) {
        s.route("/v3/member/mistake/subjects.htm", MistakeEndpoints::subjects);
        s.route("/v3/member/mistake/unifiedSubject/detail.htm", c -> paper(c, "unified", c.num("unifiedSubjectId", -1)));
        s.route("/v3/member/mistake/collegeSubject/detail.htm", c -> paper(c, "college", c.num("collegeSubjectId", -1)));
        s.route("/v3/member/mistake/counselBook/detail.htm", c -> paper(c, "book", c.num("counselBookId", -1)));
        s.route("/v2/member/mistake/detail.htm", c -> paper(c, "unified", c.num("subjectId", -1)));
        s.route("/member/mistake/detail.htm", MistakeEndpoints::byChapter);
        s.route("/member/mistake/remove.htm", MistakeEndpoints::remove);
    }

    /** The tab a question belongs to (through its chapter and module). */
    private static JsonObject tabOf(Call c, JsonObject q) {
        JsonObject ch = c.store.byId("channels", q.get("channelId").getAsInt());
        int module = ch.get("moduleId").getAsInt();
        return c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(new JsonPrimitive(module)));
    }

    /** The user's wrong questions, oldest mistake first. */
    private static List<JsonObject> mistakes(Call c) {
        JsonObject u = c.user();
        int uid = u.get("id").getAsInt();
        Map<Integer, Boolean> latest = new LinkedHashMap<>();
        for (JsonElement e : c.store.filter("answers", a -> a.get("userId").getAsInt() == uid)) {
            int item = e.getAsJsonObject().get("itemId").getAsInt();
            latest.remove(item);
            latest.put(item, e.getAsJsonObject().get("right").getAsBoolean());
        }
        JsonArray removed = QuestionEndpoints.ids(u, "removedMistakes");
        List<JsonObject> out = new ArrayList<>();
        latest.forEach((item, right) -> {
            if (!right && !removed.contains(new JsonPrimitive(item))) out.add(c.store.byId("questions", item));
        });
        return out;
    }

    /** unified: what the app hands back to pick the paper (1 unified, 0 college; none for a book). */
    private static JsonArray totals(Call c, String kind, String listName, String nameField, Integer unified) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (JsonObject q : mistakes(c)) {
            JsonObject tab = tabOf(c, q);
            if (tab.get("kind").getAsString().equals(kind)) count.merge(tab.get("subjectId").getAsInt(), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        count.forEach((id, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("name", c.store.byId(listName, id).get(nameField));
            o.addProperty("mistakeTotal", n);
            if (unified != null) o.addProperty("unified", unified);
            out.add(o);
        });
        return out;
    }

    /** Per subject kind, the subjects with wrong questions and how many. */
    private static Object subjects(Call c) {
        JsonObject o = new JsonObject();
        o.add("unifiedSubjects", totals(c, "unified", "unifiedSubjects", "name", 1));
        o.add("collegeSubjects", totals(c, "college", "collegeSubjects", "subjectName", 0));
        o.add("counselBooks", totals(c, "book", "counselBooks", "name", null));
        return o;
    }

    /** A paper of one subject's wrong questions; random = 1 mixes their order. */
    private static Object paper(Call c, String kind, int subjectId) {
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject q : mistakes(c)) {
            JsonObject tab = tabOf(c, q);
            if (tab.get("kind").getAsString().equals(kind) && tab.get("subjectId").getAsInt() == subjectId) qs.add(q);
        }
        if (c.num("random", 0) == 1) Collections.shuffle(qs, new Random());
        JsonArray items = new JsonArray();
        for (int i = 0; i < qs.size(); i++) items.add(PracticeEndpoints.examItem(qs.get(i), i));
        return c.page(items);
    }

    /** A unified subject's wrong questions grouped by chapter. */
    private static Object byChapter(Call c) {
        int subjectId = c.num("subjectId", -1);
        Map<Integer, JsonArray> byChannel = new LinkedHashMap<>();
        for (JsonObject q : mistakes(c)) {
            JsonObject tab = tabOf(c, q);
            if (!tab.get("kind").getAsString().equals("unified") || tab.get("subjectId").getAsInt() != subjectId) continue;
            JsonArray items = byChannel.computeIfAbsent(q.get("channelId").getAsInt(), k -> new JsonArray());
            items.add(PracticeEndpoints.examItem(q, items.size()));
        }
        JsonArray out = new JsonArray();
        byChannel.forEach((channelId, items) -> {
            JsonObject ch = c.store.byId("channels", channelId);
            JsonObject module = c.store.byId("modules", ch.get("moduleId").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", channelId);
            o.add("name", ch.get("name"));
            o.add("examItems", items);
            o.addProperty("mistakeCount", items.size());
            o.addProperty("channelPathName", module.get("name").getAsString() + " / " + ch.get("name").getAsString());
            out.add(o);
        });
        return c.page(out);
    }

    private static Object remove(Call c) {
        int item = c.num("itemId", -1);
        boolean listed = false;
        for (JsonObject q : mistakes(c)) listed |= q.get("id").getAsInt() == item;
        if (!listed) throw new Refused(404, "错题不存在");
        QuestionEndpoints.ids(c.user(), "removedMistakes").add(item);
        return "";
    }
}
