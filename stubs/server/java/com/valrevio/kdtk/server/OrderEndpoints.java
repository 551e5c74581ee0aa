/*
 * Stands in for the app's backend: the endpoints of main/network/OrderApi (wallet, addresses,
 * express, coupons, orders) and the VIP product text. Billing answers unpaid: an order is kept
 * unpaid, a payment request gives the parameters a payment SDK would take but never completes, and
 * no VIP or course is ever granted.
 */
package com.valrevio.kdtk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevio.kdtk.server.ApiServer.Call;
import com.valrevio.kdtk.server.ApiServer.Refused;

final class OrderEndpoints {

    private OrderEndpoints() { }

    static void register(ApiServer s) {
        s.route("/member/balance.htm", OrderEndpoints::account);
        s.route("/addr/list.htm", c -> shown(c.store.filter("addresses", a -> a.get("userId").getAsInt() == uid(c))));
        s.route("/addr/save.htm", OrderEndpoints::saveAddress);
        s.route("/addr/remove.htm", c -> {
            int uid = uid(c);
            long id = Long.parseLong(c.need("id"));
            if (!c.store.remove("addresses", a -> a.get("userId").getAsInt() == uid && a.get("id").getAsLong() == id)) {
                throw new Refused(404, "地址不存在");
            }
            return "";
        });
        s.route("/express/list.htm", c -> c.store.list("expresses"));
        s.route("/member/coupon/select.htm", OrderEndpoints::usableCoupons);
        s.route("/member/coupon/list.htm", c -> shown(c.page(c.store.filter("coupons",
                x -> x.get("userId").getAsInt() == uid(c) && x.get("status").getAsInt() == c.num("status", 0)))));
        s.route("/order/submit.htm", OrderEndpoints::submit);
        s.route("/order/pay.htm", OrderEndpoints::pay);
        s.route("/member/order/list.htm", OrderEndpoints::orders);
        s.route("/member/order/detail.htm", OrderEndpoints::orderDetail);
        s.route("/vipDesc/content.htm", OrderEndpoints::vipContent);
    }

    private static int uid(Call c) {
        return c.user().get("id").getAsInt();
    }

    /** A stored address or coupon without the owner's id. */
    private static JsonObject shown(JsonObject o) {
        JsonObject x = o.deepCopy();
        x.remove("userId");
        return x;
    }

    private static JsonArray shown(JsonArray list) {
        JsonArray out = new JsonArray();
        list.forEach(e -> out.add(shown(e.getAsJsonObject())));
        return out;
    }

    private static JsonObject defaultAddress(Call c, int uid) {
        JsonArray mine = c.store.filter("addresses", a -> a.get("userId").getAsInt() == uid);
        for (JsonElement a : mine) if (a.getAsJsonObject().get("def").getAsInt() == 1) return a.getAsJsonObject();
        return mine.size() > 0 ? mine.get(0).getAsJsonObject() : null;
    }

    /** Balance (fen), the default address, no coupon picked beforehand. */
    private static Object account(Call c) {
        JsonObject u = c.user();
        JsonObject o = new JsonObject();
        o.add("balance", u.get("balance"));
        JsonObject addr = defaultAddress(c, u.get("id").getAsInt());
        if (addr != null) o.add("address", shown(addr));
        return o;
    }

    /** No id: a new address; else changes that one. def = 1 makes it the only default. */
    private static Object saveAddress(Call c) {
        int uid = uid(c);
        String id = c.str("id");
        JsonObject a;
        if (id == null || id.isEmpty() || id.equals("0")) {
            a = new JsonObject();
            a.addProperty("id", c.store.newId());
            a.addProperty("userId", uid);
            c.store.list("addresses").add(a);
        } else {
            a = c.store.find("addresses", x -> x.get("id").getAsString().equals(id) && x.get("userId").getAsInt() == uid);
            if (a == null) throw new Refused(404, "地址不存在");
        }
        if (!c.need("contactPhone").matches("1\\d{10}")) throw new Refused(500, "手机号格式不正确");
        for (String k : new String[]{"contactName", "contactPhone", "area", "address"}) a.addProperty(k, c.need(k));
        int def = c.num("def", 0);
        if (def == 1) {
            for (JsonElement x : c.store.filter("addresses", x -> x.get("userId").getAsInt() == uid)) x.getAsJsonObject().addProperty("def", 0);
        }
        a.addProperty("def", def);
        return "";
    }

