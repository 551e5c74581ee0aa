/*
 * Stands in for the app's backend: the legacy RPC exam services the v1 exercise screens call
 * (sdk/service/ExamPaperService, ExamItemService): the past papers, a question by id, and a handed-in
 * paper, which is scored here against the questions' answers (composite questions are not scored), kept,
 * and answered with each question's result, the knowledge points, the score and how the paper went for
 * everybody (average, rank, how many took it).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static com.valrevio.kdtk.server.RpcEndpoints.BIZ_ERROR;
import static com.valrevio.kdtk.server.RpcEndpoints.data;
import static com.valrevio.kdtk.server.RpcEndpoints.num;
import static com.valrevio.kdtk.server.RpcEndpoints.user;

final class RpcExamEndpoints {

    /** UserExcerciseDTO.USEREXCERCISE_EXCERTYPE_REALLY */
    static final int EXCERTYPE_REALLY = 1;
    /** ExamItemDTO.EXAMITEM_TYPE_ZONGHE: written answers, not scored here */
    static final int ITEM_TYPE_ZONGHE = 3;

    private RpcExamEndpoints() { }

    static void register(ApiServer s) {
        s.rpc("/exampaperservice/truelist.do", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.sorted(c.store.filter("v1ExamPapers", p -> p.get("excerType").getAsInt() == EXCERTYPE_REALLY),
                    (a, b) -> Integer.compare(b.get("originalYear").getAsInt(), a.get("originalYear").getAsInt()))) {
                out.add(Store.pick(e.getAsJsonObject(), "id", "title", "excerType", "paperType", "examItemIds",
                        "allowedTime", "originalYear", "status"));
            }
            return out;
        });
        s.rpc("/examitemservice/querybyid.do", c -> {
            JsonObject item = item(c, num(c, "id"));
            JsonObject out = Store.pick(item, "id", "itemType", "content", "answerList", "solveGuide", "itemSource",
                    "itemReferenceName");
            long uv = 0, right = 0;
            for (JsonElement e : c.store.list("v1Exercises")) {
                JsonObject r = e.getAsJsonObject().getAsJsonObject("results").getAsJsonObject(item.get("id").getAsString());
                if (r != null) {
                    uv++;
                    right += r.get("isRight").getAsInt();
                }
            }
            if (uv > 0) {
                out.addProperty("uvCounts", uv);
                out.addProperty("rightRate", (double) right / uv);
            }
            return out;
        });
        s.rpc("/exampaperservice/submitexam2.do", RpcExamEndpoints::submit);
    }

    private static JsonObject item(Call c, long id) {
        JsonObject item = c.store.find("v1ExamItems", x -> x.get("id").getAsLong() == id);
        if (item == null) throw new Refused(BIZ_ERROR, "题目不存在");
        return item;
    }

    /** A choice question's right answer: the letters of its right options, in order. */
    private static String rightCodes(JsonObject item) {
        StringBuilder codes = new StringBuilder();
        for (JsonElement e : item.getAsJsonArray("answerList")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("isRight").getAsInt() == 1) codes.append(o.get("code").getAsString());
        }
        return codes.toString();
    }

    private static Object submit(Call c) {
        JsonObject u = user(c);
        JsonObject d = data(c);
        if (!d.has("examPaperId")) throw new Refused(BIZ_ERROR, "缺少参数 examPaperId");
        long paperId = d.get("examPaperId").getAsLong();
        JsonObject paper = c.store.find("v1ExamPapers", p -> p.get("id").getAsLong() == paperId);
        if (paper == null) throw new Refused(BIZ_ERROR, "试卷不存在");
        JsonObject answers = d.has("userAnswerMap") && d.get("userAnswerMap").isJsonObject()
                ? d.getAsJsonObject("userAnswerMap") : new JsonObject();

        int score = 0, totalScore = 0;
        JsonArray resultList = new JsonArray();
        JsonObject results = new JsonObject();
        // channel id -> {asked, right}
        Map<Long, int[]> byChannel = new LinkedHashMap<>();
        for (String idText : paper.get("examItemIds").getAsString().split(",")) {
            JsonObject item = item(c, Long.parseLong(idText.trim()));
            int itemScore = item.has("score") ? item.get("score").getAsInt() : 1;
            totalScore += itemScore;
            String answer = answers.has(idText.trim()) && !answers.get(idText.trim()).isJsonNull()
                    ? answers.get(idText.trim()).getAsString() : null;
            boolean right = answer != null && item.get("itemType").getAsInt() != ITEM_TYPE_ZONGHE
                    && answer.equals(rightCodes(item));
            if (right) score += itemScore;
            JsonObject r = new JsonObject();
            r.add("id", item.get("id"));
            if (answer != null) r.addProperty("userAnswer", answer);
            r.addProperty("isRight", right ? 1 : 0);
            resultList.add(r);
            if (answer != null) results.add(item.get("id").getAsString(), r);
            for (Long ch = item.get("channelId").getAsLong(); ch != null; ch = parentOf(c, ch)) {
                int[] n = byChannel.computeIfAbsent(ch, k -> new int[2]);
                n[0]++;
                if (right) n[1]++;
            }
        }

        // the user's best before this one
        Integer history = null;
        for (JsonElement e : c.store.filter("v1Exercises", x -> x.get("paperId").getAsLong() == paperId
                && x.get("userId").equals(u.get("id")))) {
            int s = e.getAsJsonObject().get("score").getAsInt();
            history = history == null ? s : Math.max(history, s);
        }

        JsonObject exercise = new JsonObject();
        int exerciseId = c.store.newId();
        exercise.addProperty("id", exerciseId);
        exercise.add("userId", u.get("id"));
        exercise.addProperty("paperId", paperId);
        exercise.addProperty("score", score);
        exercise.add("results", results);
        exercise.addProperty("sign", UUID.randomUUID().toString().replace("-", ""));
        exercise.addProperty("gmtCreate", System.currentTimeMillis());
        c.store.list("v1Exercises").add(exercise);

        // everybody's best score on this paper: average, rank of this score, how many took it
        Map<String, Integer> best = new HashMap<>();
        long total = 0;
        for (JsonElement e : c.store.filter("v1Exercises", x -> x.get("paperId").getAsLong() == paperId)) {
            JsonObject x = e.getAsJsonObject();
            best.merge(x.get("userId").getAsString(), x.get("score").getAsInt(), Math::max);
            total++;
        }
        int rank = 1;
        double sum = 0;
        for (int s : best.values()) {
            sum += s;
            if (s > score) rank++;
        }

        JsonArray channelDetails = new JsonArray();
        for (Map.Entry<Long, int[]> e : byChannel.entrySet()) {
            JsonObject ch = c.store.find("v1ExamChannels", x -> x.get("channelId").getAsLong() == e.getKey());
            if (ch == null) continue;
            JsonObject o = Store.pick(ch, "channelId", "parentId", "channelName");
            o.addProperty("totalNum", e.getValue()[0]);
            o.addProperty("rightNum", e.getValue()[1]);
            channelDetails.add(o);
        }

        JsonObject out = new JsonObject();
        out.addProperty("exerciseId", exerciseId);
        out.add("exerciseIdSign", exercise.get("sign"));
        out.add("exerciseResultList", resultList);
        out.add("channelDetails", channelDetails);
        out.addProperty("hasGenCondition", false);
        out.addProperty("score", score);
        out.addProperty("totalScore", totalScore);
        if (history != null) out.addProperty("historyScore", history);
        out.addProperty("avCounts", Math.round(sum / best.size() * 10) / 10.0);
        out.addProperty("rankDesc", "第" + rank + "名");
        out.addProperty("personCounts", best.size());
        out.addProperty("totalCounts", total);
        return out;
    }

    private static Long parentOf(Call c, long channelId) {
        JsonObject ch = c.store.find("v1ExamChannels", x -> x.get("channelId").getAsLong() == channelId);
        return ch == null || !ch.has("parentId") || ch.get("parentId").isJsonNull() ? null : ch.get("parentId").getAsLong();
    }
}
