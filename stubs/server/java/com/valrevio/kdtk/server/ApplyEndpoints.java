/*
 * Stands in for the app's backend: the exam-target part of main/network/QuestionsApi (provinces,
 * colleges, academies, majors, the subjects a major examines, saving my target and subjects).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class ApplyEndpoints {

    private ApplyEndpoints() { }

    static void register(ApiServer s) {
        s.route("/apply/province.htm", c -> codeNames(c.store.list("provinces")));
        s.route("/apply/college.htm", c -> codeNames(c.store.filter("colleges", o -> matches(c, o, "province", "province")
                && contains(o, c.str("name")))));
        s.route("/hot/college/list.htm", c -> codeNames(c.store.filter("colleges", o -> o.get("hot").getAsBoolean())));
        s.route("/apply/academy.htm", c -> codeNames(c.store.filter("academies", o -> matches(c, o, "collegeCode", "collegeCode"))));
        s.route("/apply/major.htm", c -> majors(c.store.filter("majors", o -> matches(c, o, "academyCode", "academyCode")
                && contains(o, c.str("majorName"))), c));
        s.route("/v2/apply/major.htm", ApplyEndpoints::majorsByAcademy);
        s.route("/apply/major/search.htm", c -> c.page(majors(c.store.filter("majors", o -> collegeOf(c, o).equals(c.str("collegeCode"))
                && contains(o, c.str("majorName"))), c)));
        s.route("/v3/apply/subject.htm", ApplyEndpoints::majorSubjects);
        s.route("/application/v2/save.htm", ApplyEndpoints::save);
        s.route("/majorMaterial/list.htm", c -> c.page(materials(c.store.filter("majorMaterials",
                m -> m.get("collegeCode").getAsString().equals(c.str("collegeCode"))
                        && m.get("majorCode").getAsString().equals(c.str("majorCode"))))));
        s.route("/majorMaterial/detail.htm", ApplyEndpoints::material);
        s.route("/reference/content.htm", c -> {
            JsonObject r = c.store.find("referenceContents", o -> o.get("position").getAsInt() == c.num("position", -1));
            if (r == null) throw new Refused(404, "没有内容");
            JsonObject o = r.deepCopy();
            o.addProperty("actionUrl", c.text(r.get("actionUrl").getAsString()));
            return o;
        });
    }

    /** A key of the subjects JSON the app sends: SetTargetActivity writes it with Gson's UPPER_CAMEL_CASE
     *  ("CollegeSubjectId", "CounselBooks", "Id"), so either spelling is taken. */
    private static JsonElement field(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v != null ? v : o.get(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    private static boolean matches(Call c, JsonObject o, String field, String formField) {
        String want = c.str(formField);
        return want == null || want.isEmpty() || o.get(field).getAsString().equals(want);
    }

    private static boolean contains(JsonObject o, String text) {
        return text == null || o.get("name").getAsString().contains(text.trim());
    }

    private static JsonArray codeNames(JsonArray list) {
        return Store.map(list, o -> Store.pick(o, "code", "name"));
    }

    private static String collegeOf(Call c, JsonObject major) {
        String academy = major.get("academyCode").getAsString();
        JsonObject a = c.store.find("academies", x -> x.get("code").getAsString().equals(academy));
        return a == null ? "" : a.get("collegeCode").getAsString();
    }

    /** Majors with their academy and the subjects they examine (code and name). */
    private static JsonArray majors(JsonArray list, Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = Store.pick(m, "code", "name", "academyCode", "direction", "directionCode");
            JsonObject a = c.store.find("academies", x -> x.get("code").getAsString().equals(m.get("academyCode").getAsString()));
            o.add("academyName", a == null ? null : a.get("name"));
            JsonArray subjects = new JsonArray();
            for (JsonElement s : subjectsOf(c, m)) {
                JsonObject x = new JsonObject();
                x.add("code", s.getAsJsonObject().get("subjectCode"));
                x.add("name", s.getAsJsonObject().get("subjectName"));
                subjects.add(x);
            }
            o.add("subjects", subjects);
            out.add(o);
        }
        return out;
    }

    /** The unified and college subjects a major examines, as {id, subjectCode, subjectName, unified}. */
    private static JsonArray subjectsOf(Call c, JsonObject major) {
        JsonArray out = new JsonArray();
        for (JsonElement id : major.getAsJsonArray("unifiedSubjectIds")) {
            JsonObject s = c.store.byId("unifiedSubjects", id.getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", s.get("id").getAsString());
            o.add("subjectCode", s.get("code"));
            o.add("subjectName", s.get("name"));
            o.addProperty("unified", 1);
            out.add(o);
        }
        for (JsonElement id : major.getAsJsonArray("collegeSubjectIds")) {
            JsonObject s = c.store.byId("collegeSubjects", id.getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", s.get("id").getAsString());
            o.add("subjectCode", s.get("subjectCode"));
            o.add("subjectName", s.get("subjectName"));
            o.addProperty("unified", 0);
            out.add(o);
        }
        return out;
    }

    /** A college's majors grouped by academy (type is not used to filter). */
    private static Object majorsByAcademy(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("academies", a -> a.get("collegeCode").getAsString().equals(c.str("collegeCode")))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = Store.pick(a, "code", "name");
            o.add("majors", majors(c.store.filter("majors", m -> m.get("academyCode").getAsString().equals(a.get("code").getAsString())), c));
            out.add(o);
        }
        return out;
    }

    /** What a major examines; each college subject with its reference books. */
    private static Object majorSubjects(Call c) {
        JsonObject major = c.store.find("majors", m -> m.get("code").getAsString().equals(c.str("majorCode"))
                && (c.str("academyCode") == null || m.get("academyCode").getAsString().equals(c.str("academyCode"))));
        if (major == null) throw new Refused(404, "专业不存在");
        JsonArray out = subjectsOf(c, major);
        for (JsonElement e : out) {
            JsonObject s = e.getAsJsonObject();
            JsonArray books = new JsonArray();
            if (s.get("unified").getAsInt() == 0) {
                int id = s.get("id").getAsInt();
                for (JsonElement b : c.store.filter("counselBooks", x -> x.get("collegeSubjectId").getAsInt() == id)) {
                    JsonObject book = new JsonObject();
                    book.addProperty("id", b.getAsJsonObject().get("id").getAsString());
                    book.add("name", b.getAsJsonObject().get("name"));
                    book.add("subtitle", b.getAsJsonObject().get("subtitle"));
                    books.add(book);
                }
            }
            s.add("counselBooks", books);
        }
        return out;
    }

    /** Major materials for a list: what a row shows (no description). */
    private static JsonArray materials(JsonArray list) {
        return Store.map(list, o -> Store.pick(o, "id", "name", "imageUrl", "number", "salePrice", "memberCount"));
    }

    /** One major material with its description, service and prices (fen); buying it goes through the orders. */
    private static Object material(Call c) {
        JsonObject m = c.store.byId("majorMaterials", c.num("id", -1));
        if (m == null) throw new Refused(404, "资料不存在");
        return Store.pick(m, "id", "name", "imageUrl", "number", "service", "detail", "salePrice", "fixedPrice", "memberCount");
    }

    /**
     * Saves my exam target and, from collegeSubjectWithCounselBooks (a JSON list of
     * {collegeSubjectId, counselBooks:[{id}]}), my unified subjects, college subjects and books;
     * also the nickname, avatar, gender and signature when they come along.
     */
    private static Object save(Call c) {
        JsonObject u = c.user();
        JsonObject app = new JsonObject();
        for (String k : new String[]{"applyYear", "applyCollegeCode", "applyCollegeName", "applyAcademyCode", "applyAcademyName",
                "applyMajorCode", "applyMajorName", "directionCode", "direction"}) {
            app.addProperty(k, c.str(k) == null ? "" : c.str(k));
        }
        app.addProperty("applyTimes", c.num("applyTimes", 1));
        if (app.get("applyCollegeCode").getAsString().isEmpty() || app.get("applyMajorCode").getAsString().isEmpty()) {
            throw new Refused(500, "请选择院校和专业");
        }
        JsonArray unified = new JsonArray();
        JsonArray college = new JsonArray();
        JsonObject books = new JsonObject();
        String chosen = c.str("collegeSubjectWithCounselBooks");
        if (chosen != null && !chosen.trim().isEmpty()) {
            for (JsonElement e : new JsonParser().parse(chosen).getAsJsonArray()) {
                int id = field(e.getAsJsonObject(), "collegeSubjectId").getAsInt();
                if (c.store.byId("unifiedSubjects", id) != null) {
                    unified.add(id);
                } else if (c.store.byId("collegeSubjects", id) != null) {
                    college.add(id);
                    JsonArray ids = new JsonArray();
                    JsonElement list = field(e.getAsJsonObject(), "counselBooks");
                    if (list != null && list.isJsonArray()) {
                        list.getAsJsonArray().forEach(b -> ids.add(field(b.getAsJsonObject(), "id").getAsInt()));
                    }
                    books.add(String.valueOf(id), ids);
                } else {
                    throw new Refused(500, "科目不存在: " + id);
                }
            }
            u.add("unifiedSubjectIds", unified);
            u.add("collegeSubjectIds", college);
            u.add("counselBookIds", books);
        }
        u.add("application", app);
        if (c.str("nickName") != null && !c.str("nickName").isEmpty()) u.addProperty("nickName", c.str("nickName"));
        if (c.str("avatar") != null && !c.str("avatar").isEmpty()) u.addProperty("avatar", c.str("avatar"));
        if (c.str("signature") != null) u.addProperty("signature", c.str("signature"));
        int g = c.num("gender", 0);
        if (g == 1 || g == 2) u.addProperty("gender", g);
        return new JsonObject();
    }
}