    /** Unused coupons of the user that suit this kind of goods (upGrade 1: none apply). */
    private static Object usableCoupons(Call c) {
        int uid = uid(c);
        int bizType = c.num("bizType", -1);
        if (c.num("upGrade", 0) == 1) return new JsonArray();
        return shown(c.store.filter("coupons", x -> x.get("userId").getAsInt() == uid && x.get("status").getAsInt() == 0
                && (x.get("suitable").getAsString().isEmpty() || ("," + x.get("suitable").getAsString() + ",").contains("," + bizType + ","))));
    }

    /** Name and price (fen) of the goods an order names: VIP kinds from the VIP prices, others from the store. */
    private static JsonObject goods(Call c, int bizType, int bizId) {
        JsonObject vip = c.store.obj("vip");
        JsonObject g = new JsonObject();
        switch (bizType) {
            case 30:
                g.addProperty("name", "刷题会员");
                g.addProperty("price", vip.get("questionVipPrice").getAsInt());
                return g;
            case 35:
                g.addProperty("name", "刷题大会员");
                g.addProperty("price", vip.get("bigVipPrice").getAsInt());
                return g;
            case 37:
                g.addProperty("name", "升级大礼包");
                g.addProperty("price", vip.get("bigVipPrice").getAsInt() - vip.get("questionVipPrice").getAsInt());
                return g;
            case 2: {
                JsonObject tab = c.store.byId("studyTabs", bizId);
                if (tab == null || tab.get("price").getAsInt() == 0) break;
                g.addProperty("name", tab.get("name").getAsString());
                g.addProperty("price", tab.get("price").getAsInt());
                return g;
            }
            default: {
                JsonObject course = c.store.byId("courses", bizId);
                if (course == null) break;
                g.addProperty("name", course.get("name").getAsString());
                g.addProperty("price", course.get("price").getAsInt());
                return g;
            }
        }
        throw new Refused(404, "商品不存在");
    }

    /** A new unpaid order: the goods' price, less the chosen coupon, plus the express fee. */
    private static Object submit(Call c) {
        int uid = uid(c);
        int bizType = c.num("bizType", -1);
        int bizId = c.num("bizId", 0);
        JsonObject g = goods(c, bizType, bizId);
        int price = g.get("price").getAsInt();
        int couponBill = 0;
        int couponId = c.num("memberCouponId", 0);
        if (couponId > 0) {
            JsonObject coupon = c.store.find("coupons", x -> x.get("id").getAsInt() == couponId && x.get("userId").getAsInt() == uid);
            if (coupon == null || coupon.get("status").getAsInt() != 0) throw new Refused(500, "优惠券不可用");
            couponBill = Math.min(price, coupon.get("couponBill").getAsInt());
        }
        int expressPrice = 0;
        int expressId = c.num("expressId", 0);
        JsonObject express = expressId > 0 ? c.store.byId("expresses", expressId) : null;
        if (expressId > 0 && express == null) throw new Refused(404, "快递不存在");
        if (express != null) expressPrice = express.get("price").getAsInt();
        JsonObject o = new JsonObject();
        int id = c.store.newId();
        o.addProperty("id", id);
        o.addProperty("userId", uid);
        o.addProperty("code", "KD" + id);
        o.addProperty("bizType", String.valueOf(bizType));
        o.addProperty("bizId", String.valueOf(bizId));
        o.addProperty("goodName", g.get("name").getAsString());
        o.addProperty("price", price);
        o.addProperty("originalPrice", price);
        o.addProperty("couponBill", couponBill);
        o.addProperty("useCoupon", couponId > 0 ? String.valueOf(couponId) : "");
        o.addProperty("expressPrice", expressPrice);
        o.addProperty("expressId", expressId > 0 ? String.valueOf(expressId) : "");
        o.addProperty("expressName", express == null ? "" : express.get("name").getAsString());
        o.addProperty("totalFee", price - couponBill + expressPrice);
        o.addProperty("fee", price - couponBill + expressPrice);
        o.addProperty("balanceFee", 0);
        o.addProperty("payStatus", "0");
        o.addProperty("payType", "");
        o.addProperty("gmtPay", "");
        o.addProperty("gmtCreate", String.valueOf(System.currentTimeMillis()));
        for (String k : new String[]{"contactName", "contactPhone", "address", "emailAddress"}) {
            o.addProperty(k, c.str(k) == null ? "" : c.str(k));
        }
        c.store.list("orders").add(o);
        return Store.pick(o, "id", "code", "fee", "totalFee");
    }

