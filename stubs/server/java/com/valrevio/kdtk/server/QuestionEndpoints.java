/*
 * Stands in for the app's backend: the endpoints of main/network/QuestionsApi (versions, ads, the
 * question-bank home, my subjects and exam target, study tabs, chapters and modules, papers,
 * questions, answers and their scoring, collections).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

final class QuestionEndpoints {

    private QuestionEndpoints() { }

    static void register(ApiServer s) {
        // true = this build is still supported (MainPageNewActivity.updateVersion: true → the day's ad, false → the update dialog)
        s.route("/version/support.htm", c -> c.clientBuild() >= c.store.obj("version").get("build").getAsInt());
        s.route("/version/lastUpdate.htm", QuestionEndpoints::lastUpdate);
        s.route("/ad/list.htm", QuestionEndpoints::ads);
        s.route("/ad/browse.htm", QuestionEndpoints::adBrowse);
        s.route("/v2/topIndex.htm", QuestionEndpoints::topIndex);
        s.route("/v3/subjectIndex.htm", QuestionEndpoints::subjectIndex);
        s.route("/recommend/year.htm", QuestionEndpoints::recommendYears);
        s.route("/recommend/counselBook.htm", QuestionEndpoints::recommendBook);
        s.route("/application/detail.htm", QuestionEndpoints::applicationDetail);
        s.route("/member/subject/v2/list.htm", QuestionEndpoints::mySubjects);
        s.route("/member/counselBook/list.htm", QuestionEndpoints::myCounselBooks);
        s.route("/subject/unified/custom.htm", c -> hot(c, "unifiedSubjects"));
        s.route("/counselBook/custom.htm", c -> hot(c, "counselBooks"));
        s.route("/counselBook/recommend.htm", c -> c.store.filter("counselBooks",
                b -> b.get("collegeSubjectId").getAsInt() == c.num("collegeSubjectId", -1)));
        s.route("/member/subject/saveUnifiedSubject.htm", c -> saveIds(c, "unifiedSubjectIds", "unifiedSubjects"));
        s.route("/member/subject/saveByCollegeSubject.htm", c -> saveIds(c, "collegeSubjectIds", "collegeSubjects"));
        s.route("/member/counselBook/custom.htm", QuestionEndpoints::saveCounselBooks);
        s.route("/subject/unifiedSubject/searchName.htm", c -> search(c, "unifiedSubjects"));
        s.route("/subject/collegeSubject/searchByName.htm", c -> search(c, "collegeSubjects"));
        s.route("/counselBook/search.htm", c -> search(c, "counselBooks"));
        s.route("/subject/collegeSubject/searchByCondition.htm", c -> subjects(c.store.filter("collegeSubjects",
                o -> o.get("collegeCode").getAsString().equals(c.str("collegeCode"))
                        && (c.str("majorCode") == null || c.str("majorCode").isEmpty()
                        || o.get("majorCode").getAsString().equals(c.str("majorCode"))))));
        s.route("/member/exercise/num.htm", QuestionEndpoints::exerciseNum);
        s.route("/member/exercise/saveNum.htm", QuestionEndpoints::saveExerciseNum);
        PracticeEndpoints.register(s);
    }

    /** The latest release's version name and what changed. */
    private static Object lastUpdate(Call c) {
        JsonObject v = c.store.obj("version");
        JsonObject o = new JsonObject();
        o.add("lastUpdateVersion", v.get("lastUpdateVersion"));
        o.add("updateContents", v.get("updateContents"));
        return o;
    }

    /**
     * The ads of a position, the one shown least often first (the home's daily pop-up shows the
     * first, so the ads of a position take turns); a course ad (type 2) with its courses. Links
     * as TurnActivityUtils opens them: kdtkapp:// into the app, a page of this server ({base}).
     */
    private static Object ads(Call c) {
        int pos = c.num("positionId", -1);
        JsonArray ads = Store.sorted(c.store.filter("ads", a -> a.get("positionId").getAsInt() == pos), (a, b) -> shown(a) - shown(b));
        JsonArray out = new JsonArray();
        for (JsonElement e : ads) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject o = Store.pick(ad, "id", "title", "image", "type", "accessCount", "totalUseTime");
            o.addProperty("linkUrl", c.text(ad.get("linkUrl").getAsString()));
            if (ad.has("courseIds")) o.add("adCourses", CourseEndpoints.courses(c, c.store.filter("courses", x -> ad.getAsJsonArray("courseIds").contains(x.get("id")))));
            out.add(o);
        }
        if (ads.size() > 0) ads.get(0).getAsJsonObject().addProperty("shown", shown(ads.get(0).getAsJsonObject()) + 1);
        return out;
    }

    private static int shown(JsonObject ad) {
        return ad.has("shown") ? ad.get("shown").getAsInt() : 0;
    }

    private static Object adBrowse(Call c) {
        JsonObject ad = c.store.byId("ads", c.num("adId", -1));
        if (ad == null) throw new Refused(404, "广告不存在");
        ad.addProperty("accessCount", ad.get("accessCount").getAsInt() + 1);
        return "";
    }

    static JsonArray ids(JsonObject o, String field) {
        if (!o.has(field)) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    /** The counters of the question-bank head: answers given, right rate, time spent, exam countdown, unread notices. */
    private static Object topIndex(Call c) {
        int uid = c.uid();
        JsonArray answers = c.store.filter("answers", a -> a.get("userId").getAsInt() == uid);
        int right = 0;
        long time = 0;
        for (JsonElement e : answers) {
            if (e.getAsJsonObject().get("right").getAsBoolean()) right++;
            time += e.getAsJsonObject().get("time").getAsLong();
        }
        JsonObject exam = c.store.obj("exam");
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.of(today.getYear(), exam.get("month").getAsInt(), exam.get("day").getAsInt());
        if (next.isBefore(today)) next = next.plusYears(1);
        JsonObject o = new JsonObject();
        o.addProperty("accessNum", c.store.list("users").size());
        o.addProperty("nextDays", ChronoUnit.DAYS.between(today, next));
        o.addProperty("nextYear", next.getYear() + 1);
        o.addProperty("process", 0);
        o.addProperty("reaModuleCheckCount", ids(c.user(), "readPoints").size());
        o.addProperty("simulateCount", 0);
        o.addProperty("rightNum", right);
        o.addProperty("rightRate", answers.size() == 0 ? "0%" : Math.round(right * 100.0 / answers.size()) + "%");
        o.addProperty("tips", exam.get("tips").getAsString());
        o.addProperty("totalNum", answers.size());
        o.addProperty("totalTime", time);
        o.addProperty("unReadCounts", UserEndpoints.unreadCount(c));
        return o;
    }

    /** A subject or book as a home-page tile (been/Apply). */
    private static JsonObject apply(JsonObject subject) {
        JsonObject a = Store.pick(subject, "id", "code", "name", "abbrName", "categoryId", "icon", "subtitle", "clickCount");
        if (!a.has("code")) a.add("code", subject.get("subjectCode"));
        if (!a.has("categoryId")) a.addProperty("categoryId", 0);
        if (!a.has("clickCount")) a.addProperty("clickCount", 0);
        a.addProperty("isParent", false);
        a.addProperty("isAdd", false); // true marks only the app's own add rows
        return a;
    }

    /** My unified subjects, and my college subjects each with the reference books I chose. */
    private static Object subjectIndex(Call c) {
        JsonObject u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("apply", u.has("application"));
        JsonArray unified = new JsonArray();
        for (JsonElement id : ids(u, "unifiedSubjectIds")) {
            JsonObject s = c.store.byId("unifiedSubjects", id.getAsInt());
            if (s != null) unified.add(apply(s));
        }
        o.add("unifiedSubjects", unified);
        JsonArray college = new JsonArray();
        for (JsonElement id : ids(u, "collegeSubjectIds")) {
            JsonObject s = c.store.byId("collegeSubjects", id.getAsInt());
            if (s == null) continue;
            JsonObject cs = Store.pick(s, "id", "subjectCode", "subjectName", "collegeCode", "collegeName", "icon", "sort", "clickCount", "subtitle");
            JsonArray books = new JsonArray();
            for (JsonElement b : myBooks(c, u, id.getAsInt())) books.add(apply(b.getAsJsonObject()));
            cs.add("counselBooks", books);
            cs.addProperty("unified", 0);
            cs.addProperty("status", 1);
            college.add(cs);
        }
        o.add("collegeSubjects", college);
        return o;
    }

    private static JsonArray myBooks(Call c, JsonObject u, int collegeSubjectId) {
        JsonObject chosen = u.has("counselBookIds") ? u.getAsJsonObject("counselBookIds") : new JsonObject();
        JsonArray ids = chosen.has(String.valueOf(collegeSubjectId)) ? chosen.getAsJsonArray(String.valueOf(collegeSubjectId)) : new JsonArray();
        return c.store.filter("counselBooks", b -> ids.contains(b.get("id")));
    }

    private static JsonObject recommendation(Call c, JsonObject app, String year) {
        return c.store.find("recommendations", r -> r.get("collegeCode").getAsString().equals(app.get("applyCollegeCode").getAsString())
                && r.get("majorCode").getAsString().equals(app.get("applyMajorCode").getAsString())
                && (year == null || r.get("year").getAsString().equals(year)));
    }

    /** The years for which my target college and major have a recommendation, newest first. */
    private static Object recommendYears(Call c) {
        JsonObject u = c.user();
        JsonArray years = new JsonArray();
        if (!u.has("application")) return years;
        JsonObject app = u.getAsJsonObject("application");
        for (JsonElement e : Store.sorted(c.store.list("recommendations"), (a, b) -> b.get("year").getAsString().compareTo(a.get("year").getAsString()))) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("collegeCode").getAsString().equals(app.get("applyCollegeCode").getAsString())
                    && r.get("majorCode").getAsString().equals(app.get("applyMajorCode").getAsString())) {
                years.add(r.get("year"));
            }
        }
        return years;
    }

    private static Object recommendBook(Call c) {
        JsonObject u = c.user();
        if (!u.has("application")) throw new Refused(500, "请先设置报考目标");
        JsonObject app = u.getAsJsonObject("application");
        JsonObject r = recommendation(c, app, c.need("year"));
        JsonObject o = new JsonObject();
        o.add("collegeName", app.get("applyCollegeName"));
        o.add("majorName", app.get("applyMajorName"));
        o.addProperty("year", c.need("year"));
        o.add("counselBooks", r == null ? new JsonArray() : r.get("counselBooks"));
        o.add("subjects", r == null ? new JsonArray() : r.get("subjects"));
        return o;
    }

    /** My exam target; empty fields when none is set. */
    private static Object applicationDetail(Call c) {
        JsonObject u = c.user();
        JsonObject o = u.has("application") ? u.getAsJsonObject("application").deepCopy() : new JsonObject();
        for (String k : new String[]{"applyAcademyName", "applyYear", "applyAcademyCode", "applyCollegeName", "applyCollegeCode",
                "applyMajorName", "applyMajorCode", "subjectCodes", "directionCode", "direction"}) {
            if (!o.has(k)) o.addProperty(k, "");
        }
        if (!o.has("applyTimes")) o.addProperty("applyTimes", 0);
        JsonArray subjects = new JsonArray();
        // the whole choice as save took it: the unified subjects (no books), then the college subjects with their books
        JsonArray chosen = ids(u, "unifiedSubjectIds").deepCopy();
        chosen.addAll(ids(u, "collegeSubjectIds"));
        for (JsonElement id : chosen) {
            JsonObject s = c.store.byId("unifiedSubjects", id.getAsInt());
            if (s == null) s = c.store.byId("collegeSubjects", id.getAsInt());
            if (s == null) continue;
            JsonObject x = new JsonObject();
            x.addProperty("collegeSubjectId", String.valueOf(id.getAsInt()));
            x.add("collegeSubjectName", s.has("subjectName") ? s.get("subjectName") : s.get("name"));
            JsonArray books = new JsonArray();
            for (JsonElement b : myBooks(c, u, id.getAsInt())) {
                JsonObject book = new JsonObject();
                book.addProperty("id", b.getAsJsonObject().get("id").getAsString());
                book.add("name", b.getAsJsonObject().get("name"));
                books.add(book);
            }
            x.add("counselBooks", books);
            subjects.add(x);
        }
        o.add("collegeSubjectWithCounselBooks", subjects);
        return o;
    }

    /** A subject as the subject lists show it: id, code, name, subtitle, icon. */
    private static JsonObject subject(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("id", s.get("id"));
        o.add("code", s.has("code") ? s.get("code") : s.get("subjectCode"));
        o.add("name", s.has("name") ? s.get("name") : s.get("subjectName"));
        o.add("subtitle", s.has("subtitle") ? s.get("subtitle") : new JsonPrimitive(""));
        o.add("icon", s.has("icon") ? s.get("icon") : new JsonPrimitive(""));
        // a college subject also names itself by subjectName/subjectCode and its college
        for (String k : new String[]{"subjectName", "subjectCode", "collegeName", "collegeCode"}) {
            if (s.has(k)) o.add(k, s.get(k));
        }
        return o;
    }

    private static JsonArray subjects(JsonArray list) {
        return Store.map(list, QuestionEndpoints::subject);
    }

    /** type 1: my unified subjects; 0: my college subjects. */
    private static Object mySubjects(Call c) {
        JsonObject u = c.user();
        boolean unified = c.num("type", 1) == 1;
        JsonArray applies = new JsonArray();
        for (JsonElement id : ids(u, unified ? "unifiedSubjectIds" : "collegeSubjectIds")) {
            JsonObject s = c.store.byId(unified ? "unifiedSubjects" : "collegeSubjects", id.getAsInt());
            if (s != null) applies.add(subject(s));
        }
        JsonObject o = new JsonObject();
        o.add("applies", applies);
        return o;
    }

    private static Object myCounselBooks(Call c) {
        JsonObject u = c.user();
        JsonArray applies = new JsonArray();
        for (JsonElement b : myBooks(c, u, c.num("collegeSubjectId", -1))) applies.add(subject(b.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("applies", applies);
        return o;
    }

    /** The hot entries of a list (marked "hot" in the seed) by category: unified subjects by their
     *  subject category, reference books by the college subject they belong to. */
    private static Object hot(Call c, String listName) {
        boolean books = listName.equals("counselBooks");
        JsonArray out = new JsonArray();
        for (JsonElement g : c.store.list(books ? "collegeSubjects" : "subjectCategories")) {
            JsonObject group = g.getAsJsonObject();
            int gid = group.get("id").getAsInt();
            JsonArray subjects = new JsonArray();
            for (JsonElement e : c.store.filter(listName, o -> o.has("hot") && o.get("hot").getAsBoolean()
                    && o.get(books ? "collegeSubjectId" : "categoryId").getAsInt() == gid)) {
                subjects.add(subject(e.getAsJsonObject()));
            }
            if (subjects.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.add("categoryName", group.get(books ? "subjectName" : "name"));
            o.add("subjects", subjects);
            out.add(o);
        }
        return out;
    }

    /** Replaces my choice by the given ids (comma separated); unknown ids are refused. */
    private static Object saveIds(Call c, String field, String listName) {
        JsonObject u = c.user();
        JsonArray chosen = new JsonArray();
        String ids = c.str("ids") == null ? "" : c.str("ids");
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject s = c.store.find(listName, o -> o.get("id").getAsString().equals(id.trim())
                    || (o.has("code") && o.get("code").getAsString().equals(id.trim())));
            if (s == null) throw new Refused(500, "科目不存在: " + id);
            if (!chosen.contains(s.get("id"))) chosen.add(s.get("id"));
        }
        u.add(field, chosen);
        return "";
    }

    private static Object saveCounselBooks(Call c) {
        JsonObject u = c.user();
        int cs = c.num("collegeSubjectId", -1);
        if (c.store.byId("collegeSubjects", cs) == null) throw new Refused(500, "科目不存在");
        JsonArray chosen = new JsonArray();
        String ids = c.str("counselBookIds") == null ? "" : c.str("counselBookIds");
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject b = c.store.byId("counselBooks", Integer.parseInt(id.trim()));
            if (b == null) throw new Refused(500, "参考书不存在: " + id);
            chosen.add(b.get("id"));
        }
        if (!u.has("counselBookIds")) u.add("counselBookIds", new JsonObject());
        u.getAsJsonObject("counselBookIds").add(String.valueOf(cs), chosen);
        JsonArray mine = ids(u, "collegeSubjectIds");
        if (!mine.contains(new JsonPrimitive(cs))) mine.add(cs);
        return "";
    }

    /** Entries whose name holds the search text. */
    private static Object search(Call c, String listName) {
        String name = c.str("name") == null ? "" : c.str("name").trim();
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : c.store.list(listName)) {
            JsonObject s = subject(e.getAsJsonObject());
            if (s.get("name").getAsString().contains(name) && seen.add(s.get("id").getAsString())) out.add(s);
        }
        return out;
    }

    /** How many questions one practice gives (smart, special, mistakes); the seed's defaults until set. */
    private static Object exerciseNum(Call c) {
        JsonObject u = c.user();
        return u.has("exerciseNum") ? u.get("exerciseNum") : c.store.obj("exerciseNum");
    }

    private static Object saveExerciseNum(Call c) {
        JsonObject n = new JsonObject();
        for (String k : new String[]{"intelligent", "special", "mistake"}) {
            int v = c.num(k, -1);
            if (v <= 0 || v > 100) throw new Refused(500, "题数应在 1 到 100 之间");
            n.addProperty(k, v);
        }
        c.user().add("exerciseNum", n);
        return "";
    }
}
