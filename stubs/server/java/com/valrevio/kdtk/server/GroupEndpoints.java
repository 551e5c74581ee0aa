/*
 * Stands in for the app's backend: the endpoints of a study group's services page (GroupApi, called
 * by MoreServicepresenter). A group's members are the seed users in its "memberIds"; a member quits
 * by being taken out of them. The writing-treasure login gives the web page's address on this
 * server ("pages": /page/writing) and a session cookie for the logged-in user to open it with.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class GroupEndpoints {

    private GroupEndpoints() { }

    static void register(ApiServer s) {
        s.route("/group/member.htm", GroupEndpoints::members);
        s.route("/member/group/quit.htm", GroupEndpoints::quit);
        s.route("/member/writing/login.htm", GroupEndpoints::writingLogin);
    }

    private static JsonObject group(Call c) {
        JsonObject g = c.store.byId("groups", c.num("groupId", -1));
        if (g == null) throw new Refused(404, "学习群不存在");
        return g;
    }

    /** All members of a group: id, nick name and avatar of each. */
    private static Object members(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement id : group(c).getAsJsonArray("memberIds")) {
            JsonObject u = c.store.byId("users", id.getAsInt());
            if (u != null) out.add(Store.pick(u, "id", "nickName", "avatar"));
        }
        return out;
    }

    /** The user leaves a group they are in. */
    private static Object quit(Call c) {
        JsonObject u = c.user();
        JsonArray members = group(c).getAsJsonArray("memberIds");
        if (!members.remove(u.get("id"))) throw new Refused(500, "未加入该群");
        return "已退出该群";
    }

    /** The writing-treasure page and the cookie (key, value) that logs the user in there. */
    private static Object writingLogin(Call c) {
        JsonObject u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("loginUrl", c.baseUrl() + "/page/writing");
        o.addProperty("key", ApiServer.SESSION_COOKIE);
        o.addProperty("value", c.store.openSession(u));
        return o;
    }
}
