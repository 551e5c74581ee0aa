/*
 * Stands in for the app's backend: the endpoints only the older v2 screens call (the v2 question-bank home
 * QuestionBankFragment and its search screen). Data comes from the same store as the current screens.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

final class V2MeEndpoints {

    private V2MeEndpoints() { }

    static void register(ApiServer s) {
        s.route("/v2/exam/index.htm", V2MeEndpoints::examIndex);
        s.route("/examitem/search.htm", V2MeEndpoints::searchQuestions);
        s.route("/module/preview.htm", V2MeEndpoints::previewNote);
    }

    /**
     * The question-bank home: night from 18:00 to 6:00, days left to the exam, the user's target, and the
     * user's unified subjects (all of them for a guest) that have tabs, each tab with its modules and each
     * module with its chapters as children.
     */
    private static Object examIndex(Call c) {
        JsonObject u = c.userOrNull();
        JsonObject o = new JsonObject();
        int hour = LocalTime.now().getHour();
        o.addProperty("night", hour >= 18 || hour < 6);
        JsonObject exam = c.store.obj("exam");
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.of(today.getYear(), exam.get("month").getAsInt(), exam.get("day").getAsInt());
        if (next.isBefore(today)) next = next.plusYears(1);
        o.addProperty("leftDays", ChronoUnit.DAYS.between(today, next));
        if (u != null && u.has("application")) {
            JsonObject app = u.getAsJsonObject("application");
            o.add("application", Store.pick(app, "applyCollegeName", "applyMajorName"));
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement e : c.store.list("unifiedSubjects")) {
            JsonObject subject = e.getAsJsonObject();
            int id = subject.get("id").getAsInt();
            if (u != null && u.has("unifiedSubjectIds") && !QuestionEndpoints.ids(u, "unifiedSubjectIds").contains(subject.get("id"))) {
                continue;
            }
            JsonArray tabs = new JsonArray();
            for (JsonElement t : Store.sorted(c.store.filter("studyTabs", t -> t.get("kind").getAsString().equals("unified")
                    && t.get("subjectId").getAsInt() == id), (a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt())) {
                JsonObject tab = PracticeEndpoints.studyTab(c, t.getAsJsonObject());
                for (JsonElement m : tab.getAsJsonArray("studyModules")) {
                    JsonObject module = m.getAsJsonObject();
                    module.add("children", (JsonArray) PracticeEndpoints.channels(c, module.get("id").getAsInt()));
                }
                tabs.add(tab);
            }
            if (tabs.size() == 0) continue;
            JsonObject s = Store.pick(subject, "id", "name", "abbrName");
            s.add("studyTabs", tabs);
            subjects.add(s);
        }
        o.add("subjects", subjects);
        return o;
    }

    /** Questions whose text contains the keyword (of one subject when courseId names one), paged. */
    private static Object searchQuestions(Call c) {
        String keyword = c.need("keyword");
        int subjectId = c.num("courseId", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("questions", q -> q.get("description").getAsString().contains(keyword))) {
            JsonObject q = e.getAsJsonObject();
            if (subjectId > 0 && RankEndpoints.subjectOf(c, q.get("id").getAsInt()) != subjectId) continue;
            JsonObject o = Store.pick(q, "id", "answerType", "description");
            o.addProperty("answerTypeText", PracticeEndpoints.TYPE_NAMES[Math.min(PracticeEndpoints.TYPE_NAMES.length - 1, q.get("answerType").getAsInt())]);
            out.add(o);
        }
        return c.page(out);
    }

    /** The free preview of a note (a module): its id and name; its file has no address here. */
    private static Object previewNote(Call c) {
        JsonObject module = c.store.byId("modules", c.num("id", -1));
        if (module == null) throw new Refused(404, "笔记不存在");
        JsonObject o = Store.pick(module, "id", "name");
        o.addProperty("downloadUrl", "");
        return o;
    }
}
