/*
 * Stands in for the app's backend: the endpoints of main/network/CourseApi that the course and
 * search screens call (course list and detail, teachers, free sign-up, favourites, watch progress,
 * hot words, search, in-course practice cards). Paid and VIP courses stay locked: no payment
 * completes here, and the video id (ccid) of a lesson is given only for a free lesson or a course
 * the user has. There is no video service: a ccid names a video, nothing serves it.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class CourseEndpoints {

    private CourseEndpoints() { }

    static void register(ApiServer s) {
        s.route("/course/list.htm", c -> c.page(courses(c, Store.sorted(c.store.filter("courses",
                x -> (c.num("categoryId", 0) <= 0 || x.get("categoryId").getAsInt() == c.num("categoryId", 0))
                        && (c.num("courseType", 0) <= 0 || x.get("courseType").getAsInt() == c.num("courseType", 0))),
                CourseFilterEndpoints.order(c)))));
        s.route("/v2/course/detail.htm", c -> detail(c, course(c, c.num("id", -1))));
        s.route("/course/chapters.htm", c -> chapters(c, course(c, c.num("courseId", -1))));
        s.route("/teacher/detail.htm", c -> teacher(c, c.num("id", -1)));
        s.route("/teacher/hot.htm", c -> {
            JsonArray out = new JsonArray();
            c.store.list("teachers").forEach(t -> out.add(teacher(c, t.getAsJsonObject().get("id").getAsInt())));
            return out;
        });
        s.route("/teacher/relevant/courses.htm", c -> courses(c, c.store.filter("courses",
                x -> x.get("teacherId").getAsInt() == c.num("teacherId", -1))));
        s.route("/member/course/subscribe.htm", CourseEndpoints::subscribe);
        s.route("/member/course/vipAuthorize.htm", c -> {
            course(c, c.num("courseId", -1));
            c.user();
            throw new Refused(500, "开通会员后可学习");
        });
        s.route("/member/course/list.htm", c -> c.page(myCourses(c)));
        s.route("/course/mine.htm", CourseEndpoints::myCourses);
        s.route("/v2/course/paper/click.htm", CourseEndpoints::paperCard);
        s.route("/v2/course/paper/pop.htm", CourseEndpoints::afterLesson);
        s.route("/v2/course/memberPushBrowse.htm", c -> {
            course(c, c.num("courseId", -1));
            return "";
        });
        s.route("/member/favorite.htm", c -> favorite(c, true));
        s.route("/member/unfavorite.htm", c -> favorite(c, false));
        s.route("/chapter/watch.htm", CourseEndpoints::watch);
        s.route("/member/course/score.htm", CourseEndpoints::scoreCourse);
        s.route("/hotsearch.htm", c -> c.store.obj("hotSearch").get(c.num("type", 1) == 2 ? "course" : "question"));
        s.route("/course/search.htm", c -> courses(c, c.store.filter("courses", x -> x.get("name").getAsString().contains(c.need("keyword")))));
        s.route("/search.htm", CourseEndpoints::search);
    }

    private static JsonObject course(Call c, int id) {
        JsonObject x = c.store.byId("courses", id);
        if (x == null) throw new Refused(404, "课程不存在");
        return x;
    }

    private static boolean bought(Call c, JsonObject course) {
        JsonObject u = c.userOrNull();
        return u != null && QuestionEndpoints.ids(u, "courseIds").contains(course.get("id"));
    }

    private static boolean favorited(Call c, JsonObject course) {
        JsonObject u = c.userOrNull();
        return u != null && c.store.find("favorites", f -> f.get("userId").getAsInt() == u.get("id").getAsInt()
                && f.get("type").getAsInt() == 1 && f.get("itemId").getAsInt() == course.get("id").getAsInt()) != null;
    }

    private static JsonArray editions(JsonObject course) {
        JsonArray out = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("editions")) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "name", "detail");
            o.add("courseId", course.get("id"));
            o.add("presidentPrice", e.getAsJsonObject().get("price"));
            o.add("originalPrice", course.get("originalPrice"));
            o.add("bigVipPrice", e.getAsJsonObject().get("price"));
            o.addProperty("status", 1);
            o.addProperty("limitNum", "-1");
            o.addProperty("isSend", 0);
            out.add(o);
        }
        return out;
    }

    /** A course as the lists show it. */
    static JsonArray courses(Call c, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject x = e.getAsJsonObject();
            JsonObject o = Store.pick(x, "id", "categoryId", "name", "year", "description", "subtitle", "coverImg", "courseType",
                    "price", "originalPrice", "memberCount", "gmtCreate");
            o.addProperty("subjectId", x.get("categoryId").getAsString());
            o.add("bigVipPrice", x.get("price"));
            o.add("presidentPrice", x.get("price"));
            o.addProperty("teacherId", x.get("teacherId").getAsString());
            o.add("teacherAvatar", c.store.byId("teachers", x.get("teacherId").getAsInt()).get("headImg"));
            o.addProperty("courseHours", lessons(x).size());
            o.addProperty("bought", bought(c, x));
            o.addProperty("favorited", favorited(c, x));
            o.addProperty("score", avgScore(c, x));
            o.addProperty("status", "1");
            o.add("editions", editions(x));
            o.addProperty("authorizeTime", examDay(c, x.get("year").getAsInt() - 2) + 24L * 3600 * 1000);
            o.addProperty("deadLine", examDay(c, x.get("year").getAsInt() - 1));
            out.add(o);
        }
        return out;
    }

    /**
     * The exam day of a year (seed "exam": month, day) at 0:00 in GMT+8, in ms. A course for the
     * intake of its year is sold from the day after the exam before up to its own exam, which is
     * held the year before the intake.
     */
    private static long examDay(Call c, int year) {
        JsonObject exam = c.store.obj("exam");
        return java.time.LocalDate.of(year, exam.get("month").getAsInt(), exam.get("day").getAsInt())
                .atStartOfDay(java.time.ZoneId.of("GMT+08:00")).toInstant().toEpochMilli();
    }

    private static double avgScore(Call c, JsonObject course) {
        JsonArray scores = c.store.filter("courseScores", s -> s.get("courseId").getAsInt() == course.get("id").getAsInt());
        double sum = 0;
        for (JsonElement s : scores) sum += s.getAsJsonObject().get("score").getAsInt();
        return scores.size() == 0 ? 0 : Math.round(sum * 10 / scores.size()) / 10.0;
    }

    /** The lessons of a course, chapter after chapter. */
    static JsonArray lessons(JsonObject course) {
        JsonArray out = new JsonArray();
        for (JsonElement ch : course.getAsJsonArray("chapters")) out.addAll(ch.getAsJsonObject().getAsJsonArray("children"));
        return out;
    }

    /** The user's saved positions, by lesson id (absent for a guest). */
    private static JsonObject watches(Call c) {
        JsonObject u = c.userOrNull();
        return u != null && u.has("watch") ? u.getAsJsonObject("watch") : new JsonObject();
    }

    /** Chapters with their lessons; a lesson's ccid only when it is free or the course is the user's. */
    private static JsonArray chapters(Call c, JsonObject course) {
        boolean open = bought(c, course);
        JsonObject watch = watches(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject ch = Store.pick(e.getAsJsonObject(), "id", "name");
            JsonArray children = new JsonArray();
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject lesson = l.getAsJsonObject();
                JsonObject o = Store.pick(lesson, "id", "name", "duration", "free", "liveStatus");
                if (open || lesson.get("free").getAsBoolean()) o.add("ccid", lesson.get("ccid"));
                JsonObject w = watch.getAsJsonObject(lesson.get("id").getAsString());
                int duration = lesson.get("duration").getAsInt();
                o.addProperty("watchPercent", w == null || duration == 0 ? 0 : Math.min(100, w.get("watchPoint").getAsInt() * 100 / duration));
                children.add(o);
            }
            ch.add("children", children);
            out.add(ch);
        }
        return out;
    }

    /** The lesson of this course the user saved a position for last, or null. */
    private static JsonObject lastWatch(Call c, JsonObject course) {
        JsonObject watch = watches(c);
        JsonObject last = null;
        for (JsonElement l : lessons(course)) {
            JsonObject w = watch.getAsJsonObject(l.getAsJsonObject().get("id").getAsString());
            if (w != null && (last == null || w.get("at").getAsInt() > last.get("at").getAsInt())) {
                last = new JsonObject();
                last.add("chapterId", l.getAsJsonObject().get("id"));
                last.add("watchPoint", w.get("watchPoint"));
                last.add("at", w.get("at"));
            }
        }
        if (last != null) last.remove("at");
        return last;
    }

    /** The in-course practices of a course: name, paper, number of questions. */
    private static JsonArray papers(Call c, JsonObject course) {
        JsonArray out = new JsonArray();
        if (!course.has("papers")) return out;
        for (JsonElement e : course.getAsJsonArray("papers")) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "name", "paperId");
            JsonObject paper = c.store.byId("examPapers", o.get("paperId").getAsInt());
            o.addProperty("examCounts", paper == null ? 0 : paper.getAsJsonArray("questions").size());
            out.add(o);
        }
        return out;
    }

    /**
     * The card of an in-course practice (by its id), with the paper's ranking (RankEndpoints, from the
     * papers handed in): my best result and place (none before I hand it in) and the top three.
     */
    private static Object paperCard(Call c) {
        int id = c.num("id", -1);
        int uid = c.uid();
        for (JsonElement e : c.store.list("courses")) {
            for (JsonElement p : papers(c, e.getAsJsonObject())) {
                if (p.getAsJsonObject().get("id").getAsInt() != id) continue;
                if (!bought(c, e.getAsJsonObject())) throw new Refused(500, "请先购买该课程");
                JsonObject o = p.getAsJsonObject();
                JsonArray best = RankEndpoints.practiceRank(c, "paperId", o.get("paperId").getAsInt(), false).getAsJsonArray("bestExercises");
                JsonArray top3 = new JsonArray();
                for (JsonElement x : best) {
                    JsonObject r = x.getAsJsonObject();
                    if (top3.size() < 3) {
                        JsonObject t = Store.pick(r, "nickName", "score");
                        t.add("avatar", r.get("headImg"));
                        top3.add(t);
                    }
                    if (r.get("memberId").getAsInt() == uid) o.add("bestExercise", Store.pick(r, "times", "score", "rightRate", "costTime", "rank"));
                }
                o.add("top3", top3);
                return o;
            }
        }
        throw new Refused(404, "练习不存在");
    }

    /** After a lesson (id) has played to its end: the practice of its chapter, for a course the user has (else paperId 0). */
    private static Object afterLesson(Call c) {
        int id = c.num("id", -1);
        c.user();
        JsonObject out = new JsonObject();
        out.addProperty("paperId", 0);
        for (JsonElement e : c.store.list("courses")) {
            JsonObject x = e.getAsJsonObject();
            for (JsonElement ch : x.getAsJsonArray("chapters")) {
                for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("children")) {
                    if (l.getAsJsonObject().get("id").getAsInt() != id) continue;
                    if (!bought(c, x) || !x.has("papers")) return out;
                    for (JsonElement p : x.getAsJsonArray("papers")) {
                        JsonObject paper = p.getAsJsonObject();
                        if (paper.has("chapterId") && paper.get("chapterId").getAsInt() == ch.getAsJsonObject().get("id").getAsInt()) {
                            out.add("paperId", paper.get("paperId"));
                            out.add("title", paper.get("name"));
                        }
                    }
                    return out;
                }
            }
        }
        throw new Refused(404, "章节不存在");
    }

    /** My courses: each course the user has, with its live state (recorded courses: none). */
    private static JsonArray myCourses(Call c) {
        c.user();
        JsonArray out = new JsonArray();
        for (JsonElement e : courses(c, c.store.filter("courses", x -> bought(c, x)))) {
            JsonObject o = new JsonObject();
            o.add("courseId", e.getAsJsonObject().get("id"));
            o.add("course", e);
            JsonObject x = course(c, e.getAsJsonObject().get("id").getAsInt());
            if (x.has("live")) {
                // "2": a next session is set (its time in ms), "0": all sessions over
                boolean next = x.getAsJsonObject("live").has("nextBeginTime");
                o.addProperty("is_live", next ? "2" : "0");
                if (next) o.add("nextTime", x.getAsJsonObject("live").get("nextBeginTime"));
            } else {
                o.addProperty("is_live", "");
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject teacher(Call c, int id) {
        JsonObject t = c.store.byId("teachers", id);
        if (t == null) throw new Refused(404, "老师不存在");
        JsonObject o = Store.pick(t, "id", "name", "headImg", "description", "label");
        int members = 0;
        for (JsonElement x : c.store.filter("courses", x -> x.get("teacherId").getAsInt() == id)) members += x.getAsJsonObject().get("memberCount").getAsInt();
        o.addProperty("memberCount", members);
        return o;
    }

    private static Object detail(Call c, JsonObject x) {
        JsonObject o = courses(c, one(x)).get(0).getAsJsonObject();
        o.add("detail", x.get("detail"));
        o.addProperty("sale", false);
        o.addProperty("needAddr", false);
        o.add("qqId", c.store.obj("counselor").get("qqId"));
        o.addProperty("favoriteCount", c.store.filter("favorites", f -> f.get("type").getAsInt() == 1
                && f.get("itemId").getAsInt() == x.get("id").getAsInt()).size());
        o.addProperty("scored", c.userOrNull() != null && c.store.find("courseScores", s -> s.get("courseId").getAsInt() == x.get("id").getAsInt()
                && s.get("userId").getAsInt() == c.userOrNull().get("id").getAsInt()) != null);
        o.add("chapters", chapters(c, x));
        if (x.has("live")) {
            // a live course: its room, and the next session (none is live now; the live SDK is a stand-in)
            JsonObject live = x.getAsJsonObject("live");
            JsonObject courseLive = Store.pick(live, "nextBeginTime", "nextEndTime");
            courseLive.addProperty("is_live", 0);
            courseLive.add("liveId", live.get("liveroomId"));
            o.add("courseLive", courseLive);
            o.add("liveroomId", live.get("liveroomId"));
        }
        JsonObject last = lastWatch(c, x);
        if (last != null) o.add("lastWatch", last);
        if (bought(c, x)) o.add("boughtEditionId", x.getAsJsonArray("editions").get(0).getAsJsonObject().get("id"));
        JsonArray teachers = new JsonArray();
        teachers.add(teacher(c, x.get("teacherId").getAsInt()));
        o.add("teachers", teachers);
        o.add("cachedLabelList", new JsonArray());
        o.add("coursePapers", papers(c, x));
        o.add("resources", x.has("resources") ? x.get("resources") : new JsonArray());
        o.add("books", x.has("books") ? x.get("books") : new JsonArray());
        return o;
    }

    private static JsonArray one(JsonObject x) {
        JsonArray a = new JsonArray();
        a.add(x);
        return a;
    }

    /** A free course is signed up for; one with a price needs an order, which is never paid here. */
    private static Object subscribe(Call c) {
        JsonObject u = c.user();
        JsonObject x = course(c, c.num("courseId", -1));
        if (x.get("price").getAsInt() > 0) throw new Refused(500, "请先购买该课程");
        JsonArray mine = QuestionEndpoints.ids(u, "courseIds");
        if (!mine.contains(x.get("id"))) mine.add(x.get("id"));
        return "";
    }

    /** type 1: a course (refId or itemId names it). */
    private static Object favorite(Call c, boolean on) {
        int uid = c.uid();
        int id = c.num("refId", 0) > 0 ? c.num("refId", 0) : c.num("itemId", c.num("itemId'", -1));
        JsonObject x = course(c, id);
        c.store.remove("favorites", f -> f.get("userId").getAsInt() == uid && f.get("type").getAsInt() == 1 && f.get("itemId").getAsInt() == id);
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("id", c.store.newId());
            f.addProperty("userId", uid);
            f.addProperty("type", 1);
            f.addProperty("itemId", id);
            // as the favourites list gives it: the favourite's id (to remove it) and the course it refers to
            JsonObject item = new JsonObject();
            item.add("id", f.get("id"));
            item.add("reference", courses(c, one(x)).get(0));
            f.add("item", item);
            c.store.list("favorites").add(f);
        }
        return "";
    }

    /** Watch progress of a lesson (chapterId) that is free or of a course the user has. */
    private static Object watch(Call c) {
        JsonObject u = c.user();
        int chapterId = c.num("chapterId", -1);
        JsonObject[] lesson = new JsonObject[1];
        JsonObject course = c.store.find("courses", x -> {
            for (JsonElement l : lessons(x)) {
                if (l.getAsJsonObject().get("id").getAsInt() == chapterId) {
                    lesson[0] = l.getAsJsonObject();
                    return true;
                }
            }
            return false;
        });
        if (course == null) throw new Refused(404, "章节不存在");
        if (!bought(c, course) && !lesson[0].get("free").getAsBoolean()) throw new Refused(500, "请先购买该课程");
        if (!u.has("watch")) u.add("watch", new JsonObject());
        JsonObject w = new JsonObject();
        w.addProperty("watchPoint", c.num("watchPoint", 0));
        w.addProperty("costTime", c.num("costTime", 0));
        w.addProperty("at", c.store.newId());
        u.getAsJsonObject("watch").add(String.valueOf(chapterId), w);
        return "";
    }

    /** 1..5 stars, once per user and course. */
    private static Object scoreCourse(Call c) {
        int uid = c.uid();
        JsonObject x = course(c, c.num("courseId", -1));
        int score = c.num("score", 0);
        if (score < 1 || score > 5) throw new Refused(500, "评分应为 1 到 5");
        if (c.store.find("courseScores", s -> s.get("courseId").getAsInt() == x.get("id").getAsInt() && s.get("userId").getAsInt() == uid) != null) {
            throw new Refused(500, "已评分");
        }
        JsonObject s = new JsonObject();
        s.add("courseId", x.get("id"));
        s.addProperty("userId", uid);
        s.addProperty("score", score);
        c.store.list("courseScores").add(s);
        return "";
    }

    /** type 2: courses whose name holds the keyword; otherwise questions whose text holds it. Paged. */
    private static Object search(Call c) {
        String kw = c.need("keyword");
        if (c.num("type", 1) == 2) return c.page(courses(c, c.store.filter("courses", x -> x.get("name").getAsString().contains(kw))));
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("questions", q -> q.get("description").getAsString().contains(kw))) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "answerType", "description");
            o.addProperty("answerTypeText", new String[]{"单选题", "多选题", "填空题", "判断题"}[Math.min(3, o.get("answerType").getAsInt())]);
            out.add(o);
        }
        return c.page(out);
    }
}
