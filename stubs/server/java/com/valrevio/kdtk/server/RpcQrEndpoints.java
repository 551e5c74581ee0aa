/*
 * Stands in for the app's backend: the legacy RPC services of the v1 ranking (chartsservice), home
 * search (examitemservice/searchbytype), discussion (circleservice) and QR result (crcodeservice)
 * screens, answered from the seed's v1Charts list, its questions and study points, its
 * v1CircleQuestions and its v1CrCodes list (joining a class is RpcShopEndpoints'); applications for
 * a code's audited resources are kept in v1ResourceApplies.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;

import static com.valrevio.kdtk.server.RpcEndpoints.num;

final class RpcQrEndpoints {

    private RpcQrEndpoints() { }

    static void register(ApiServer s) {
        s.rpc("/chartsservice/rankinglist.do", RpcQrEndpoints::rankingList);
        s.rpc("/examitemservice/searchbytype.do", RpcQrEndpoints::searchByType);
        s.rpc("/circleservice/questions.do", c -> {
            long disscussId = num(c, "disscussId");
            return Store.sorted(c.store.filter("v1CircleQuestions", q -> q.get("disscussId").getAsLong() == disscussId),
                    (a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        });
        s.rpc("/circleservice/push.do", RpcQrEndpoints::push);
        s.rpc("/crcodeservice/isjoinclass.do", c -> {
            JsonObject u = RpcEndpoints.user(c);
            return RpcEndpoints.result(String.valueOf(members(classOf(c)).contains(u.get("id"))));
        });
        s.rpc("/crcodeservice/removejoinclass.do", c -> {
            JsonObject u = RpcEndpoints.user(c);
            JsonArray members = members(classOf(c));
            if (!members.remove(u.get("id"))) {
                throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "你没有加入该课堂");
            }
            return RpcEndpoints.result("true");
        });
        s.rpc("/resourceapplyservice/apply.do", RpcQrEndpoints::applyResource);
    }

    /**
     * The ranking of one list (type = the tab: 0 this week, 1 all time): highest score first; equal
     * scores share a rank, and the next rank skips as many places.
     */
    private static JsonArray rankingList(Call c) {
        int type = (int) num(c, "type");
        JsonArray lines = Store.sorted(c.store.filter("v1Charts", x -> x.get("type").getAsInt() == type),
                (a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
        JsonArray out = new JsonArray();
        int rank = 0;
        int lastScore = Integer.MIN_VALUE;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            int score = line.get("score").getAsInt();
            if (score != lastScore) {
                rank = i + 1;
                lastScore = score;
            }
            JsonObject o = Store.pick(line, "nickName", "score");
            o.addProperty("rank", rank);
            out.add(o);
        }
        return out;
    }

    /**
     * The search of the v1 home page: type "item" finds the questions whose text holds the keyword,
     * "knowledge" the study points whose name or content holds it; one page (pageNo from 1).
     */
    private static JsonArray searchByType(Call c) {
        String keyword = RpcEndpoints.dataStr(c, "keyword");
        String type = RpcEndpoints.dataStr(c, "type");
        int pageSize = (int) num(c, "pageSize");
        int pageNo = (int) num(c, "pageNo");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "请输入要查询的关键字");
        }
        String k = keyword.trim();
        JsonArray hits = new JsonArray();
        if ("item".equals(type)) {
            for (JsonElement e : c.store.filter("questions", q -> text(q, "description").contains(k))) {
                hits.add(hit(e.getAsJsonObject(), text(e.getAsJsonObject(), "description")));
            }
        } else if ("knowledge".equals(type)) {
            for (JsonElement e : c.store.filter("studyPoints",
                    p -> text(p, "name").contains(k) || text(p, "content").contains(k))) {
                hits.add(hit(e.getAsJsonObject(), text(e.getAsJsonObject(), "name")));
            }
        } else {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "未知的搜索类别");
        }
        return Store.page(hits, pageNo, pageSize);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject hit(JsonObject from, String title) {
        JsonObject o = new JsonObject();
        o.add("id", from.get("id"));
        o.addProperty("title", title);
        return o;
    }

    /**
     * A signed-in user asks a question in a discussion (dataType 50); the answer is the new post's id.
     */
    private static JsonObject push(Call c) {
        JsonObject u = RpcEndpoints.user(c);
        if (num(c, "dataType") != 50) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "不支持的内容类型");
        }
        long disscussId = num(c, "disscussId");
        String content = RpcEndpoints.dataStr(c, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "请输入内容");
        }
        JsonObject q = new JsonObject();
        int id = c.store.newId();
        q.addProperty("id", id);
        q.addProperty("disscussId", disscussId);
        q.addProperty("nickName", u.has("nickName") && !u.get("nickName").isJsonNull()
                ? u.get("nickName").getAsString() : "考生");
        q.addProperty("content", content.trim());
        c.store.list("v1CircleQuestions").add(q);
        return RpcEndpoints.result(String.valueOf(id));
    }

    /** The class (id) of the call; another kind of code is refused. */
    private static JsonObject classOf(Call c) {
        JsonObject cr = c.store.byId("v1CrCodes", (int) num(c, "id"));
        if (cr == null || cr.get("type").getAsInt() != RpcShopEndpoints.TYPE_CLASSES) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "课堂不存在");
        }
        return cr;
    }

    private static JsonArray members(JsonObject cr) {
        if (!cr.has("userIds")) cr.add("userIds", new JsonArray());
        return cr.getAsJsonArray("userIds");
    }

    /**
     * A signed-in user applies for a code's audited resources with a reason; the application waits
     * for the teacher, so a second one for the same code is refused while it waits.
     */
    private static JsonObject applyResource(Call c) {
        JsonObject u = RpcEndpoints.user(c);
        long crId = num(c, "crId");
        if (c.store.byId("v1CrCodes", (int) crId) == null) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "二维码不存在");
        }
        String reason = RpcEndpoints.dataStr(c, "reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "请填写申请说明");
        }
        if (c.store.find("v1ResourceApplies", a -> a.get("crId").getAsLong() == crId
                && a.get("userId").equals(u.get("id")) && "waiting".equals(a.get("state").getAsString())) != null) {
            throw new ApiServer.Refused(RpcEndpoints.BIZ_ERROR, "你已申请过, 请等待老师审核");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", c.store.newId());
        a.addProperty("crId", crId);
        a.add("userId", u.get("id"));
        a.addProperty("reason", reason.trim());
        a.addProperty("state", "waiting");
        c.store.list("v1ResourceApplies").add(a);
        return RpcEndpoints.result("true");
    }
}