    /**
     * Payment request for an order of the user: the answer carries what the Alipay (2) / WeChat (4)
     * SDK would be handed, but the payment never completes here, so payStatus stays "0" (a balance
     * payment, 0, is refused the same way).
     */
    private static Object pay(Call c) {
        int uid = uid(c);
        int orderId = c.num("orderId", -1);
        JsonObject order = c.store.find("orders", o -> o.get("id").getAsInt() == orderId && o.get("userId").getAsInt() == uid);
        if (order == null) throw new Refused(404, "订单不存在");
        int payType = c.num("payType", 0);
        JsonObject p = new JsonObject();
        p.addProperty("payType", String.valueOf(payType));
        p.addProperty("payStatus", "0");
        if (payType == 2) {
            p.addProperty("orderInfo", "out_trade_no=" + order.get("code").getAsString() + "&total_fee="
                    + order.get("fee").getAsInt() / 100.0 + "&subject=" + order.get("goodName").getAsString());
        } else if (payType == 4) {
            JsonObject we = new JsonObject();
            we.addProperty("appid", "");
            we.addProperty("partnerid", "");
            we.addProperty("prepayid", order.get("code").getAsString());
            we.addProperty("nonceStr", Integer.toHexString(order.get("id").getAsInt()));
            we.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            we.addProperty("sign", "");
            p.add("wePayParams", we);
        }
        order.addProperty("payType", String.valueOf(payType));
        return p;
    }

    private static Object orders(Call c) {
        int uid = uid(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.sorted(c.store.filter("orders", o -> o.get("userId").getAsInt() == uid),
                (a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()))) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "id", "code", "gmtCreate", "goodName", "payStatus", "bizType");
            o.add("totalPrice", e.getAsJsonObject().get("totalFee"));
            out.add(o);
        }
        return out;
    }

    private static Object orderDetail(Call c) {
        int uid = uid(c);
        int id = c.num("id", -1);
        JsonObject o = c.store.find("orders", x -> x.get("id").getAsInt() == id && x.get("userId").getAsInt() == uid);
        if (o == null) throw new Refused(404, "订单不存在");
        JsonObject d = o.deepCopy();
        d.remove("userId");
        d.addProperty("id", String.valueOf(id));
        d.addProperty("memberNickName", c.user().get("nickName").getAsString());
        return d;
    }

    /** The VIP product page's text and prices (type: which page). */
    private static Object vipContent(Call c) {
        JsonObject vip = c.store.obj("vip");
        JsonObject o = c.store.obj("vipContent").deepCopy();
        o.add("price", vip.get("bigVipPrice"));
        o.add("questionPrice", vip.get("questionVipPrice"));
        o.addProperty("imgUrl", "");
        return o;
    }
}
