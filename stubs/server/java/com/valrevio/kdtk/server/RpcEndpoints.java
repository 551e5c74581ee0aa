/*
 * Stands in for the app's backend: the legacy RPC services that the v1 screens call through
 * androidbase's RPCEngine (sdk/service/*Service). The request is a form whose _data field holds the
 * call's arguments as JSON; _sid names the session of a signed-in user. The answer envelope is
 * {"success","msg","data","errorCode"} (ApiServer.serveRpc).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class RpcEndpoints {

    /**
     * errorCode of an ordinary refusal (a wrong code, an unknown card...): 0, so that the app shows
     * its message; a positive code is a system-level error the app does not show (RPCResult).
     */
    static final int BIZ_ERROR = 0;

    /** errorCode of a session that is no longer known */
    static final int SESSION_EXPIRED = 2;

    /** user kinds of LoginDTO.type (UserDTO) */
    static final int TYPE_VISITOR = 0;
    static final int TYPE_STUDENT = 1;

    private RpcEndpoints() { }

    static void register(ApiServer s) {
        s.rpc("/userservice/login.do", RpcEndpoints::login);
        s.rpc("/userservice/resetpwd.do", RpcEndpoints::resetPwd);
        s.rpc("/userattrservice/updatedeviceinfo.do", c -> {
            JsonObject u = user(c);
            u.addProperty("densityDpi", data(c).has("densityDpi") ? data(c).get("densityDpi").getAsInt() : 0);
            return result("true");
        });
        s.rpc("/noticeservice/list.do", c -> notices(c.store.list("notices")));
        s.rpc("/noticeservice/querybyid.do", c -> {
            JsonObject n = c.store.byId("notices", (int) num(c, "id"));
            if (n == null) throw new Refused(BIZ_ERROR, "消息不存在");
            JsonArray one = new JsonArray();
            one.add(n);
            return notices(one).get(0);
        });
        s.rpc("/courseservice/list.do", c -> c.store.list("v1Courses"));
        s.rpc("/courseservice/pcids.do", c -> myCourses(c, user(c)));
        s.rpc("/courseservice/updatepcids.do", RpcEndpoints::updateMyCourses);
        s.rpc("/courseservice/changewithprogress.do", RpcEndpoints::changeCourse);
        s.rpc("/bookauthservice/list.do", c -> {
            JsonObject u = user(c);
            return c.store.filter("v1StudyCards", x -> x.has("userId") && x.get("userId").equals(u.get("id")));
        });
        s.rpc("/bookauthservice/querybyauthcode.do", c -> studyCard(c));
        s.rpc("/bookauthservice/activecard.do", RpcEndpoints::activateStudyCard);
        s.rpc("/systemsevice/smssend.do", RpcEndpoints::sendSms);
        s.rpc("/systemsevice/smssend1.do", RpcEndpoints::sendSms);
        s.rpc("/systemsevice/suggestion.do", c -> { // the debug window's log, kept with the user name it names
            JsonObject o = new JsonObject();
            o.addProperty("content", dataStr(c, "content"));
            o.addProperty("userName", dataStr(c, "userName"));
            c.store.list("v1Suggestions").add(o);
            return result("true");
        });
        s.route("/commservice/unhost.do", c -> { // a failed request's or a crash's report (plain form; the answer is not read)
            c.store.list("v1FailureReports").add(ApiServer.GSON.toJsonTree(c.form));
            return "";
        });
        s.rpc("/apptextservice/querybycode.do", c -> {
            String code = dataStr(c, "code");
            JsonObject t = c.store.find("v1AppTexts", x -> x.get("code").getAsString().equals(code));
            if (t == null) throw new Refused(BIZ_ERROR, "没有该文本");
            return t;
        });
    }

    /** The user's courses (a new user has politics, the course everyone has). */
    private static JsonArray myCourses(Call c, JsonObject u) {
        JsonArray out = new JsonArray();
        JsonArray ids = u.has("pcids") ? u.getAsJsonArray("pcids") : null;
        for (JsonElement e : c.store.list("v1Courses")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            boolean mine = ids == null ? id == 1 : ids.contains(new com.google.gson.JsonPrimitive(id));
            if (mine) out.add(e);
        }
        return out;
    }

    /** ids: the course ids, comma separated; unknown ids are refused. The new list is the answer. */
    private static Object updateMyCourses(Call c) {
        JsonObject u = user(c);
        String ids = dataStr(c, "ids");
        if (ids == null || ids.trim().isEmpty()) throw new Refused(BIZ_ERROR, "请选择科目");
        JsonArray chosen = new JsonArray();
        for (String id : ids.split(",")) {
            int n;
            try {
                n = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                throw new Refused(BIZ_ERROR, "科目id不正确");
            }
            if (c.store.byId("v1Courses", n) == null) throw new Refused(BIZ_ERROR, "没有该科目");
            chosen.add(n);
        }
        u.add("pcids", chosen);
        return myCourses(c, u);
    }

    /** The current course becomes the given one (id): ChangeCourseResultDTO, the login with the new course and its counters. */
    private static Object changeCourse(Call c) {
        JsonObject u = user(c);
        int id = (int) num(c, "id");
        JsonObject course = c.store.byId("v1Courses", id);
        if (course == null) throw new Refused(BIZ_ERROR, "没有该科目");
        u.addProperty("cid", id);
        JsonObject o = new JsonObject();
        o.add("loginDTO", loginDto(c, u, c.str("_sid")));
        JsonObject statistics = new JsonObject();
        statistics.addProperty("paperCount", 0);
        statistics.addProperty("itemCount", 0);
        statistics.addProperty("rightRate", 0.0);
        o.add("statistics", statistics);
        return o;
    }

    /** SendSmsDTO.useType of a password reset */
    static final int SMS_RESET_PWD = 2;

    /** An SMS code to the mobile (printed by the store, no SMS gateway); a reset needs an account. The answer is the send's sign. */
    private static Object sendSms(Call c) {
        String mobile = dataStr(c, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refused(BIZ_ERROR, "手机号格式不正确");
        String useType = dataStr(c, "useType");
        if (String.valueOf(SMS_RESET_PWD).equals(useType)
                && c.store.userByMobile(mobile) == null) {
            throw new Refused(BIZ_ERROR, "该手机号尚未注册");
        }
        return result(c.store.sendCode(mobile));
    }

    /** BookAuthDTO statuses */
    static final int CARD_UNUSED = 0;
    static final int CARD_USED = 1;

    private static JsonObject studyCard(Call c) {
        String code = dataStr(c, "authCode");
        JsonObject card = c.store.find("v1StudyCards", x -> x.get("authCode").getAsString().equalsIgnoreCase(code == null ? "" : code.trim()));
        if (card == null) throw new Refused(BIZ_ERROR, "学习卡验证码不存在");
        return card;
    }

    /** An unused card is bound to the caller; a used or void card is answered as it is (the app tells which). */
    private static Object activateStudyCard(Call c) {
        JsonObject u = user(c);
        JsonObject card = studyCard(c);
        if (card.get("status").getAsInt() == CARD_UNUSED) {
            card.addProperty("status", CARD_USED);
            card.add("userId", u.get("id"));
        }
        return card;
    }

    /** NoticeDTO: id, title, content, gmtCreate (milliseconds), newest first. */
    private static JsonArray notices(JsonArray from) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.sorted(from, (a, b) -> Long.compare(
                b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()))) {
            JsonObject n = Store.pick(e.getAsJsonObject(), "id", "title", "content");
            n.addProperty("gmtCreate", e.getAsJsonObject().get("gmtCreate").getAsLong());
            out.add(n);
        }
        return out;
    }

    /** A number of the call's arguments; a missing one is refused. */
    static long num(Call c, String name) {
        String v = dataStr(c, name);
        if (v == null) throw new Refused(BIZ_ERROR, "缺少参数 " + name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Refused(BIZ_ERROR, "参数 " + name + " 不是数字");
        }
    }

    /** The call's arguments (_data), an empty object when there are none. */
    static JsonObject data(Call c) {
        String d = c.str("_data");
        if (d == null || d.trim().isEmpty() || d.equals("null")) return new JsonObject();
        JsonElement e = new JsonParser().parse(d);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String dataStr(Call c, String name) {
        JsonObject d = data(c);
        return d.has(name) && !d.get(name).isJsonNull() ? d.get(name).getAsString() : null;
    }

    /** The user of the call's session (_sid), or null. */
    static JsonObject userOrNull(Call c) {
        String sid = c.str("_sid");
        return sid == null || sid.isEmpty() ? null : c.store.sessionUser(sid);
    }

    /** The user of the call's session; without one the call is refused. */
    static JsonObject user(Call c) {
        JsonObject u = userOrNull(c);
        if (u == null) throw new Refused(SESSION_EXPIRED, "请先登录");
        return u;
    }

    /** cqtouch BaseType: {"result": "..."} */
    static JsonObject result(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return o;
    }

    /**
     * A session id resumes that session; a user name (mobile) and password sign in; with neither the
     * caller becomes a new visitor (an account without a mobile, type visitor).
     */
    private static Object login(Call c) {
        String sessionId = dataStr(c, "sessionId");
        String userName = dataStr(c, "userName");
        String pwd = dataStr(c, "pwd");
        if (sessionId != null && !sessionId.isEmpty()) {
            JsonObject u = c.store.sessionUser(sessionId);
            if (u == null) throw new Refused(SESSION_EXPIRED, "登录已过期, 请重新登录");
            return loginDto(c, u, sessionId);
        }
        if (userName != null && !userName.isEmpty()) {
            JsonObject u = c.store.userByMobile(userName);
            if (u == null || pwd == null || !u.get("pwd").getAsString().equals(pwd)) {
                throw new Refused(BIZ_ERROR, "用户名或密码错误");
            }
            return loginDto(c, u, c.store.openSession(u));
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", c.store.newId());
        v.addProperty("nickName", "游客");
        v.addProperty("visitor", true);
        v.addProperty("gender", 0);
        v.addProperty("balance", 0);
        c.store.list("users").add(v);
        return loginDto(c, v, c.store.openSession(v));
    }

    /** LoginDTO: the user, the session, the chosen course (cid, courseName) and the balance. */
    static JsonObject loginDto(Call c, JsonObject u, String sessionId) {
        JsonObject o = new JsonObject();
        o.add("userId", u.get("id"));
        o.addProperty("sessionId", sessionId);
        o.add("name", u.has("mobile") ? u.get("mobile") : u.get("nickName"));
        if (u.has("mobile")) o.add("phone", u.get("mobile"));
        o.add("sex", u.get("gender"));
        o.addProperty("type", u.has("visitor") ? TYPE_VISITOR : TYPE_STUDENT);
        o.add("balance", u.get("balance"));
        if (u.has("cid")) {
            o.add("cid", u.get("cid"));
            JsonObject course = c.store.byId("v1Courses", u.get("cid").getAsInt());
            if (course != null) o.add("courseName", course.get("name"));
        }
        return o;
    }

    /** The code sent to the mobile must match; then the password is the new one. */
    private static Object resetPwd(Call c) {
        String mobile = dataStr(c, "mobile");
        if (mobile == null) throw new Refused(BIZ_ERROR, "缺少手机号");
        JsonObject u = c.store.userByMobile(mobile);
        if (u == null) throw new Refused(BIZ_ERROR, "该手机号尚未注册");
        if (!c.store.checkCode(mobile, null, dataStr(c, "validCode"))) throw new Refused(BIZ_ERROR, "验证码错误");
        String pwd = dataStr(c, "pwd");
        if (pwd == null || pwd.isEmpty()) throw new Refused(BIZ_ERROR, "缺少新密码");
        u.addProperty("pwd", pwd);
        return result("true");
    }
}
