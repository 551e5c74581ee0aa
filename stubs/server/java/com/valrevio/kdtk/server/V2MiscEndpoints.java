/*
 * Stands in for the app's backend: the ability analysis of main/network/QuestionsApi (my analysis
 * over all subjects of my target, one subject's analysis), computed from the answers and papers the
 * store keeps (PracticeEndpoints.score) and the lessons watched (CourseEndpoints.watch).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class V2MiscEndpoints {

    private V2MiscEndpoints() { }

    static void register(ApiServer s) {
        s.route("/member/prediction/capabilityAnalysis.htm", V2MiscEndpoints::capability);
        s.route("/member/singleSubject/capabilityAnalysis.htm", V2MiscEndpoints::subjectCapability);
    }

    /** A user's figures in one subject: answers given, right ones, answer time (ms), video time (s), per chapter answered/right. */
    private static final class Figures {
        long answered, right, answerMs, videoS;
        final Map<Integer, long[]> channels = new LinkedHashMap<>();

        int totalTime() {
            return (int) (answerMs / 1000 + videoS);
        }

        /** right rate in hundredths of a percent (8523 = 85.23%) */
        int rate() {
            return answered == 0 ? 0 : (int) (right * 10000 / answered);
        }
    }

    /** user -> subject -> figures, over all users (subjectId > 0: that subject only). */
    private static Map<Integer, Map<Integer, Figures>> figures(Call c, int subjectId) {
        Map<Integer, Map<Integer, Figures>> all = new LinkedHashMap<>();
        for (JsonElement x : c.store.list("answers")) {
            JsonObject a = x.getAsJsonObject();
            int itemId = a.get("itemId").getAsInt();
            int subject = RankEndpoints.subjectOf(c, itemId);
            if (subject < 0 || subjectId > 0 && subject != subjectId) continue;
            Figures f = all.computeIfAbsent(a.get("userId").getAsInt(), k -> new LinkedHashMap<>()).computeIfAbsent(subject, k -> new Figures());
            boolean right = a.get("right").getAsBoolean();
            f.answered++;
            if (right) f.right++;
            f.answerMs += a.has("time") ? a.get("time").getAsLong() : 0;
            long[] ch = f.channels.computeIfAbsent(c.store.byId("questions", itemId).get("channelId").getAsInt(), k -> new long[2]);
            ch[0]++;
            if (right) ch[1]++;
        }
        // lessons watched: a course's categoryId is the subject it teaches
        for (JsonElement x : c.store.list("users")) {
            JsonObject u = x.getAsJsonObject();
            if (!u.has("watch")) continue;
            for (Map.Entry<String, JsonElement> w : u.getAsJsonObject("watch").entrySet()) {
                int subject = courseSubjectOf(c, Integer.parseInt(w.getKey()));
                if (subject < 0 || subjectId > 0 && subject != subjectId) continue;
                JsonObject watch = w.getValue().getAsJsonObject();
                all.computeIfAbsent(u.get("id").getAsInt(), k -> new LinkedHashMap<>()).computeIfAbsent(subject, k -> new Figures())
                        .videoS += watch.has("costTime") ? watch.get("costTime").getAsLong() : 0;
            }
        }
        return all;
    }

    private static int courseSubjectOf(Call c, int lessonId) {
        JsonObject course = c.store.find("courses", x -> {
            for (JsonElement l : CourseEndpoints.lessons(x)) {
                if (l.getAsJsonObject().get("id").getAsInt() == lessonId) return true;
            }
            return false;
        });
        return course == null ? -1 : course.get("categoryId").getAsInt();
    }

    /** My target's subjects: unified ones, then the college's, as {id, name, code}. */
    private static List<JsonObject> targetSubjects(Call c, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : new String[]{"unifiedSubjectIds", "collegeSubjectIds"}) {
            if (!u.has(key)) continue;
            for (JsonElement id : u.getAsJsonArray(key)) {
                boolean unified = key.startsWith("unified");
                JsonObject s = c.store.byId(unified ? "unifiedSubjects" : "collegeSubjects", id.getAsInt());
                if (s == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", id.getAsInt());
                o.add("name", s.get(unified ? "abbrName" : "subjectName"));
                o.add("code", s.get(unified ? "code" : "subjectCode"));
                out.add(o);
            }
        }
        return out;
    }

    /** Predicted score of a subject: right rate times its full marks (as the prediction rankings count it). */
    private static int predicted(Call c, Figures f, int subjectId) {
        return f == null || f.answered == 0 ? 0 : Math.round((float) f.right / f.answered * RankEndpoints.fullMarks(c, subjectId));
    }

    /** When the member first joined: kept on the user the first time it is asked for (ms). */
    private static String joined(JsonObject u) {
        if (!u.has("joinTime")) u.addProperty("joinTime", System.currentTimeMillis());
        return u.get("joinTime").getAsString();
    }

    /**
     * My analysis: avatar, target college and major, each target subject's predicted score, when I
     * joined, study time (s), answers given, papers handed in, right rate, and five ability values
     * (0..100) once I have answered: overall = share of my subjects' chapters practised, memory = of
     * the questions answered more than once the share whose last answer is right, attention = right
     * rate, perseverance = 10 a paper handed in, initiative = 2 an answer (both up to 100).
     */
    private static Object capability(Call c) {
        JsonObject u = c.user();
        int uid = u.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.add("avatar", u.get("avatar"));
        JsonObject app = u.has("application") ? u.getAsJsonObject("application") : new JsonObject();
        o.addProperty("collegeName", app.has("applyCollegeName") ? app.get("applyCollegeName").getAsString() : "");
        o.addProperty("majorName", app.has("applyMajorName") ? app.get("applyMajorName").getAsString() : "");
        Map<Integer, Figures> mine = figures(c, -1).getOrDefault(uid, new LinkedHashMap<>());
        JsonArray subjects = new JsonArray();
        int chapters = 0, practised = 0;
        for (JsonObject s : u.has("application") ? targetSubjects(c, u) : new ArrayList<JsonObject>()) {
            int id = s.get("id").getAsInt();
            s.addProperty("score", predicted(c, mine.get(id), id));
            subjects.add(s);
            for (JsonElement t : c.store.filter("studyTabs", t -> t.get("subjectId").getAsInt() == id)) {
                for (JsonElement m : t.getAsJsonObject().getAsJsonArray("modules")) {
                    for (JsonElement ch : c.store.filter("channels", x -> x.get("moduleId").getAsInt() == m.getAsInt())) {
                        chapters++;
                        if (mine.containsKey(id) && mine.get(id).channels.containsKey(ch.getAsJsonObject().get("id").getAsInt())) practised++;
                    }
                }
            }
        }
        o.add("subjects", subjects);
        o.addProperty("join", joined(u));
        long answered = 0, right = 0;
        int time = 0;
        for (Figures f : mine.values()) {
            answered += f.answered;
            right += f.right;
            time += f.totalTime();
        }
        int papers = c.store.filter("papers", p -> p.get("userId").getAsInt() == uid).size();
        o.addProperty("totalTime", time);
        o.addProperty("examCounts", answered);
        o.addProperty("submitCounts", papers);
        o.addProperty("rightRate", answered == 0 ? 0 : (int) (right * 10000 / answered));
        if (answered > 0) {
            // question -> its answers in the order given
            Map<Integer, List<Boolean>> byQuestion = new LinkedHashMap<>();
            for (JsonElement x : c.store.filter("answers", a -> a.get("userId").getAsInt() == uid)) {
                byQuestion.computeIfAbsent(x.getAsJsonObject().get("itemId").getAsInt(), k -> new ArrayList<>())
                        .add(x.getAsJsonObject().get("right").getAsBoolean());
            }
            int again = 0, rememberedRight = 0;
            for (List<Boolean> given : byQuestion.values()) {
                if (given.size() < 2) continue;
                again++;
                if (given.get(given.size() - 1)) rememberedRight++;
            }
            JsonObject ability = new JsonObject();
            ability.addProperty("overallValue", chapters == 0 ? 0 : practised * 100.0 / chapters);
            ability.addProperty("memoryValue", again == 0 ? 0 : rememberedRight * 100.0 / again);
            ability.addProperty("attentionValue", right * 100.0 / answered);
            ability.addProperty("perseveranceValue", Math.min(100, papers * 10));
            ability.addProperty("initiativeValue", Math.min(100, answered * 2));
            o.add("memberAbility", ability);
        }
        return o;
    }

    /**
     * One subject (subjectId): my study, answer and video time (s) against the average of everyone
     * with figures in it, my place by study time and the sum of my time in all subjects; my right rate,
     * the average rate of the others aiming at my college, my place by right rate; the chapters I
     * answered in (questions, rate); the subject's study points grasped (their chapter answered at a
     * rate of 60% or more) and the names of the others.
     */
    private static Object subjectCapability(Call c) {
        JsonObject u = c.user();
        int uid = u.get("id").getAsInt();
        int subjectId = c.num("subjectId", -1);
        Map<Integer, Map<Integer, Figures>> all = figures(c, -1);
        Map<Integer, Figures> inSubject = new LinkedHashMap<>();
        all.forEach((user, subjects) -> {
            if (subjects.containsKey(subjectId)) inSubject.put(user, subjects.get(subjectId));
        });
        Figures me = inSubject.getOrDefault(uid, new Figures());
        JsonObject o = new JsonObject();
        o.addProperty("totalTime", me.totalTime());
        o.addProperty("questionTime", (int) (me.answerMs / 1000));
        o.addProperty("videoTime", (int) me.videoS);
        long total = 0, question = 0, video = 0;
        for (Figures f : inSubject.values()) {
            total += f.totalTime();
            question += f.answerMs / 1000;
            video += f.videoS;
        }
        int n = Math.max(1, inSubject.size());
        o.addProperty("avgTotalTime", (int) (total / n));
        o.addProperty("avgQuestionTime", (int) (question / n));
        o.addProperty("avgVideoTime", (int) (video / n));
        o.addProperty("totalTimeRank", inSubject.containsKey(uid) ? 1 + (int) inSubject.values().stream()
                .filter(f -> f.totalTime() > me.totalTime()).count() : 0);
        int sum = 0;
        for (Figures f : all.getOrDefault(uid, new LinkedHashMap<>()).values()) sum += f.totalTime();
        o.addProperty("sumTotalTimel", sum);
        o.addProperty("memberAvgRightRate", me.rate());
        String college = collegeOf(u);
        long otherAnswered = 0, otherRight = 0;
        for (Map.Entry<Integer, Figures> e : inSubject.entrySet()) {
            if (e.getKey() == uid || college.isEmpty() || !college.equals(collegeOf(c.store.byId("users", e.getKey())))) continue;
            otherAnswered += e.getValue().answered;
            otherRight += e.getValue().right;
        }
        o.addProperty("otherSchoolMateAvgRightRate", otherAnswered == 0 ? 0 : (int) (otherRight * 10000 / otherAnswered));
        o.addProperty("memberAvgRightRateRank", me.answered > 0 ? 1 + (int) inSubject.values().stream()
                .filter(f -> f.answered > 0 && f.rate() > me.rate()).count() : 0);
        JsonArray channels = new JsonArray();
        me.channels.forEach((channelId, ch) -> {
            JsonObject dto = new JsonObject();
            dto.addProperty("channelId", channelId);
            dto.add("channelName", c.store.byId("channels", channelId).get("name"));
            dto.addProperty("examCounts", ch[0]);
            dto.addProperty("rightRate", (int) (ch[1] * 10000 / ch[0]));
            channels.add(dto);
        });
        o.add("predictionChannelDTOs", channels);
        Set<Integer> subjectChannels = new LinkedHashSet<>();
        for (JsonElement t : c.store.filter("studyTabs", t -> t.get("subjectId").getAsInt() == subjectId)) {
            for (JsonElement m : t.getAsJsonObject().getAsJsonArray("modules")) {
                for (JsonElement ch : c.store.filter("channels", x -> x.get("moduleId").getAsInt() == m.getAsInt())) {
                    subjectChannels.add(ch.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        int grasped = 0;
        JsonArray unGrasped = new JsonArray();
        for (JsonElement p : c.store.filter("studyPoints", p -> subjectChannels.contains(p.get("channelId").getAsInt()))) {
            long[] ch = me.channels.get(p.getAsJsonObject().get("channelId").getAsInt());
            if (ch != null && ch[1] * 100 >= ch[0] * 60) {
                grasped++;
            } else {
                unGrasped.add(p.getAsJsonObject().get("name"));
            }
        }
        o.addProperty("studyPointGraspNum", grasped);
        o.addProperty("studyPointUnGraspNum", unGrasped.size());
        o.add("studyPointUnGraspList", unGrasped);
        return o;
    }

    private static String collegeOf(JsonObject u) {
        if (u == null || !u.has("application")) return "";
        JsonObject app = u.getAsJsonObject("application");
        return app.has("applyCollegeCode") ? app.get("applyCollegeCode").getAsString() : "";
    }
}
