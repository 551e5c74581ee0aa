/*
 * Stands in for the app's backend: the legacy RPC note calls of a question's or knowledge point's note
 * view (note/NoteView through NoteManager and sdk UserNoteService): the user's note on one target,
 * saving it (a new note or the edited text) and deleting it. Notes live in the store's v1UserNotes,
 * the list UserNoteService.list reads too (RpcShopEndpoints).
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import static com.valrevio.kdtk.server.RpcEndpoints.BIZ_ERROR;
import static com.valrevio.kdtk.server.RpcEndpoints.dataStr;
import static com.valrevio.kdtk.server.RpcEndpoints.num;
import static com.valrevio.kdtk.server.RpcEndpoints.result;
import static com.valrevio.kdtk.server.RpcEndpoints.user;

final class RpcSettingEndpoints {

    private RpcSettingEndpoints() { }

    static void register(ApiServer s) {
        s.rpc("/usernoteservice/query.do", c -> {
            JsonObject n = noteOn(c, user(c), num(c, "targetId"), num(c, "targetType"));
            return n == null ? null : dto(n);
        });
        s.rpc("/usernoteservice/save.do", RpcSettingEndpoints::save);
        s.rpc("/usernoteservice/delete.do", c -> {
            JsonObject u = user(c);
            long id = num(c, "id");
            JsonObject n = c.store.find("v1UserNotes", x -> x.get("id").getAsLong() == id);
            if (n == null || !n.get("userId").equals(u.get("id"))) throw new Refused(BIZ_ERROR, "笔记不存在");
            c.store.list("v1UserNotes").remove(n);
            return result("true");
        });
    }

    private static JsonObject noteOn(Call c, JsonObject u, long targetId, long targetType) {
        return c.store.find("v1UserNotes", n -> n.get("userId").equals(u.get("id"))
                && n.get("targetId").getAsLong() == targetId && n.get("targetType").getAsLong() == targetType);
    }

    /**
     * One note per user and target: the target's note takes the new text (photos kept), or a new note
     * is added in the given chapter (its name taken from other notes there).
     */
    private static Object save(Call c) {
        JsonObject u = user(c);
        String text = dataStr(c, "txtcontent");
        if (text == null || text.trim().isEmpty()) throw new Refused(BIZ_ERROR, "请输入笔记内容");
        long targetId = num(c, "targetId");
        long targetType = num(c, "targetType");
        JsonObject n = noteOn(c, u, targetId, targetType);
        if (n == null) {
            String channel = dataStr(c, "channelId");
            n = new JsonObject();
            n.addProperty("id", c.store.newId());
            n.add("userId", u.get("id"));
            n.addProperty("targetType", targetType);
            n.addProperty("targetId", targetId);
            // without a chapter the note goes under chapter 0 (the notes list orders by chapter)
            long channelId = channel == null ? 0 : Long.parseLong(channel);
            n.addProperty("channelId", channelId);
            JsonObject same = c.store.find("v1UserNotes", x -> x.get("channelId").getAsLong() == channelId);
            n.addProperty("channelName", same == null ? "" : same.get("channelName").getAsString());
            n.addProperty("imgs", "");
            c.store.list("v1UserNotes").add(n);
        }
        n.addProperty("txtcontent", text.trim());
        return dto(n);
    }

    private static JsonObject dto(JsonObject n) {
        return Store.pick(n, "id", "targetId", "targetType", "channelId", "channelName", "txtcontent", "imgs");
    }
}
