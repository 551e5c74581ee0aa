/*
 * Stands in for the app's backend: the legacy RPC order service (sdk/service/UserOrderService) and the
 * class/QR code lists the v1 resource screens read (CrCodeService.myclasses, queryBycrCode). Buying
 * with study coins never completes here (billing stays unpaid): the order is recorded unpaid and the
 * balance is left as it was.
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
        s.rpc("/crcodeservice/q.do", c -> {
            String code = dataStr(c, "code");
            JsonObject cr = code == null ? null
                    : c.store.find("v1CrCodes", x -> x.get("crCode").getAsString().equalsIgnoreCase(code.trim()));
            if (cr == null) throw new Refused(BIZ_ERROR, "没有找到该二维码");
            JsonObject o = new JsonObject();
            o.add("crcode", Store.pick(cr, "id", "crCode", "crName", "type", "ress"));
            return o;
        });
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
