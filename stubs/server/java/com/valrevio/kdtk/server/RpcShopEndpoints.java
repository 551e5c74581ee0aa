/*
 * Stands in for the app's backend: the legacy RPC order service (sdk/service/UserOrderService) and the
 * class/QR code calls the v1 resource screens make (CrCodeService.myclasses, queryBycrCode, queryById,
 * queryByName, joinClass) and the user's notes (UserNoteService.list, by kind, in chapter order).
 * Buying with study coins never completes here (billing stays unpaid): the order is recorded unpaid
 * and the balance is left as it was.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

import static com.valrevio.kdtk.server.RpcEndpoints.BIZ_ERROR;
import static com.valrevio.kdtk.server.RpcEndpoints.dataStr;
import static com.valrevio.kdtk.server.RpcEndpoints.num;
import static com.valrevio.kdtk.server.RpcEndpoints.result;
import static com.valrevio.kdtk.server.RpcEndpoints.user;

final class RpcShopEndpoints {

    /** UserOrderDTO.USERORDER_ORDERTYPE_BUY_CR: content bought with study coins */
    static final int ORDERTYPE_BUY_CR = 1;
    /** UserOrderDTO states */
    static final int STATE_UNPAID = 0;
    static final int STATE_PAID = 1;

    private RpcShopEndpoints() { }

    static void register(ApiServer s) {
        s.rpc("/userorderservice/goods.do", c -> {
            JsonObject g = goods(c, (int) num(c, "type"), (int) num(c, "id"));
            return Store.pick(g, "id", "name", "price", "description");
        });
        s.rpc("/userorderservice/buycr.do", RpcShopEndpoints::buyContent);
        s.rpc("/userorderservice/add.do", RpcShopEndpoints::addOrder);
        s.rpc("/crcodeservice/queryclassesbyid.do", c -> {
            JsonObject cr = c.store.byId("v1CrCodes", (int) num(c, "id"));
            if (cr == null) throw new Refused(BIZ_ERROR, "没有找到该内容");
            return Store.pick(cr, "id", "crCode", "crName", "type", "ress");
        });
        s.rpc("/userorderservice/isbuy.do", c -> {
            JsonObject u = user(c);
            long id = num(c, "id");
            boolean paid = c.store.find("v1UserOrders", o -> o.get("userId").equals(u.get("id"))
                    && o.get("goodsId").getAsLong() == id && o.get("state").getAsInt() == STATE_PAID) != null;
            return result(String.valueOf(paid));
        });
        s.rpc("/userorderservice/list.do", c -> {
            JsonObject u = user(c);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.sorted(c.store.filter("v1UserOrders", o -> o.get("userId").equals(u.get("id"))),
                    (a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()))) {
                out.add(Store.pick(e.getAsJsonObject(), "id", "orderType", "goodsId", "goodsName", "price", "num",
                        "state", "gmtCreate"));
            }
            return out;
        });
        s.rpc("/usernoteservice/list.do", c -> {
            JsonObject u = user(c);
            long type = num(c, "targetType");
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.sorted(c.store.filter("v1UserNotes", n -> n.get("userId").equals(u.get("id"))
                    && n.get("targetType").getAsLong() == type),
                    (a, b) -> Long.compare(a.get("channelId").getAsLong(), b.get("channelId").getAsLong()))) {
                out.add(Store.pick(e.getAsJsonObject(), "id", "targetId", "targetType", "channelId", "channelName",
                        "txtcontent", "imgs"));
            }
            return out;
        });
        s.rpc("/crcodeservice/myclasses2.do", c -> {
            JsonObject u = user(c);
            String name = dataStr(c, "crName");
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.filter("v1CrCodes", x -> x.has("userIds")
                    && x.getAsJsonArray("userIds").contains(u.get("id"))
                    && (name == null || x.get("crName").getAsString().contains(name)))) {
                out.add(Store.pick(e.getAsJsonObject(), "id", "crCode", "crName", "type"));
            }
            return out;
        });
        s.rpc("/crcodeservice/qbyname.do", RpcShopEndpoints::classesByName);
        s.rpc("/crcodeservice/joinclass.do", RpcShopEndpoints::joinClass);
        s.rpc("/crcodeservice/q.do", c -> {
            String code = dataStr(c, "code");
            JsonObject cr = code == null ? null
                    : c.store.find("v1CrCodes", x -> x.get("crCode").getAsString().equalsIgnoreCase(code.trim()));
            if (cr == null) throw new Refused(BIZ_ERROR, "没有找到该二维码");
            JsonObject o = new JsonObject();
            o.add("crcode", Store.pick(cr, "id", "crCode", "crName", "type", "ress", "createUserName"));
            return o;
        });
    }

    /** UserOrderDTO.USERORDER_ORDERTYPE_GOODS: printed material sent by post */
    static final int ORDERTYPE_GOODS = 2;

    /**
     * An order for num copies of the goods (goodsId) to the address given: every field is needed,
     * the mobile has 11 digits; the new order is unpaid, its price the unit price times num.
     */
    private static Object addOrder(Call c) {
        JsonObject u = user(c);
        JsonObject g = goods(c, ORDERTYPE_GOODS, (int) num(c, "goodsId"));
        long n = num(c, "num");
        if (n < 1) throw new Refused(BIZ_ERROR, "数量不正确");
        for (String k : new String[] {"name", "phone", "area", "address"}) {
            String v = dataStr(c, k);
            if (v == null || v.trim().isEmpty()) throw new Refused(BIZ_ERROR, "请填写完整的收货地址");
        }
        if (!dataStr(c, "phone").matches("1\\d{10}")) throw new Refused(BIZ_ERROR, "手机号不正确");
        JsonObject o = new JsonObject();
        o.addProperty("id", c.store.newId());
        o.add("userId", u.get("id"));
        o.addProperty("orderType", ORDERTYPE_GOODS);
        o.add("goodsId", g.get("id"));
        o.add("goodsName", g.get("name"));
        o.addProperty("price", g.get("price").getAsLong() * n);
        o.addProperty("num", n);
        o.addProperty("state", STATE_UNPAID);
        o.addProperty("gmtCreate", System.currentTimeMillis());
        for (String k : new String[] {"name", "phone", "area", "address"}) o.addProperty(k, dataStr(c, k).trim());
        c.store.list("v1UserOrders").add(o);
        return Store.pick(o, "id", "orderType", "goodsId", "goodsName", "price", "num", "state", "gmtCreate");
    }

    /** ResourceDTO.RESOURCE_TYPE_VIRTUAL_CLASSES: a class one can join */
    static final int TYPE_CLASSES = 8;

    /** Classes whose name holds the keyword (name), paged by pageNO/pageSize. */
    private static Object classesByName(Call c) {
        String name = dataStr(c, "name");
        if (name == null || name.trim().isEmpty()) throw new Refused(BIZ_ERROR, "请输入课堂名称");
        int pageNo = Math.max(1, (int) num(c, "pageNO"));
        int pageSize = Math.max(1, (int) num(c, "pageSize"));
        JsonArray hits = c.store.filter("v1CrCodes", x -> x.get("type").getAsInt() == TYPE_CLASSES
                && x.get("crName").getAsString().contains(name.trim()));
        return Store.map(Store.page(hits, pageNo, pageSize), o -> Store.pick(o, "id", "crCode", "crName", "type"));
    }

    /** The user joins the class (id); joining twice is refused. */
    private static Object joinClass(Call c) {
        JsonObject u = user(c);
        JsonObject cr = c.store.byId("v1CrCodes", (int) num(c, "id"));
        if (cr == null || cr.get("type").getAsInt() != TYPE_CLASSES) throw new Refused(BIZ_ERROR, "课堂不存在");
        if (!cr.has("userIds")) cr.add("userIds", new JsonArray());
        JsonArray members = cr.getAsJsonArray("userIds");
        if (members.contains(u.get("id"))) throw new Refused(BIZ_ERROR, "你已加入该课堂");
        members.add(u.get("id"));
        return result("true");
    }

    private static JsonObject goods(Call c, int type, int id) {
        JsonObject g = c.store.find("v1ShopGoods", x -> x.get("type").getAsInt() == type && x.get("id").getAsInt() == id);
        if (g == null) throw new Refused(BIZ_ERROR, "商品不存在");
        return g;
    }

    /**
     * Content (id) bought with study coins: the answer is "balance,bought". The coin payment never
     * completes here, so the order is recorded unpaid and the answer is "balance,false".
     */
    private static Object buyContent(Call c) {
        JsonObject u = user(c);
        JsonObject g = goods(c, ORDERTYPE_BUY_CR, (int) num(c, "id"));
        long balance = u.has("balance") ? u.get("balance").getAsLong() : 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.store.newId());
        o.add("userId", u.get("id"));
        o.addProperty("orderType", ORDERTYPE_BUY_CR);
        o.add("goodsId", g.get("id"));
        o.add("goodsName", g.get("name"));
        o.add("price", g.get("price"));
        o.addProperty("num", 1);
        o.addProperty("state", STATE_UNPAID);
        o.addProperty("gmtCreate", System.currentTimeMillis());
        c.store.list("v1UserOrders").add(o);
        return result(balance + ",false");
    }
}
