/*
 * Stands in for the app's backend: the mock exams of main/network/QuestionsApi (list, detail,
 * sign-up, share unlock, the timed paper, scoring it, my result, the ranking, who takes part). The
 * exam windows are set relative to the server's start (seed: startDays, endDays, showRankDays).
 * A paid mock exam (unlockMode 1) can't be signed up for: no payment completes here.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class MockExamEndpoints {

    private static final long DAY = 24L * 3600 * 1000;
    private static final long STARTED = System.currentTimeMillis();

    private MockExamEndpoints() { }

    static void register(ApiServer s) {
        s.route("/simulate/list.htm", MockExamEndpoints::list);
        s.route("/simulate/detail.htm", c -> detail(c, exam(c, c.num("id", -1))));
        s.route("/member/simulate/subscribe.htm", MockExamEndpoints::subscribe);
        s.route("/member/simulate/share.htm", MockExamEndpoints::share);
        s.route("/exam/paper/simulate/detail.htm", MockExamEndpoints::paper);
        s.route("/exam/paper/v2/submit.htm", MockExamEndpoints::submit);
        s.route("/member/simulate/score.htm", MockExamEndpoints::myScore);
        s.route("/member/simulate/rank.htm", MockExamEndpoints::rank);
        s.route("/simulate/member.htm", MockExamEndpoints::members);
    }

    private static JsonObject exam(Call c, int id) {
        JsonObject e = c.store.byId("simulates", id);
        if (e == null) throw new Refused(404, "模考不存在");
        return e;
    }

    private static long at(JsonObject e, String days) {
        return STARTED + e.get(days).getAsLong() * DAY;
    }

    private static JsonArray entrants(Call c, int examId) {
        return c.store.filter("simulateEntries", x -> x.get("simulateId").getAsInt() == examId);
    }

    private static JsonObject entry(Call c, int examId, int uid) {
        return c.store.find("simulateEntries", x -> x.get("simulateId").getAsInt() == examId && x.get("userId").getAsInt() == uid);
    }

    private static JsonArray members(Call c, int examId, int max) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entrants(c, examId)) {
            if (out.size() >= max) break;
            JsonObject u = c.store.byId("users", e.getAsJsonObject().get("userId").getAsInt());
            JsonObject m = new JsonObject();
            m.add("id", u.get("id"));
            m.add("nickName", u.get("nickName"));
            m.add("headImg", u.get("avatar"));
            out.add(m);
        }
        return out;
    }

    private static float totalScore(Call c, JsonObject e) {
        float sum = 0;
        for (JsonElement g : e.getAsJsonArray("groups")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) sum += c.store.byId("questions", q.getAsInt()).get("score").getAsFloat();
        }
        return sum;
    }

    private static JsonObject detail(Call c, JsonObject e) {
        int id = e.get("id").getAsInt();
        JsonObject u = c.userOrNull();
        JsonObject mine = u == null ? null : entry(c, id, u.get("id").getAsInt());
        JsonObject o = Store.pick(e, "id", "unlockMode", "price", "name", "description", "coverImg", "period", "totalDuration", "joinLimit");
        o.addProperty("contentId", id);
        o.addProperty("score", totalScore(c, e));
        o.addProperty("gmtExamStart", at(e, "startDays"));
        o.addProperty("gmtExamEnd", at(e, "endDays"));
        o.addProperty("gmtShowRank", at(e, "showRankDays"));
        o.addProperty("currentTime", System.currentTimeMillis());
        o.addProperty("memberCount", entrants(c, id).size());
        o.addProperty("bought", mine != null);
        o.addProperty("done", mine != null && mine.has("report"));
        int used = mine == null || !mine.has("times") ? 0 : mine.get("times").getAsInt();
        o.addProperty("leftLimit", Math.max(0, e.get("joinLimit").getAsInt() - used));
        o.addProperty("status", System.currentTimeMillis() < at(e, "startDays") ? 0 : System.currentTimeMillis() < at(e, "endDays") ? 1 : 2);
        o.add("simulateMembers", members(c, id, 5));
        return o;
    }

    /** type 1: not yet ended; 2: ended; 3: those I signed up for (my mock exams); otherwise all. Paged. */
    private static Object list(Call c) {
        int type = c.num("type", 0);
        long now = System.currentTimeMillis();
        JsonObject u = type == 3 ? c.user() : null;
        JsonArray out = new JsonArray();
        for (JsonElement x : c.store.list("simulates")) {
            JsonObject e = x.getAsJsonObject();
            boolean ended = now >= at(e, "endDays");
            if (type == 1 && ended || type == 2 && !ended) continue;
            if (type == 3 && entry(c, e.get("id").getAsInt(), u.get("id").getAsInt()) == null) continue;
            JsonObject d = detail(c, e);
            d.remove("leftLimit");
            d.remove("done");
            d.remove("currentTime");
            d.remove("status");
            out.add(d);
        }
        return c.page(out);
    }

    private static void join(Call c, JsonObject e, int uid) {
        if (entry(c, e.get("id").getAsInt(), uid) != null) throw new Refused(500, "已报名");
        if (System.currentTimeMillis() >= at(e, "endDays")) throw new Refused(500, "模考已结束");
        JsonObject x = new JsonObject();
        x.add("simulateId", e.get("id"));
        x.addProperty("userId", uid);
        x.addProperty("times", 0);
        c.store.list("simulateEntries").add(x);
    }

    /** Sign-up: free (0) at once; shared (2) only after the share; paid (1) never here. */
    private static Object subscribe(Call c) {
        JsonObject u = c.user();
        JsonObject e = exam(c, c.num("simulateId", -1));
        int mode = e.get("unlockMode").getAsInt();
        if (mode == 1) throw new Refused(500, "请先购买该模考");
        if (mode == 2 && !QuestionEndpoints.ids(u, "sharedSimulates").contains(e.get("id"))) throw new Refused(500, "分享后即可报名");
        join(c, e, u.get("id").getAsInt());
        return "";
    }

    /** The app reports a share (its share SDK's callback): a share-unlocked mock exam is then signed up for. */
    private static Object share(Call c) {
        JsonObject u = c.user();
        JsonObject e = exam(c, c.num("simulateId", -1));
        JsonArray shared = QuestionEndpoints.ids(u, "sharedSimulates");
        if (!shared.contains(e.get("id"))) shared.add(e.get("id"));
        if (e.get("unlockMode").getAsInt() == 2 && entry(c, e.get("id").getAsInt(), u.get("id").getAsInt()) == null) {
            join(c, e, u.get("id").getAsInt());
        }
        return "";
    }

    private static JsonObject mineOrRefuse(Call c, JsonObject e) {
        JsonObject mine = entry(c, e.get("id").getAsInt(), c.uid());
        if (mine == null) throw new Refused(500, "请先报名");
        return mine;
    }

    /** The exam has begun and not ended, else the call is refused. */
    private static void refuseOutsideWindow(JsonObject e) {
        long now = System.currentTimeMillis();
        if (now < at(e, "startDays")) throw new Refused(500, "模考尚未开始");
        if (now >= at(e, "endDays")) throw new Refused(500, "模考已结束");
    }

    /** The paper, by groups, for a signed-up user inside the exam window with attempts left. */
    private static Object paper(Call c) {
        JsonObject e = exam(c, c.num("simulateId", -1));
        JsonObject mine = mineOrRefuse(c, e);
        refuseOutsideWindow(e);
        if (mine.get("times").getAsInt() >= e.get("joinLimit").getAsInt()) throw new Refused(500, "已无考试次数");
        JsonObject o = new JsonObject();
        o.add("id", e.get("id"));
        o.add("title", e.get("name"));
        o.addProperty("status", 1);
        o.addProperty("score", totalScore(c, e));
        o.addProperty("examCounts", 0);
        JsonArray groups = new JsonArray();
        int sort = 0;
        for (JsonElement g : e.getAsJsonArray("groups")) {
            JsonObject group = new JsonObject();
            group.addProperty("id", e.get("id").getAsInt() * 10 + sort);
            group.add("paperId", e.get("id"));
            group.addProperty("groupSort", sort++);
            group.add("groupName", g.getAsJsonObject().get("name"));
            JsonArray items = new JsonArray();
            float groupScore = 0;
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject question = c.store.byId("questions", q.getAsInt());
                groupScore += question.get("score").getAsFloat();
                items.add(PracticeEndpoints.examItem(question, items.size()));
            }
            group.addProperty("groupScore", groupScore);
            group.add("examItems", items);
            groups.add(group);
        }
        o.add("examPaperGroup", groups);
        return o;
    }

    /** Scores the paper (inside the exam window only) by group, keeps my best result and its rank. */
    private static Object submit(Call c) {
        JsonObject e = exam(c, c.num("simulateId", -1));
        JsonObject mine = mineOrRefuse(c, e);
        refuseOutsideWindow(e);
        if (mine.get("times").getAsInt() >= e.get("joinLimit").getAsInt()) throw new Refused(500, "已无考试次数");
        JsonObject paper = new JsonParser().parse(c.need("userExercise")).getAsJsonObject();
        JsonArray results = PracticeEndpoints.score(c, paper);
        JsonArray groups = new JsonArray();
        float score = 0;
        int right = 0;
        int sort = 0;
        for (JsonElement g : e.getAsJsonArray("groups")) {
            JsonArray qs = g.getAsJsonObject().getAsJsonArray("questions");
            JsonObject group = new JsonObject();
            group.addProperty("groupSort", sort++);
            group.add("groupName", g.getAsJsonObject().get("name"));
            group.add("paperId", e.get("id"));
            JsonArray sel = new JsonArray();
            float groupScore = 0;
            float got = 0;
            for (JsonElement q : qs) groupScore += c.store.byId("questions", q.getAsInt()).get("score").getAsFloat();
            for (JsonElement r : results) {
                if (qs.contains(new JsonPrimitive(r.getAsJsonObject().get("itemId").getAsInt()))) {
                    sel.add(r);
                    got += r.getAsJsonObject().get("score").getAsFloat();
                    if (r.getAsJsonObject().get("right").getAsBoolean()) right++;
                }
            }
            group.addProperty("groupScore", groupScore);
            group.addProperty("score", got);
            group.add("userSelections", sel);
            groups.add(group);
            score += got;
        }
        int total = 0;
        for (JsonElement g : e.getAsJsonArray("groups")) total += g.getAsJsonObject().getAsJsonArray("questions").size();
        mine.addProperty("times", mine.get("times").getAsInt() + 1);
        boolean better = !mine.has("report") || mine.getAsJsonObject("report").get("score").getAsFloat() < score;
        JsonObject report = new JsonObject();
        report.addProperty("id", c.store.newId());
        report.add("title", e.get("name"));
        report.addProperty("rightNum", right);
        report.addProperty("totalNum", total);
        report.add("startTime", PracticeEndpoints.field(paper, "startTime"));
        report.add("submitTime", PracticeEndpoints.field(paper, "submitTime"));
        report.add("paperId", e.get("id"));
        report.addProperty("score", score);
        report.addProperty("paperTotalScore", totalScore(c, e));
        report.addProperty("rightRate", total == 0 ? 0 : right * 1000 / total); // per mille, as the reports read it
        report.addProperty("costTime", PracticeEndpoints.costTime(paper));
        report.add("examPaperGroups", groups);
        if (better) mine.add("report", report);
        report.addProperty("times", mine.get("times").getAsInt());
        report.addProperty("highestRank", rankOf(c, e.get("id").getAsInt(), mine));
        report.addProperty("refreshHighest", better ? 1 : 0);
        return report;
    }

    /** 1 + how many entrants did better than this one's best. */
    private static int rankOf(Call c, int examId, JsonObject mine) {
        float best = mine.getAsJsonObject("report").get("score").getAsFloat();
        int rank = 1;
        for (JsonElement x : entrants(c, examId)) {
            JsonObject other = x.getAsJsonObject();
            if (other.has("report") && other.getAsJsonObject("report").get("score").getAsFloat() > best) rank++;
        }
        return rank;
    }

    private static Object myScore(Call c) {
        JsonObject e = exam(c, c.num("simulateId", -1));
        JsonObject mine = mineOrRefuse(c, e);
        if (!mine.has("report")) throw new Refused(404, "尚未交卷");
        JsonObject r = mine.getAsJsonObject("report").deepCopy();
        r.add("times", mine.get("times"));
        r.addProperty("highestRank", rankOf(c, e.get("id").getAsInt(), mine));
        r.addProperty("refreshHighest", 0);
        return r;
    }

    /** My best score and rank, and everyone's best, highest first. */
    private static Object rank(Call c) {
        JsonObject e = exam(c, c.num("simulateId", -1));
        JsonObject u = c.user();
        JsonObject mine = entry(c, e.get("id").getAsInt(), u.get("id").getAsInt());
        JsonArray scored = Store.sorted(c.store.filter("simulateEntries", x -> x.get("simulateId").getAsInt() == e.get("id").getAsInt()
                && x.has("report")), (a, b) -> Float.compare(b.getAsJsonObject("report").get("score").getAsFloat(),
                a.getAsJsonObject("report").get("score").getAsFloat()));
        JsonArray members = new JsonArray();
        for (JsonElement x : scored) {
            JsonObject other = c.store.byId("users", x.getAsJsonObject().get("userId").getAsInt());
            JsonObject m = new JsonObject();
            m.add("memberId", other.get("id"));
            m.add("score", x.getAsJsonObject().getAsJsonObject("report").get("score"));
            m.add("nickName", other.get("nickName"));
            m.add("headImg", other.get("avatar"));
            members.add(m);
        }
        JsonObject o = new JsonObject();
        boolean done = mine != null && mine.has("report");
        o.addProperty("score", done ? mine.getAsJsonObject("report").get("score").getAsFloat() : 0);
        o.addProperty("rank", done ? rankOf(c, e.get("id").getAsInt(), mine) : 0);
        o.add("nickName", u.get("nickName"));
        o.add("headImg", u.get("avatar"));
        o.add("simulateMembers", members);
        return o;
    }

    private static Object members(Call c) {
        int id = exam(c, c.num("simulateId", -1)).get("id").getAsInt();
        JsonArray all = members(c, id, Integer.MAX_VALUE);
        return c.page(all);
    }
}
