/*
 * Stands in for the app's backend: the practice part of main/network/QuestionsApi (study tabs,
 * chapters and modules, practice papers, question details, scoring a submitted paper, collecting
 * questions into folders). A tab with a price stays locked: no purchase completes here.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class PracticeEndpoints {

    private PracticeEndpoints() { }

    static void register(ApiServer s) {
        s.route("/v3/studyTab/unifiedSubject/index.htm", c -> studyTabs(c, "unified", c.num("unifiedSubjectId", -1)));
        s.route("/v3/studyTab/collegeSubject/index.htm", c -> studyTabs(c, "college", c.num("collegeSubjectId", -1)));
        s.route("/v3/studyTab/counselBook/index.htm", c -> studyTabs(c, "book", c.num("counselBookId", -1)));
        s.route("/studyTab/browse.htm", PracticeEndpoints::browseTab);
        s.route("/v3/studyTab/tab/index.htm", c -> {
            JsonObject tab = c.store.byId("studyTabs", c.num("tabId", -1));
            if (tab == null) throw new Refused(404, "栏目不存在");
            return studyTab(c, tab);
        });
        s.route("/v2/channel/list.htm", c -> channels(c, c.num("pid", -1)));
        s.route("/module/v3/list.htm", c -> channels(c, c.num("parentId", -1)));
        s.route("/exam/paper/create.htm", PracticeEndpoints::createPaper);
        s.route("/examitem/v2/detail.htm", PracticeEndpoints::questionDetail);
        s.route("/exam/paper/submit.htm", PracticeEndpoints::submit);
        s.route("/member/collect/save.htm", PracticeEndpoints::collect);
        s.route("/member/collect/unfavorite.htm", PracticeEndpoints::uncollect);
        s.route("/member/collectFolder/listAll.htm", PracticeEndpoints::folders);
        s.route("/member/collectFolder/save.htm", PracticeEndpoints::saveFolder);
        s.route("/member/collectFolder/remove.htm", PracticeEndpoints::removeFolder);
        MistakeEndpoints.register(s);
        MockExamEndpoints.register(s);
    }

    /** Free tabs are open to a signed-in user; a tab with a price is not (nothing is ever paid). */
    private static JsonObject auth(Call c, JsonObject priced) {
        JsonObject a = new JsonObject();
        boolean free = priced.get("price").getAsInt() == 0;
        a.addProperty("authorized", free && c.userOrNull() != null);
        a.addProperty("authType", free ? "free" : "vip");
        a.addProperty("expireDate", "");
        a.addProperty("trialCounts", 0);
        return a;
    }

    private static JsonArray questionsOf(Call c, int channelId) {
        return c.store.filter("questions", q -> q.get("channelId").getAsInt() == channelId);
    }

    /** Share of a channel's questions the user has answered right at least once, in per cent. */
    private static int examRate(Call c, JsonArray questions) {
        JsonObject u = c.userOrNull();
        if (u == null || questions.size() == 0) return 0;
        int uid = u.get("id").getAsInt();
        int done = 0;
        for (JsonElement q : questions) {
            int qid = q.getAsJsonObject().get("id").getAsInt();
            if (c.store.find("answers", a -> a.get("userId").getAsInt() == uid && a.get("itemId").getAsInt() == qid
                    && a.get("right").getAsBoolean()) != null) done++;
        }
        return done * 100 / questions.size();
    }

    private static JsonObject module(Call c, JsonObject m, JsonObject tab) {
        JsonObject o = Store.pick(m, "id", "name", "description");
        JsonArray channels = c.store.filter("channels", ch -> ch.get("moduleId").getAsInt() == m.get("id").getAsInt());
        int items = 0;
        for (JsonElement ch : channels) items += questionsOf(c, ch.getAsJsonObject().get("id").getAsInt()).size();
        o.add("type", tab.get("type"));
        o.addProperty("contentId", 0);
        o.addProperty("unlockMode", 0);
        o.add("price", tab.get("price"));
        o.addProperty("childCount", channels.size());
        o.addProperty("itemCount", items);
        o.addProperty("exerciseCount", 0);
        o.addProperty("pid", 0);
        o.add("auth", auth(c, tab));
        o.add("children", new JsonArray());
        return o;
    }

    private static JsonObject studyTab(Call c, JsonObject tab) {
        JsonObject o = Store.pick(tab, "id", "subjectId", "name", "type", "price", "description", "sort");
        JsonArray modules = new JsonArray();
        int items = 0;
        for (JsonElement id : tab.getAsJsonArray("modules")) {
            JsonObject m = module(c, c.store.byId("modules", id.getAsInt()), tab);
            items += m.get("itemCount").getAsInt();
            modules.add(m);
        }
        o.add("studyModules", modules);
        o.add("auth", auth(c, tab));
        o.addProperty("itemCount", items);
        o.addProperty("trialDays", 0);
        o.addProperty("trialCounts", 0);
        return o;
    }

    /** The tabs of one subject (unified / college subject / reference book) and who studies it. */
    private static Object studyTabs(Call c, String kind, int subjectId) {
        JsonArray tabs = new JsonArray();
        int clicks = 0;
        for (JsonElement e : Store.sorted(c.store.filter("studyTabs", t -> t.get("kind").getAsString().equals(kind)
                && t.get("subjectId").getAsInt() == subjectId), (a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt())) {
            tabs.add(studyTab(c, e.getAsJsonObject()));
            clicks += e.getAsJsonObject().get("clickCount").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("clickCount", clicks);
        o.add("clickMember", new JsonArray());
        o.addProperty("vipExpire", "");
        o.add("studyTab", tabs);
        return o;
    }

    private static Object browseTab(Call c) {
        JsonObject tab = c.store.byId("studyTabs", c.num("tabId", -1));
        if (tab == null) throw new Refused(404, "栏目不存在");
        tab.addProperty("clickCount", tab.get("clickCount").getAsInt() + 1);
        return "";
    }

    /** The chapters (channels) of a module, with the user's progress. */
    private static Object channels(Call c, int moduleId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("channels", ch -> ch.get("moduleId").getAsInt() == moduleId)) {
            JsonObject ch = e.getAsJsonObject();
            JsonArray qs = questionsOf(c, ch.get("id").getAsInt());
            JsonObject o = Store.pick(ch, "id", "name", "description");
            o.addProperty("level", 1);
            o.addProperty("childCount", 0);
            o.addProperty("itemCount", qs.size());
            o.addProperty("examRate", examRate(c, qs));
            o.add("top3", new JsonArray());
            out.add(o);
        }
        return out;
    }

    /**
     * A practice paper: type 3 (smart) takes a channel's questions, those not yet answered right
     * first; type 2 (chapter) all questions of a subject's free tabs. As many as the user's
     * "smart practice" count.
     */
    private static Object createPaper(Call c) {
        JsonObject u = c.user();
        int uid = u.get("id").getAsInt();
        int type = c.num("type", 3);
        JsonArray pool = new JsonArray();
        if (c.num("channelId", -1) > 0) {
            pool = questionsOf(c, c.num("channelId", -1));
        } else {
            int subject = c.num("courseId", -1);
            for (JsonElement t : c.store.filter("studyTabs", t -> t.get("subjectId").getAsInt() == subject && t.get("price").getAsInt() == 0)) {
                for (JsonElement m : t.getAsJsonObject().getAsJsonArray("modules")) {
                    for (JsonElement ch : c.store.filter("channels", x -> x.get("moduleId").getAsInt() == m.getAsInt())) {
                        questionsOf(c, ch.getAsJsonObject().get("id").getAsInt()).forEach(pool::add);
                    }
                }
            }
        }
        if (pool.size() == 0) throw new Refused(404, "暂无试题");
        JsonArray ordered = Store.sorted(pool, (a, b) -> Boolean.compare(rightOnce(c, uid, a), rightOnce(c, uid, b)));
        JsonObject num = u.has("exerciseNum") ? u.getAsJsonObject("exerciseNum") : c.store.obj("exerciseNum");
        int max = num.get(type == 4 ? "mistake" : type == 3 ? "intelligent" : "special").getAsInt();
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(max, ordered.size()); i++) {
            items.add(examItem(ordered.get(i).getAsJsonObject(), i));
        }
        return items;
    }

    /** A question as a paper lists it (its content comes by /examitem/v2/detail.htm). */
    static JsonObject examItem(JsonObject q, int index) {
        JsonObject item = new JsonObject();
        item.addProperty("id", q.get("id").getAsString());
        item.addProperty("answerType", q.get("answerType").getAsString());
        item.addProperty("materialType", "0");
        item.add("examSubtitles", new JsonArray());
        item.addProperty("groupName", "");
        item.add("score", q.get("score"));
        item.addProperty("index", index);
        return item;
    }

    private static boolean rightOnce(Call c, int uid, JsonObject q) {
        int qid = q.get("id").getAsInt();
        return c.store.find("answers", a -> a.get("userId").getAsInt() == uid && a.get("itemId").getAsInt() == qid
                && a.get("right").getAsBoolean()) != null;
    }

    /** One question with its options (trueOption 1 = a right option), its analysis and its statistics. */
    private static Object questionDetail(Call c) {
        JsonObject q = c.store.byId("questions", c.num("examId", -1));
        if (q == null) throw new Refused(404, "试题不存在");
        int qid = q.get("id").getAsInt();
        JsonObject o = Store.pick(q, "id", "answerType", "description", "solveGuide", "score");
        o.addProperty("materialType", "0");
        JsonArray options = new JsonArray();
        JsonArray right = q.getAsJsonArray("right");
        for (int i = 0; i < q.getAsJsonArray("options").size(); i++) {
            JsonObject a = new JsonObject();
            a.addProperty("itemId", qid);
            a.addProperty("trueOption", right.contains(new JsonPrimitive(i)) ? 1 : 0);
            a.add("description", q.getAsJsonArray("options").get(i));
            a.addProperty("index", i);
            options.add(a);
        }
        o.add("examAnswers", options);
        o.add("examSubtitles", new JsonArray());
        JsonArray all = c.store.filter("answers", a -> a.get("itemId").getAsInt() == qid);
        int rightCount = 0;
        for (JsonElement a : all) if (a.getAsJsonObject().get("right").getAsBoolean()) rightCount++;
        o.addProperty("totalCount", all.size());
        o.addProperty("rightCount", rightCount);
        JsonObject u = c.userOrNull();
        o.addProperty("favorite", u != null && c.store.find("collections", x -> x.get("userId").getAsInt() == u.get("id").getAsInt()
                && x.get("itemId").getAsInt() == qid) != null);
        return o;
    }

    /** A field of the submitted JSON whatever the case of its first letter (the app writes UpperCamelCase). */
    static JsonElement field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    /** "0©©2" -> {0, 2}: the option positions the user chose. */
    private static Set<Integer> chosen(String answer) {
        Set<Integer> s = new TreeSet<>();
        for (String p : answer.split("\u00a9\u00a9|,")) {
            if (p.trim().matches("\\d+")) s.add(Integer.parseInt(p.trim()));
        }
        return s;
    }

    /**
     * Scores a submitted practice: each answer against the stored right options; keeps the answers
     * (they feed the counters of the question-bank head and the chapter progress).
     */
    private static Object submit(Call c) {
        JsonObject paper = new JsonParser().parse(c.need("userExercise")).getAsJsonObject();
        JsonArray results = score(c, paper);
        int right = 0;
        for (JsonElement r : results) if (r.getAsJsonObject().get("right").getAsBoolean()) right++;
        JsonObject o = new JsonObject();
        JsonElement course = field(paper, "courseId");
        o.addProperty("courseId", course == null ? "" : course.getAsString());
        o.addProperty("rightRate", results.size() == 0 ? 0 : right * 1000 / results.size());
        o.addProperty("costTime", costTime(paper));
        o.add("userSelections", results);
        return o;
    }

    static int costTime(JsonObject paper) {
        long start = field(paper, "startTime") == null ? 0 : field(paper, "startTime").getAsLong();
        long end = field(paper, "submitTime") == null ? start : field(paper, "submitTime").getAsLong();
        return (int) Math.max(0, (end - start) / 1000);
    }

    /**
     * Scores each answer of a submitted paper (userSelections) against the stored right options,
     * in the order given, and keeps the paper and the answers given (they feed the counters of
     * the question-bank head, the chapter progress and the wrong-question book).
     */
    static JsonArray score(Call c, JsonObject paper) {
        int uid = c.user().get("id").getAsInt();
        JsonElement sel = field(paper, "userSelections");
        JsonArray selections = sel == null ? new JsonArray() : sel.getAsJsonArray();
        JsonArray results = new JsonArray();
        for (JsonElement e : selections) {
            JsonObject s = e.getAsJsonObject();
            int itemId = field(s, "itemId").getAsInt();
            String answer = field(s, "answer") == null ? "" : field(s, "answer").getAsString();
            JsonObject q = c.store.byId("questions", itemId);
            if (q == null) throw new Refused(500, "试题不存在: " + itemId);
            Set<Integer> want = new TreeSet<>();
            q.getAsJsonArray("right").forEach(r -> want.add(r.getAsInt()));
            boolean ok = !answer.isEmpty() && chosen(answer).equals(want);
            JsonObject r = new JsonObject();
            r.addProperty("itemId", itemId);
            r.addProperty("right", ok);
            r.addProperty("score", ok ? q.get("score").getAsFloat() : 0);
            r.addProperty("examItemScore", q.get("score").getAsFloat());
            r.addProperty("isMaterial", 0);
            r.addProperty("materialType", 0);
            r.addProperty("subtitleItemId", 0);
            r.addProperty("answer", answer);
            r.addProperty("answerType", q.get("answerType").getAsString());
            results.add(r);
            if (!answer.isEmpty()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("userId", uid);
                kept.addProperty("itemId", itemId);
                kept.addProperty("right", ok);
                kept.addProperty("time", costTime(paper) * 1000L / selections.size());
                c.store.list("answers").add(kept);
                if (!ok) QuestionEndpoints.ids(c.user(), "removedMistakes").remove(new JsonPrimitive(itemId)); // wrong again: back in the book
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", c.store.newId());
        record.addProperty("userId", uid);
        record.addProperty("submitted", true);
        record.add("userExercise", paper);
        c.store.list("papers").add(record);
        return results;
    }

    // collections: questions kept in the user's folders

    private static Object collect(Call c) {
        int uid = c.user().get("id").getAsInt();
        int itemId = c.num("itemId", -1);
        if (c.store.byId("questions", itemId) == null) throw new Refused(404, "试题不存在");
        int folderId = c.num("folderId", 0);
        if (folderId > 0 && c.store.find("folders", f -> f.get("id").getAsInt() == folderId && f.get("userId").getAsInt() == uid) == null) {
            throw new Refused(404, "收藏夹不存在");
        }
        c.store.remove("collections", x -> x.get("userId").getAsInt() == uid && x.get("itemId").getAsInt() == itemId);
        JsonObject x = new JsonObject();
        x.addProperty("id", c.store.newId());
        x.addProperty("userId", uid);
        x.addProperty("itemId", itemId);
        x.addProperty("folderId", folderId);
        x.addProperty("type", c.num("type", 2));
        c.store.list("collections").add(x);
        return "";
    }

    private static Object uncollect(Call c) {
        int uid = c.user().get("id").getAsInt();
        int itemId = c.num("itemId", -1);
        if (!c.store.remove("collections", x -> x.get("userId").getAsInt() == uid && x.get("itemId").getAsInt() == itemId)) {
            throw new Refused(404, "未收藏");
        }
        return "";
    }

    /** The user's folders of a type (1 knowledge points, 2 questions) with how much each holds. */
    private static Object folders(Call c) {
        int uid = c.user().get("id").getAsInt();
        int type = c.num("type", 2);
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("folders", f -> f.get("userId").getAsInt() == uid && f.get("type").getAsInt() == type)) {
            JsonObject f = e.getAsJsonObject();
            JsonObject o = Store.pick(f, "id", "name", "type");
            o.addProperty("count", c.store.filter("collections", x -> x.get("folderId").getAsInt() == f.get("id").getAsInt()).size());
            out.add(o);
        }
        return out;
    }

    /** Id empty: a new folder; else renames that folder. */
    private static Object saveFolder(Call c) {
        int uid = c.user().get("id").getAsInt();
        String name = c.need("name");
        String id = c.str("Id");
        JsonObject f;
        if (id == null || id.isEmpty() || id.equals("0")) {
            f = new JsonObject();
            f.addProperty("id", c.store.newId());
            f.addProperty("userId", uid);
            f.addProperty("type", c.num("type", 2));
            c.store.list("folders").add(f);
        } else {
            f = c.store.find("folders", x -> x.get("id").getAsString().equals(id) && x.get("userId").getAsInt() == uid);
            if (f == null) throw new Refused(404, "收藏夹不存在");
        }
        f.addProperty("name", name);
        return Store.pick(f, "id", "name", "type");
    }

    private static Object removeFolder(Call c) {
        int uid = c.user().get("id").getAsInt();
        int id = c.num("id", -1);
        JsonObject f = c.store.find("folders", x -> x.get("id").getAsInt() == id && x.get("userId").getAsInt() == uid);
        if (f == null) throw new Refused(404, "收藏夹不存在");
        c.store.remove("folders", x -> x == f);
        c.store.remove("collections", x -> x.get("folderId").getAsInt() == id);
        return Store.pick(f, "id", "name", "type");
    }
}
