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

/**
 * Serves the practice routes from an in-memory store of JSON lists and works out each screen's
 * figures when the request comes in. Scoring a submitted paper adds one record to the answers list
 * for each non-empty answer, and adds the whole paper to papers. Those answers then feed the
 * per-channel counts that module and studyTab add up, the ordering in createPaper that puts
 * questions not yet answered right first, and the statistics in questionDetail. Collections link a
 * user's question or knowledge point to a folder of the same type, and removing a folder also
 * drops the collections filed in it. Registering these routes also registers the mistake,
 * mock-exam, knowledge and custom-module routes.
 */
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
        s.route("/exam/paper/detail.htm", PracticeEndpoints::fixedPaper);
        s.route("/exam/paper/submit.htm", PracticeEndpoints::submit);
        s.route("/member/collect/save.htm", PracticeEndpoints::collect);
        s.route("/member/collect/unfavorite.htm", PracticeEndpoints::uncollect);
        s.route("/member/collect/detail.htm", PracticeEndpoints::folderContent);
        s.route("/member/favorite/subject.htm", PracticeEndpoints::collectedBySubject);
        s.route("/studyTab/member.htm", PracticeEndpoints::studyingUsers);
        // unlocking: a priced tab or module is never opened here (no trial days, no payment, no VIP)
        s.route("/studyTab/trial.htm", c -> refuseLocked(c, "studyTabs", "该栏目不支持试用"));
        s.route("/studyTab/buy.htm", c -> refuseLocked(c, "studyTabs", "请先购买"));
        s.route("/module/buy.htm", c -> refuseLocked(c, "modules", "请先购买"));
        s.route("/module/vipUnlock.htm", c -> refuseLocked(c, "modules", "开通会员后可解锁"));
        s.route("/module/shareUnlock.htm", c -> refuseLocked(c, "modules", "请先购买"));
        s.route("/module/sequenceUnlock.htm", c -> refuseLocked(c, "modules", "请先购买"));
        s.route("/module/freeUnlock.htm", c -> refuseLocked(c, "modules", "该内容需付费解锁"));
        s.route("/member/collectFolder/listAll.htm", PracticeEndpoints::folders);
        s.route("/member/collectFolder/save.htm", PracticeEndpoints::saveFolder);
        s.route("/member/collectFolder/remove.htm", PracticeEndpoints::removeFolder);
        MistakeEndpoints.register(s);
        MockExamEndpoints.register(s);
        KnowledgeEndpoints.register(s);
        CustomModuleEndpoints.register(s);
    }

    /** Free tabs are open to a signed-in user; a tab with a price is not (nothing is ever paid). */
    static JsonObject auth(Call c, JsonObject priced) {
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

    /** How many of these questions the user has answered, right or wrong. */
    private static int answered(Call c, JsonArray questions) {
        JsonObject u = c.userOrNull();
        int done = 0;
        for (JsonElement q : questions) {
            int qid = q.getAsJsonObject().get("id").getAsInt();
            if (u != null && c.store.find("answers", a -> a.get("userId").getAsInt() == u.get("id").getAsInt()
                    && a.get("itemId").getAsInt() == qid) != null) done++;
        }
        return done;
    }

    private static JsonObject module(Call c, JsonObject m, JsonObject tab) {
        JsonObject o = Store.pick(m, "id", "name", "description");
        JsonArray channels = c.store.filter("channels", ch -> ch.get("moduleId").getAsInt() == m.get("id").getAsInt());
        int items = 0;
        int done = 0;
        for (JsonElement ch : channels) {
            JsonArray qs = questionsOf(c, ch.getAsJsonObject().get("id").getAsInt());
            items += qs.size();
            done += answered(c, qs);
        }
        // a reading module (tab type 8) counts its knowledge points and those the member has opened
        for (JsonElement p : KnowledgeEndpoints.pointsOf(c, m.get("id").getAsInt())) {
            items++;
            if (KnowledgeEndpoints.opened(c, p)) done++;
        }
        o.add("type", tab.get("type"));
        o.addProperty("contentId", 0);
        o.addProperty("unlockMode", 0);
        o.add("price", tab.get("price"));
        o.addProperty("childCount", channels.size());
        o.addProperty("itemCount", items);
        o.addProperty("exerciseCount", done);
        o.addProperty("pid", 0);
        o.add("auth", auth(c, tab));
        o.add("children", new JsonArray());
        return o;
    }

    static JsonObject studyTab(Call c, JsonObject tab) {
        JsonObject o = Store.pick(tab, "id", "subjectId", "name", "type", "price", "description", "sort", "validDays");
        // a priced tab: the day an unlock now would run to (PayDialog's "有效期")
        if (tab.has("validDays")) o.addProperty("expireDate", System.currentTimeMillis() + tab.get("validDays").getAsLong() * 24 * 3600 * 1000);
        JsonArray modules = new JsonArray();
        int items = 0;
        int done = 0;
        for (JsonElement id : tab.getAsJsonArray("modules")) {
            JsonObject m = module(c, c.store.byId("modules", id.getAsInt()), tab);
            items += m.get("itemCount").getAsInt();
            done += m.get("exerciseCount").getAsInt();
            modules.add(m);
        }
        o.add("studyModules", modules);
        o.add("auth", auth(c, tab));
        o.addProperty("itemCount", items);
        o.addProperty("exerciseCount", done);
        o.addProperty("trialDays", 0);
        o.addProperty("trialCounts", 0);
        return o;
    }

    /** The tabs of one subject (unified / college subject / reference book) and who studies it (as /studyTab/member.htm). */
    private static Object studyTabs(Call c, String kind, int subjectId) {
        JsonArray tabs = new JsonArray();
        for (JsonElement e : Store.sorted(c.store.filter("studyTabs", t -> t.get("kind").getAsString().equals(kind)
                && t.get("subjectId").getAsInt() == subjectId), (a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt())) {
            tabs.add(studyTab(c, e.getAsJsonObject()));
        }
        JsonArray members = studying(c, kind.equals("unified") ? "unifiedSubjectIds" : "collegeSubjectIds", kind.equals("book") ? -1 : subjectId);
        JsonObject o = new JsonObject();
        o.addProperty("clickCount", members.size());
        o.add("clickMember", members);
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
    static Object channels(Call c, int moduleId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("channels", ch -> ch.get("moduleId").getAsInt() == moduleId)) {
            JsonObject ch = e.getAsJsonObject();
            JsonArray qs = questionsOf(c, ch.get("id").getAsInt());
            JsonObject o = Store.pick(ch, "id", "name", "description", "contentId");
            o.addProperty("level", 1);
            o.addProperty("childCount", 0);
            o.addProperty("itemCount", qs.size());
            o.addProperty("exerciseCount", answered(c, qs));
            o.addProperty("examRate", examRate(c, qs));
            o.add("top3", new JsonArray());
            out.add(o);
        }
        return out;
    }

    /**
     * A practice paper: type 3 (smart) takes a channel's questions, those not yet answered right
     * first (a channel of a priced tab is refused); type 2 (chapter) all questions of a subject's
     * free tabs. As many as the user's "smart practice" count.
     */
    private static Object createPaper(Call c) {
        JsonObject u = c.user();
        int uid = u.get("id").getAsInt();
        int type = c.num("type", 3);
        JsonArray pool = new JsonArray();
        if (c.num("channelId", -1) > 0) {
            JsonObject channel = c.store.byId("channels", c.num("channelId", -1));
            if (channel == null) throw new Refused(404, "章节不存在");
            JsonObject tab = c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(channel.get("moduleId")));
            // a chapter of a priced tab stays locked (nothing is ever paid here)
            if (tab != null && tab.get("price").getAsInt() > 0) throw new Refused(500, "请先购买");
            pool = questionsOf(c, channel.get("id").getAsInt());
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

    /** A fixed paper (a mock paper of a chapter, a course paper): its title and questions. */
    private static Object fixedPaper(Call c) {
        JsonObject p = c.store.byId("examPapers", c.num("id", -1));
        if (p == null) throw new Refused(404, "试卷不存在");
        c.user();
        JsonArray items = new JsonArray();
        for (JsonElement q : p.getAsJsonArray("questions")) items.add(examItem(c.store.byId("questions", q.getAsInt()), items.size()));
        JsonObject o = Store.pick(p, "id", "title");
        o.add("examItems", items);
        o.add("examPaperGroup", new JsonArray());
        return o;
    }

    /** A question as a paper lists it (its content comes by /examitem/v2/detail.htm). */
    static JsonObject examItem(JsonObject q, int index) {
        JsonObject item = new JsonObject();
        item.addProperty("id", q.get("id").getAsString());
        item.addProperty("answerType", q.get("answerType").getAsString());
        item.addProperty("materialType", materialType(q));
        JsonArray subtitles = new JsonArray();
        for (JsonElement e : subtitlesOf(q)) subtitles.add(Store.pick(e.getAsJsonObject(), "id", "answerType"));
        item.add("examSubtitles", subtitles);
        item.addProperty("groupName", "");
        item.add("score", q.get("score"));
        item.addProperty("index", index);
        return item;
    }

    /** A material question (answerType 8) asks its sub-questions about a text (materialType 0) or a recording (1). */
    private static JsonArray subtitlesOf(JsonObject q) {
        return q.has("subtitles") ? q.getAsJsonArray("subtitles") : new JsonArray();
    }

    private static String materialType(JsonObject q) {
        return q.has("materialType") ? q.get("materialType").getAsString() : "0";
    }

    static final String[] TYPE_NAMES = {"单选题", "多选题", "填空题", "判断题", "自测题", "自测题", "自测题", "主观题", "材料题"};

    /** The options of a question or sub-question: trueOption 1 marks a right one. */
    private static JsonArray options(int itemId, JsonObject q) {
        JsonArray options = new JsonArray();
        JsonArray right = q.getAsJsonArray("right");
        for (int i = 0; i < q.getAsJsonArray("options").size(); i++) {
            JsonObject a = new JsonObject();
            a.addProperty("itemId", itemId);
            a.addProperty("trueOption", right.contains(new JsonPrimitive(i)) ? 1 : 0);
            a.add("description", q.getAsJsonArray("options").get(i));
            a.addProperty("index", i);
            options.add(a);
        }
        return options;
    }

    private static boolean rightOnce(Call c, int uid, JsonObject q) {
        int qid = q.get("id").getAsInt();
        return c.store.find("answers", a -> a.get("userId").getAsInt() == uid && a.get("itemId").getAsInt() == qid
                && a.get("right").getAsBoolean()) != null;
    }

    /**
     * One question with its options (trueOption 1 = a right option), its analysis and its
     * statistics (answers given, right ones, users who answered it); a sub-question's own from the
     * answers given to it.
     */
    private static Object questionDetail(Call c) {
        JsonObject q = c.store.byId("questions", c.num("examId", -1));
        if (q == null) throw new Refused(404, "试题不存在");
        int qid = q.get("id").getAsInt();
        JsonObject o = Store.pick(q, "id", "answerType", "description", "solveGuide", "score");
        o.addProperty("answerTypeText", TYPE_NAMES[Math.min(TYPE_NAMES.length - 1, q.get("answerType").getAsInt())]);
        o.addProperty("materialType", materialType(q));
        if (q.has("material")) o.add("materialText", q.get("material"));
        if (q.has("audio")) o.add("audioPath", q.get("audio"));
        o.add("examAnswers", options(qid, q));
        JsonArray subtitles = new JsonArray();
        for (JsonElement e : subtitlesOf(q)) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject so = Store.pick(sub, "id", "answerType", "description", "solveGuide", "score");
            so.add("pid", q.get("id"));
            so.add("examSubtitleAnswers", options(sub.get("id").getAsInt(), sub));
            statistics(so, c.store.filter("answers", a -> a.get("itemId").getAsInt() == qid
                    && a.has("subtitleItemId") && a.get("subtitleItemId").getAsInt() == sub.get("id").getAsInt()));
            subtitles.add(so);
        }
        o.add("examSubtitles", subtitles);
        statistics(o, c.store.filter("answers", a -> a.get("itemId").getAsInt() == qid));
        JsonObject u = c.userOrNull();
        o.addProperty("favorite", u != null && c.store.find("collections", x -> x.get("userId").getAsInt() == u.get("id").getAsInt()
                && x.get("type").getAsInt() == 1 && x.get("itemId").getAsInt() == qid) != null);
        return o;
    }

    /** The statistics of a question or sub-question from its answers: answers given, right ones, users who answered it. */
    private static void statistics(JsonObject o, JsonArray all) {
        int rightCount = 0;
        Set<Integer> members = new TreeSet<>();
        for (JsonElement a : all) {
            if (a.getAsJsonObject().get("right").getAsBoolean()) rightCount++;
            members.add(a.getAsJsonObject().get("userId").getAsInt());
        }
        o.addProperty("totalCount", all.size());
        o.addProperty("rightCount", rightCount);
        o.addProperty("memberCount", members.size());
    }

    /** A field of the submitted JSON whatever the case of its first letter (the app writes UpperCamelCase). */
    static JsonElement field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) return e.getValue();
        }
        return null;
    }

    /** "0©©2" -> {0, 2}: the option positions the user chose. */
    static Set<Integer> chosen(String answer) {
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
        int uid = c.uid();
        JsonElement sel = field(paper, "userSelections");
        JsonArray selections = sel == null ? new JsonArray() : sel.getAsJsonArray();
        JsonArray results = new JsonArray();
        for (JsonElement e : selections) {
            JsonObject s = e.getAsJsonObject();
            int itemId = field(s, "itemId").getAsInt();
            String answer = field(s, "answer") == null ? "" : field(s, "answer").getAsString();
            JsonObject q = c.store.byId("questions", itemId);
            if (q == null) throw new Refused(500, "试题不存在: " + itemId);
            JsonElement subId = field(s, "subtitleItemId");
            int subtitleId = subId == null || !subId.getAsString().matches("\\d+") ? 0 : subId.getAsInt();
            if (subtitleId > 0) {
                JsonObject sub = null;
                for (JsonElement e2 : subtitlesOf(q)) if (e2.getAsJsonObject().get("id").getAsInt() == subtitleId) sub = e2.getAsJsonObject();
                if (sub == null) throw new Refused(500, "小题不存在: " + subtitleId);
                q = sub;
            }
            Set<Integer> want = new TreeSet<>();
            q.getAsJsonArray("right").forEach(r -> want.add(r.getAsInt()));
            boolean ok = !answer.isEmpty() && chosen(answer).equals(want);
            JsonObject r = new JsonObject();
            r.addProperty("itemId", itemId);
            r.addProperty("right", ok);
            r.addProperty("score", ok ? q.get("score").getAsFloat() : 0);
            r.addProperty("examItemScore", q.get("score").getAsFloat());
            r.addProperty("isMaterial", subtitleId > 0 ? 1 : 0);
            r.addProperty("materialType", subtitleId > 0 ? Integer.parseInt(materialType(c.store.byId("questions", itemId))) : 0);
            r.addProperty("subtitleItemId", subtitleId);
            r.addProperty("answer", answer);
            r.addProperty("answerType", q.get("answerType").getAsString());
            results.add(r);
            if (!answer.isEmpty()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("userId", uid);
                kept.addProperty("itemId", itemId);
                kept.addProperty("right", ok);
                if (subtitleId > 0) kept.addProperty("subtitleItemId", subtitleId);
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

    // collections: questions (type 1, by itemId) and knowledge points (type 2, by refId) kept in
    // the user's folders; a folder has the type of what it keeps (the app's CollectDialog asks for
    // type 1 folders on a question, type 2 on a knowledge point)

    private static int collectedId(Call c) {
        return c.num("type", 1) == 2 ? c.num("refId", -1) : c.num("itemId", -1);
    }

    private static Object collect(Call c) {
        int uid = c.uid();
        int type = c.num("type", 1);
        int itemId = collectedId(c);
        if (c.store.byId(type == 2 ? "studyPoints" : "questions", itemId) == null) throw new Refused(404, type == 2 ? "知识点不存在" : "试题不存在");
        int folderType = type;
        int wanted = c.num("folderId", 0);
        JsonObject folder = c.store.find("folders", f -> f.get("userId").getAsInt() == uid && f.get("type").getAsInt() == folderType
                && (wanted <= 0 || f.get("id").getAsInt() == wanted));
        if (folder == null && wanted > 0) throw new Refused(404, "收藏夹不存在");
        c.store.remove("collections", x -> x.get("userId").getAsInt() == uid && x.get("type").getAsInt() == type && x.get("itemId").getAsInt() == itemId);
        JsonObject x = new JsonObject();
        x.addProperty("id", c.store.newId());
        x.addProperty("userId", uid);
        x.addProperty("itemId", itemId);
        x.addProperty("folderId", folder == null ? 0 : folder.get("id").getAsInt());
        x.addProperty("type", type);
        c.store.list("collections").add(x);
        return "";
    }

    private static Object uncollect(Call c) {
        int uid = c.uid();
        int type = c.num("type", 1);
        int itemId = collectedId(c);
        if (!c.store.remove("collections", x -> x.get("userId").getAsInt() == uid && x.get("type").getAsInt() == type
                && x.get("itemId").getAsInt() == itemId)) {
            throw new Refused(404, "未收藏");
        }
        return "";
    }

    /** What a folder holds: questions as a paper (a question folder), else its knowledge points; random = 1 mixes the order. */
    private static Object folderContent(Call c) {
        int uid = c.uid();
        int folderId = c.num("folderId", -1);
        JsonObject folder = c.store.find("folders", f -> f.get("id").getAsInt() == folderId && f.get("userId").getAsInt() == uid);
        if (folder == null) throw new Refused(404, "收藏夹不存在");
        boolean questions = folder.get("type").getAsInt() == 1;
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        for (JsonElement e : c.store.filter("collections", x -> x.get("folderId").getAsInt() == folderId)) {
            kept.add(c.store.byId(questions ? "questions" : "studyPoints", e.getAsJsonObject().get("itemId").getAsInt()));
        }
        if (c.num("random", 0) == 1) java.util.Collections.shuffle(kept);
        JsonArray out = new JsonArray();
        for (JsonObject o : kept) out.add(questions ? examItem(o, out.size()) : KnowledgeEndpoints.point(c, o));
        return out;
    }

    /** A free tab or module is open already; a priced one stays locked. */
    private static Object refuseLocked(Call c, String listName, String why) {
        c.user();
        JsonObject x = c.store.byId(listName, c.num("id", -1));
        if (x == null) throw new Refused(404, "内容不存在");
        JsonObject tab = listName.equals("studyTabs") ? x
                : c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(x.get("id")));
        if (tab.get("price").getAsInt() == 0) return new JsonObject();
        throw new Refused(500, why);
    }

    /** Per unified subject, how many questions the user keeps. */
    private static Object collectedBySubject(Call c) {
        int uid = c.uid();
        java.util.Map<Integer, Integer> count = new java.util.LinkedHashMap<>();
        for (JsonElement e : c.store.filter("collections", x -> x.get("userId").getAsInt() == uid && x.get("type").getAsInt() == 1)) {
            JsonObject q = c.store.byId("questions", e.getAsJsonObject().get("itemId").getAsInt());
            int module = c.store.byId("channels", q.get("channelId").getAsInt()).get("moduleId").getAsInt();
            JsonObject tab = c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(new JsonPrimitive(module)));
            if (tab.get("kind").getAsString().equals("unified")) count.merge(tab.get("subjectId").getAsInt(), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        count.forEach((id, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("name", c.store.byId("unifiedSubjects", id).get("name"));
            o.addProperty("mistakeTotal", n);
            out.add(o);
        });
        return out;
    }

    /** Who studies a subject: the users who chose it. Paged. */
    private static Object studyingUsers(Call c) {
        String field = c.num("unifiedSubjectId", -1) > 0 ? "unifiedSubjectIds" : "collegeSubjectIds";
        return c.page(studying(c, field, Math.max(c.num("unifiedSubjectId", -1), c.num("collegeSubjectId", -1))));
    }

    /** The users whose chosen subjects (field: unifiedSubjectIds / collegeSubjectIds) hold this one. */
    private static JsonArray studying(Call c, String field, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("users", u -> u.has(field) && u.getAsJsonArray(field).contains(new JsonPrimitive(id)))) {
            JsonObject u = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", u.get("id"));
            o.add("nickName", u.get("nickName"));
            o.add("headImg", u.get("avatar"));
            out.add(o);
        }
        return out;
    }

    /** The user's folders of a type (1 questions, 2 knowledge points) with how much each holds. */
    private static Object folders(Call c) {
        int uid = c.uid();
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
        int uid = c.uid();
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
        int uid = c.uid();
        int id = c.num("id", -1);
        JsonObject f = c.store.find("folders", x -> x.get("id").getAsInt() == id && x.get("userId").getAsInt() == uid);
        if (f == null) throw new Refused(404, "收藏夹不存在");
        c.store.remove("folders", x -> x == f);
        c.store.remove("collections", x -> x.get("folderId").getAsInt() == id);
        return Store.pick(f, "id", "name", "type");
    }
}
