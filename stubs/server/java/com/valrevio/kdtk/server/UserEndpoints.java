/*
 * Stands in for the app's backend: the endpoints of main/network/UserApi (accounts, SMS codes,
 * profile, VIP status, messages, app texts, versions, favourites). Third-party sign-in
 * (WeChat/QQ/Weibo) is a plain stand-in: the platform's id is taken as given. VIP status answers
 * unpaid: no purchase ever completes here, so nobody becomes VIP.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import java.util.Base64;

final class UserEndpoints {

    private UserEndpoints() { }

    static void register(ApiServer s) {
        s.route("/login.htm", UserEndpoints::login);
        s.route("/sendCode.htm", UserEndpoints::sendCode);
        s.route("/checkCode.htm", c -> {
            code(c, c.need("mobile"));
            return "";
        });
        s.route("/register.htm", UserEndpoints::register);
        s.route("/loginBySmsCode.htm", UserEndpoints::loginBySmsCode);
        s.route("/findPwd.htm", UserEndpoints::findPwd);
        s.route("/auth2Login.htm", UserEndpoints::authLogin);
        s.route("/member/info.htm", c -> info(c.user(), false));
        s.route("/logout.htm", c -> {
            c.endSession();
            return "";
        });
        s.route("/member/passwd.htm", UserEndpoints::changePwd);
        s.route("/member/v2/bindPhone.htm", UserEndpoints::bindPhone);
        s.route("/member/nickName.htm", c -> set(c, "nickName", c.need("nickName")));
        s.route("/member/signature.htm", c -> set(c, "signature", c.str("signature") == null ? "" : c.str("signature")));
        s.route("/member/avatar.htm", c -> set(c, "avatar", c.need("avatar")));
        s.route("/member/gender.htm", UserEndpoints::gender);
        s.route("/application/saveMember.htm", c -> {
            JsonObject u = c.user();
            u.addProperty("nickName", c.need("nickName"));
            if (c.str("avatar") != null) u.addProperty("avatar", c.str("avatar"));
            return info(u, false);
        });
        s.route("/image/base64Upload.htm", c -> upload(c, c.need("imgBase64")));
        s.route("/image/multipartUpload.htm", c -> upload(c, c.str("file")));
        s.route("/feedback.htm", UserEndpoints::feedback);
        s.route("/version.htm", UserEndpoints::version);
        s.route("/member/v2/vipInfo.htm", UserEndpoints::vipInfo);
        s.route("/v1/message/officialByCategory.htm", UserEndpoints::messageCategories);
        s.route("/v1/message/officialContent.htm", UserEndpoints::messages);
        s.route("/v1/message/alRead.htm", c -> markRead(c, 0));
        s.route("/v1/message/alReadWithCategory.htm", c -> markRead(c, c.num("categoryId", -1)));
        s.route("/msg/counselor/qq.htm", c -> c.store.obj("counselor"));
        s.route("/appContent.htm", UserEndpoints::appContent);
        s.route("/v2/appContent.htm", UserEndpoints::appContent);
        s.route("/member/favorite/list.htm", UserEndpoints::favorites);
        // GroupApi: the chat service's sign-in token (a plain stand-in: no chat service here) and the consultant
        s.route("/group/token.htm", c -> "im-" + c.uid());
        s.route("/group/consultant.htm", c -> c.store.obj("counselor"));
        s.route("/member/favorite/remove.htm", UserEndpoints::removeFavorites);
    }

    /** The UserInfo the app reads; register = the account was created by this request. */
    static JsonObject info(JsonObject u, boolean created) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "mobile", "nickName", "avatar", "gender", "signature"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        o.addProperty("register", created);
        return o;
    }

    private static JsonObject newUser(Call c, String mobile, String pwd) {
        JsonObject u = new JsonObject();
        u.addProperty("id", c.store.newId());
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", pwd);
        u.addProperty("nickName", mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户");
        u.addProperty("avatar", "");
        u.addProperty("gender", 0);
        u.addProperty("signature", "");
        u.addProperty("balance", 0);
        c.store.list("users").add(u);
        return u;
    }

    private static void code(Call c, String mobile) {
        if (!c.store.checkCode(mobile, c.str("sign"), c.need("code"))) throw new Refused(500, "验证码错误");
    }

    private static JsonObject signIn(Call c, JsonObject u, boolean created) {
        c.startSession(u);
        return info(u, created);
    }

    private static Object login(Call c) {
        JsonObject u = c.store.userByMobile(c.need("name"));
        if (u == null || !u.get("pwd").getAsString().equals(c.need("pwd"))) throw new Refused(500, "用户名或密码错误");
        return signIn(c, u, false);
    }

    /** checkType 0: register or sign in by code; 1: recover a password (the number must have an account). */
    private static Object sendCode(Call c) {
        String mobile = c.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refused(500, "手机号格式不正确");
        if (c.num("checkType", 0) == 1 && c.store.userByMobile(mobile) == null) throw new Refused(500, "该手机号尚未注册");
        return c.store.sendCode(mobile);
    }

    private static Object register(Call c) {
        String mobile = c.need("mobile");
        String pwd = c.need("pwd");
        if (c.store.userByMobile(mobile) != null) throw new Refused(500, "该手机号已注册");
        code(c, mobile);
        return signIn(c, newUser(c, mobile, pwd), true);
    }

    /** A number without an account gets one (register = true, the app then asks for a profile). */
    private static Object loginBySmsCode(Call c) {
        String mobile = c.need("mobile");
        code(c, mobile);
        JsonObject u = c.store.userByMobile(mobile);
        return u != null ? signIn(c, u, false) : signIn(c, newUser(c, mobile, ""), true);
    }

    private static Object findPwd(Call c) {
        String mobile = c.need("mobile");
        JsonObject u = c.store.userByMobile(mobile);
        if (u == null) throw new Refused(500, "该手机号尚未注册");
        code(c, mobile);
        u.addProperty("pwd", c.need("pwd"));
        return info(u, false);
    }

    /** Third-party sign-in stand-in: the platform's id (openId, loginId or code) names the account. */
    private static Object authLogin(Call c) {
        int platform = c.num("platform", 0);
        String openId = c.str("openId") != null ? c.str("openId")
                : c.str("loginId") != null && !c.str("loginId").isEmpty() ? c.str("loginId") : c.str("code");
        if (openId == null || openId.isEmpty()) throw new Refused(500, "授权失败");
        String key = platform + ":" + openId;
        JsonObject u = c.store.find("users", x -> x.has("auth") && key.equals(x.get("auth").getAsString()));
        if (u != null) return signIn(c, u, false);
        u = newUser(c, "", "");
        u.addProperty("auth", key);
        u.addProperty("nickName", new String[]{"", "QQ用户", "微信用户", "微博用户"}[Math.max(0, Math.min(3, platform))]);
        return signIn(c, u, true);
    }

    private static Object changePwd(Call c) {
        JsonObject u = c.user();
        if (!u.get("pwd").getAsString().equals(c.need("oldPass"))) throw new Refused(500, "原密码错误");
        u.addProperty("pwd", c.need("newPass"));
        return info(u, false);
    }

    private static Object bindPhone(Call c) {
        JsonObject u = c.user();
        String mobile = c.need("mobile");
        JsonObject other = c.store.userByMobile(mobile);
        if (other != null && other != u) throw new Refused(500, "该手机号已绑定其他账号");
        code(c, mobile);
        u.addProperty("mobile", mobile);
        if (c.str("password") != null && !c.str("password").isEmpty()) u.addProperty("pwd", c.str("password"));
        return "";
    }

    private static Object set(Call c, String field, String value) {
        c.user().addProperty(field, value);
        return "";
    }

    /** 1 male, 2 female (PersonalDetailActivity); 0 = not given. */
    private static Object gender(Call c) {
        int g = c.num("gender", 0);
        if (g != 1 && g != 2) throw new Refused(400, "性别不正确");
        c.user().addProperty("gender", g);
        return "";
    }

    /** Keeps the picture; its address is served back by /upload/ (see ApiServer). */
    private static Object upload(Call c, String content) {
        c.user();
        if (content == null || content.isEmpty()) throw new Refused(400, "缺少图片");
        int id = c.store.newId();
        JsonObject img = new JsonObject();
        img.addProperty("id", id);
        img.addProperty("size", content.length());
        try {
            Base64.getMimeDecoder().decode(content);
            img.addProperty("base64", content);
        } catch (IllegalArgumentException notBase64) {
            img.addProperty("base64", "");
        }
        c.store.list("uploads").add(img);
        JsonObject head = new JsonObject();
        head.addProperty("url", c.baseUrl() + "/upload/" + id + ".png");
        return head;
    }

    private static Object feedback(Call c) {
        JsonObject f = new JsonObject();
        f.addProperty("id", c.store.newId());
        JsonObject u = c.userOrNull();
        f.addProperty("userId", u == null ? 0 : u.get("id").getAsInt());
        f.addProperty("type", c.num("type", 0));
        f.addProperty("content", c.need("content"));
        f.addProperty("contact", c.str("contact"));
        f.addProperty("subjectId", c.num("subjectId", 0));
        f.addProperty("referenceId", c.num("referenceId", 0));
        c.store.list("feedbacks").add(f);
        return "";
    }

    /** The latest release (seed "version"): build, its download address. */
    private static Object version(Call c) {
        JsonObject v = c.store.obj("version");
        JsonObject o = new JsonObject();
        o.add("build", v.get("build"));
        o.add("version", v.get("lastUpdateVersion"));
        o.addProperty("downloadUrl", c.text(v.get("downloadUrl").getAsString()));
        o.add("updateContents", v.get("updateContents"));
        return o;
    }

    /** identifyType 0: no VIP (no order is ever paid here); prices, the VIP page's address and the share
     *  tasks from the seed; a guest gets the same without member data. */
    private static Object vipInfo(Call c) {
        JsonObject u = c.userOrNull();
        JsonObject vip = c.store.obj("vip").deepCopy();
        vip.addProperty("url", c.text(vip.get("url").getAsString()));
        if (u == null) return vip;
        vip.addProperty("nickName", u.get("nickName").getAsString());
        vip.addProperty("avatar", u.get("avatar").getAsString());
        vip.addProperty("identifyType", 0);
        vip.addProperty("isBigVip", false);
        vip.addProperty("startBigVip", 0);
        vip.addProperty("gmtBigVip", 0);
        return vip;
    }

    private static boolean isRead(JsonObject user, JsonObject notice) {
        if (user == null || !user.has("readNotices")) return false;
        return user.getAsJsonArray("readNotices").contains(notice.get("id"));
    }

    /** Per category: its latest notice's title and time, and how many the user has not read. */
    private static Object messageCategories(Call c) {
        JsonObject u = c.userOrNull();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.list("noticeCategories")) {
            JsonObject cat = e.getAsJsonObject();
            int id = cat.get("categoryId").getAsInt();
            JsonArray notices = c.store.filter("notices", n -> n.get("categoryId").getAsInt() == id);
            JsonObject o = cat.deepCopy();
            int unread = 0;
            long latest = 0;
            String title = "";
            for (JsonElement n : notices) {
                JsonObject notice = n.getAsJsonObject();
                if (!isRead(u, notice)) unread++;
                long t = Long.parseLong(notice.get("gmtCreate").getAsString());
                if (t > latest) {
                    latest = t;
                    title = notice.get("title").getAsString();
                }
            }
            o.addProperty("title", title);
            o.addProperty("time", latest == 0 ? "" : String.valueOf(latest));
            o.addProperty("unReadConts", unread);
            out.add(o);
        }
        return out;
    }

    static int unreadCount(Call c) {
        JsonObject u = c.userOrNull();
        int n = 0;
        for (JsonElement e : c.store.list("notices")) {
            if (!isRead(u, e.getAsJsonObject())) n++;
        }
        return n;
    }

    /** One category's notices, newest first, paged. */
    private static Object messages(Call c) {
        int cat = c.num("categoryId", -1);
        JsonArray all = c.store.filter("notices", n -> n.get("categoryId").getAsInt() == cat);
        JsonArray out = Store.sorted(all, (a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()));
        JsonArray shown = new JsonArray();
        for (JsonElement e : c.page(out)) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "title", "content", "actionType", "actionUrl", "gmtCreate");
            o.addProperty("actionUrl", c.text(o.get("actionUrl").getAsString()));
            shown.add(o);
        }
        return shown;
    }

    /** categoryId 0 = all categories. */
    private static Object markRead(Call c, int categoryId) {
        JsonObject u = c.user();
        if (!u.has("readNotices")) u.add("readNotices", new JsonArray());
        JsonArray read = u.getAsJsonArray("readNotices");
        for (JsonElement e : c.store.list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if ((categoryId == 0 || n.get("categoryId").getAsInt() == categoryId) && !read.contains(n.get("id"))) {
                read.add(n.get("id"));
            }
        }
        return "";
    }

    /** The app text of a type (agreement, about, service account, mini program id, links...); "" for a type without one. */
    private static Object appContent(Call c) {
        int type = c.num("type", -1);
        JsonObject t = c.store.find("appContents", o -> o.get("type").getAsInt() == type);
        JsonObject o = new JsonObject();
        o.addProperty("content", t == null ? "" : c.text(t.get("content").getAsString()));
        return o;
    }

    /** The user's favourites of one type (1 courses, 2 subject points, 3 knowledge points), paged. */
    private static Object favorites(Call c) {
        JsonObject u = c.user();
        int type = c.num("type", 1);
        int uid = u.get("id").getAsInt();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.filter("favorites", f -> f.get("userId").getAsInt() == uid && f.get("type").getAsInt() == type)) {
            out.add(e.getAsJsonObject().get("item"));
        }
        return c.page(out);
    }

    private static Object removeFavorites(Call c) {
        int uid = c.uid();
        java.util.Set<String> ids = new java.util.HashSet<>(java.util.Arrays.asList(c.need("ids").split(",")));
        c.store.remove("favorites", f -> f.get("userId").getAsInt() == uid && ids.contains(f.get("id").getAsString()));
        return "";
    }
}
