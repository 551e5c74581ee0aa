/*
 * Stands in for the app's backend: the rankings of main/network/QuestionsApi (a chapter's practice
 * ranking, a paper's ranking, the total and single-subject predicted-score rankings), computed from
 * the papers and answers the store keeps (PracticeEndpoints.score keeps them at each submission).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class RankEndpoints {

    private RankEndpoints() { }

    static void register(ApiServer s) {
        s.route("/channel/exercise/rank.htm", c -> practiceRank(c, "channelId", c.num("channelId", -1), false));
        s.route("/exam/paper/exercise/rank.htm", c -> practiceRank(c, "paperId", c.num("paperId", -1), true));
        s.route("/predictionrank/totalrank.htm", c -> predictionRank(c, c.num("topN", 100), -1));
        s.route("/predictionrank/subjectRank.htm", c -> predictionRank(c, c.num("topN", 100), c.num("subjectId", -1)));
    }

    /** One submitted paper scored again from its answers: score, right rate (per mille), time (s). */
    private static JsonObject result(Call c, JsonObject paper) {
        JsonElement sel = PracticeEndpoints.field(paper, "userSelections");
        JsonArray selections = sel == null ? new JsonArray() : sel.getAsJsonArray();
        float score = 0;
        int right = 0;
        for (JsonElement e : selections) {
            JsonObject s = e.getAsJsonObject();
            JsonObject q = c.store.byId("questions", PracticeEndpoints.field(s, "itemId").getAsInt());
            String answer = PracticeEndpoints.field(s, "answer") == null ? "" : PracticeEndpoints.field(s, "answer").getAsString();
            Set<Integer> want = new TreeSet<>();
            q.getAsJsonArray("right").forEach(r -> want.add(r.getAsInt()));
            if (!answer.isEmpty() && PracticeEndpoints.chosen(answer).equals(want)) {
                right++;
                score += q.get("score").getAsFloat();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("score", score);
        r.addProperty("rightRate", selections.size() == 0 ? 0 : right * 1000 / selections.size());
        r.addProperty("costTime", PracticeEndpoints.costTime(paper));
        return r;
    }

    /** Higher score first, then higher right rate, then less time. */
    private static int better(JsonObject a, JsonObject b) {
        int d = Float.compare(b.get("score").getAsFloat(), a.get("score").getAsFloat());
        if (d == 0) d = Integer.compare(b.get("rightRate").getAsInt(), a.get("rightRate").getAsInt());
        if (d == 0) d = Integer.compare(a.get("costTime").getAsInt(), b.get("costTime").getAsInt());
        return d;
    }

    private static void addMember(Call c, JsonObject row, int uid, String avatarKey) {
        JsonObject u = c.store.byId("users", uid);
        row.addProperty("memberId", uid);
        row.add("nickName", u.get("nickName"));
        row.add(avatarKey, u.get("avatar"));
    }

    /**
     * Everyone's best submission of a chapter (channelId) or a paper (paperId), best first, with how
     * many took part and a line about my place. A chapter's ranking gives whole-number scores.
     */
    static JsonObject practiceRank(Call c, String key, int id, boolean paperScores) {
        Map<Integer, JsonObject> best = new LinkedHashMap<>();
        Map<Integer, Integer> times = new LinkedHashMap<>();
        for (JsonElement x : c.store.list("papers")) {
            JsonObject record = x.getAsJsonObject();
            JsonObject paper = record.getAsJsonObject("userExercise");
            JsonElement k = PracticeEndpoints.field(paper, key);
            if (k == null || k.getAsInt() != id) continue;
            int uid = record.get("userId").getAsInt();
            JsonObject r = result(c, paper);
            times.merge(uid, 1, Integer::sum);
            if (!best.containsKey(uid) || better(r, best.get(uid)) < 0) best.put(uid, r);
        }
        JsonArray rows = new JsonArray();
        best.forEach((uid, r) -> {
            addMember(c, r, uid, "headImg");
            r.addProperty("times", times.get(uid));
            rows.add(r);
        });
        JsonArray sorted = Store.sorted(rows, RankEndpoints::better);
        JsonObject me = c.userOrNull();
        String tips = "还没有你的成绩，快来练习吧";
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject r = sorted.get(i).getAsJsonObject();
            r.addProperty("rank", i + 1);
            if (!paperScores) r.addProperty("score", Math.round(r.get("score").getAsFloat()));
            if (me != null && r.get("memberId").getAsInt() == me.get("id").getAsInt()) tips = "你的最好成绩排在第" + (i + 1) + "名";
        }
        JsonObject o = new JsonObject();
        o.addProperty("tips", tips);
        o.addProperty("memberCounts", sorted.size());
        o.add("bestExercises", sorted);
        return o;
    }

    /** The subject (studyTabs' subjectId) a question belongs to, through its chapter's module; -1 if none. */
    static int subjectOf(Call c, int questionId) {
        JsonObject q = c.store.byId("questions", questionId);
        JsonObject channel = q == null ? null : c.store.byId("channels", q.get("channelId").getAsInt());
        if (channel == null) return -1;
        JsonObject tab = c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(channel.get("moduleId")));
        return tab == null ? -1 : tab.get("subjectId").getAsInt();
    }

    /** Full marks of a subject in the entrance exam: 100 for politics and foreign languages (codes 1xx, 2xx), else 150. */
    static int fullMarks(Call c, int subjectId) {
        JsonObject s = c.store.byId("unifiedSubjects", subjectId);
        String code = s == null ? "" : s.get("code").getAsString();
        return code.startsWith("1") || code.startsWith("2") ? 100 : 150;
    }

    /**
     * Predicted scores from everyone's answers: per subject the right rate times its full marks; the
     * total ranking adds up a user's subjects, the single one (subjectId) takes that subject only.
     */
    private static Object predictionRank(Call c, int topN, int subjectId) {
        // user -> subject -> {answered, right, time ms}
        Map<Integer, Map<Integer, long[]>> per = new LinkedHashMap<>();
        for (JsonElement x : c.store.list("answers")) {
            JsonObject a = x.getAsJsonObject();
            int subject = subjectOf(c, a.get("itemId").getAsInt());
            if (subject < 0 || subjectId > 0 && subject != subjectId) continue;
            long[] n = per.computeIfAbsent(a.get("userId").getAsInt(), k -> new LinkedHashMap<>()).computeIfAbsent(subject, k -> new long[3]);
            n[0]++;
            if (a.get("right").getAsBoolean()) n[1]++;
            n[2] += a.has("time") ? a.get("time").getAsLong() : 0;
        }
        JsonArray rows = new JsonArray();
        per.forEach((uid, subjects) -> {
            long answered = 0, right = 0, time = 0;
            int score = 0;
            for (Map.Entry<Integer, long[]> e : subjects.entrySet()) {
                long[] n = e.getValue();
                answered += n[0];
                right += n[1];
                time += n[2];
                score += Math.round((float) n[1] / n[0] * fullMarks(c, e.getKey()));
            }
            JsonObject r = new JsonObject();
            addMember(c, r, uid, "avatar");
            r.addProperty("avgRightRate", (int) (right * 1000 / answered));
            r.addProperty("totalTime", (int) (time / 1000));
            r.addProperty("score", score);
            rows.add(r);
        });
        JsonArray sorted = Store.sorted(rows, (a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
        JsonObject me = c.userOrNull();
        String myRank = "未上榜";
        JsonArray top = new JsonArray();
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject r = sorted.get(i).getAsJsonObject();
            r.addProperty("rank", i + 1);
            if (me != null && r.get("memberId").getAsInt() == me.get("id").getAsInt()) myRank = String.valueOf(i + 1);
            if (i < topN) top.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("tips", "预测分按各科答题正确率折算");
        o.addProperty("memberRank", myRank);
        o.add("predictions", top);
        return o;
    }
}
