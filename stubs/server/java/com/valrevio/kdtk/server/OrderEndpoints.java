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
        s.route("/addr/list.htm", c -> addresses(c.store.filter("addresses", a -> a.get("userId").getAsInt() == c.uid())));
        s.route("/addr/save.htm", OrderEndpoints::saveAddress);
        s.route("/addr/remove.htm", c -> {
            int uid = c.uid();
            long id = Long.parseLong(c.need("id"));
            if (!c.store.remove("addresses", a -> a.get("userId").getAsInt() == uid && a.get("id").getAsLong() == id)) {
                throw new Refused(404, "地址不存在");
            }
            return "";
        });
        s.route("/express/list.htm", c -> c.store.list("expresses"));
        s.route("/member/coupon/select.htm", OrderEndpoints::usableCoupons);
        s.route("/member/coupon/list.htm", c -> coupons(c.page(c.store.filter("coupons",
                x -> x.get("userId").getAsInt() == c.uid() && x.get("status").getAsInt() == c.num("status", 0))), -1));
        s.route("/order/submit.htm", OrderEndpoints::submit);
        s.route("/order/pay.htm", OrderEndpoints::pay);
        s.route("/member/order/list.htm", OrderEndpoints::orders);
        s.route("/member/order/detail.htm", OrderEndpoints::orderDetail);
        s.route("/order/coupon/detail.htm", OrderEndpoints::orderCoupon);
        // what the pay-success screen offers next: chosen courses, the 1-to-1 consult texts
        s.route("/course/custom.htm", OrderEndpoints::chosenCourses);
        s.route("/v2/course/one2one/intro.htm", c -> c.store.obj("oneToOneIntro"));
        s.route("/vipDesc/content.htm", OrderEndpoints::vipContent);
    }

    /** A stored address or coupon without the owner's id. */
    private static JsonObject shown(JsonObject o) {
        JsonObject x = o.deepCopy();
        x.remove("userId");
        return x;
    }

    /** A stored address as the app reads it: def (stored 1/0) as a boolean. */
    private static JsonObject address(JsonObject a) {
        JsonObject x = shown(a);
        x.addProperty("def", a.get("def").getAsInt() == 1);
        return x;
    }

    private static JsonArray addresses(JsonArray list) {
        return Store.map(list, OrderEndpoints::address);
    }

    /** The coupon has begun and not ended (gmtStart/gmtEnd: ms). */
    private static boolean started(JsonObject coupon) {
        long now = System.currentTimeMillis();
        return coupon.get("gmtStart").getAsLong() <= now && now <= coupon.get("gmtEnd").getAsLong();
    }

    /** The coupon applies to this kind of goods (bizTypes: comma list, empty = any). */
    private static boolean suits(JsonObject coupon, int bizType) {
        String types = coupon.get("bizTypes").getAsString();
        return types.isEmpty() || ("," + types + ",").contains("," + bizType + ",");
    }

    /** A stored coupon as the app reads it: started and suitable (for bizType) as 1/0. */
    private static JsonObject coupon(JsonObject x, int bizType) {
        JsonObject o = shown(x);
        o.remove("bizTypes");
        o.addProperty("started", started(x) ? 1 : 0);
        o.addProperty("suitable", suits(x, bizType) ? 1 : 0);
        return o;
    }

    private static JsonArray coupons(JsonArray list, int bizType) {
        return Store.map(list, o -> coupon(o, bizType));
    }

    /** The unused, begun coupon of the user worth most for this kind of goods, or null. */
    private static JsonObject bestCoupon(Call c, int uid, int bizType) {
        JsonObject best = null;
        for (JsonElement e : c.store.filter("coupons", x -> x.get("userId").getAsInt() == uid && x.get("status").getAsInt() == 0)) {
            JsonObject x = e.getAsJsonObject();
            if (started(x) && suits(x, bizType) && (best == null || x.get("couponBill").getAsInt() > best.get("couponBill").getAsInt())) {
                best = x;
            }
        }
        return best;
    }

    private static JsonObject defaultAddress(Call c, int uid) {
        JsonArray mine = c.store.filter("addresses", a -> a.get("userId").getAsInt() == uid);
        for (JsonElement a : mine) if (a.getAsJsonObject().get("def").getAsInt() == 1) return a.getAsJsonObject();
        return mine.size() > 0 ? mine.get(0).getAsJsonObject() : null;
    }

    /**
     * Balance (fen), the default address and, when the goods are named (bizType) and it is no
     * upgrade, the coupon worth most for them (memberCoupon).
     */
    private static Object account(Call c) {
        JsonObject u = c.user();
        int uid = u.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.add("balance", u.get("balance"));
        JsonObject addr = defaultAddress(c, uid);
        if (addr != null) o.add("address", address(addr));
        int bizType = c.num("bizType", -1);
        if (bizType != -1 && c.num("upGrade", 0) != 1) {
            JsonObject coupon = bestCoupon(c, uid, bizType);
            if (coupon != null) o.add("memberCoupon", coupon(coupon, bizType));
        }
        return o;
    }

    /** No id: a new address; else changes that one. def = 1 makes it the only default. */
    private static Object saveAddress(Call c) {
        int uid = c.uid();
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

    /**
     * The user's unused coupons for an order of this kind of goods, each marked started/suitable
     * (the app lists the usable ones first); upGrade 1: no coupon applies to an upgrade.
     */
    private static Object usableCoupons(Call c) {
        int uid = c.uid();
        int bizType = c.num("bizType", -1);
        if (c.num("upGrade", 0) == 1) return new JsonArray();
        return coupons(c.store.filter("coupons", x -> x.get("userId").getAsInt() == uid && x.get("status").getAsInt() == 0), bizType);
    }

    /** Name and price (fen) of the goods an order names: VIP kinds from the VIP prices, others (priced tabs and
     *  modules, major materials, courses) from the store. */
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
            case 3: { // a module, at the price of the tab that holds it
                JsonObject m = c.store.byId("modules", bizId);
                JsonObject tab = m == null ? null : c.store.find("studyTabs", t -> t.getAsJsonArray("modules").contains(m.get("id")));
                if (tab == null || tab.get("price").getAsInt() == 0) break;
                g.addProperty("name", m.get("name").getAsString());
                g.addProperty("price", tab.get("price").getAsInt());
                return g;
            }
            case 20: { // a major material
                JsonObject m = c.store.byId("majorMaterials", bizId);
                if (m == null) break;
                g.addProperty("name", m.get("name").getAsString());
                g.addProperty("price", m.get("salePrice").getAsInt());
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
        int uid = c.uid();
        int bizType = c.num("bizType", -1);
        int bizId = c.num("bizId", 0);
        JsonObject g = goods(c, bizType, bizId);
        int price = g.get("price").getAsInt();
        int couponBill = 0;
        int couponId = c.num("memberCouponId", 0);
        if (couponId > 0) {
            JsonObject coupon = c.store.find("coupons", x -> x.get("id").getAsInt() == couponId && x.get("userId").getAsInt() == uid);
            if (coupon == null || coupon.get("status").getAsInt() != 0 || !started(coupon) || !suits(coupon, bizType)) {
                throw new Refused(500, "优惠券不可用");
            }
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
        o.addProperty("gmtCreate", String.valueOf(System.currentTimeMillis()));
        // the app formats gmtPay as a time (ms) on every order: the time it was placed until it is paid
        o.addProperty("gmtPay", o.get("gmtCreate").getAsString());
        for (String k : new String[]{"contactName", "contactPhone", "address", "emailAddress"}) {
            o.addProperty(k, c.str(k) == null ? "" : c.str(k));
        }
        c.store.list("orders").add(o);
        return Store.pick(o, "id", "code", "fee", "totalFee");
    }

    /**
     * Payment request for an order of the user: the answer carries what the Alipay (2) / WeChat (4)
     * SDK would be handed, but the payment never completes here, so payStatus stays "0" (a balance
     * payment, 0, is refused the same way, and refused outright when the balance is short).
     */
    private static Object pay(Call c) {
        int uid = c.uid();
        int orderId = c.num("orderId", -1);
        JsonObject order = c.store.find("orders", o -> o.get("id").getAsInt() == orderId && o.get("userId").getAsInt() == uid);
        if (order == null) throw new Refused(404, "订单不存在");
        int payType = c.num("payType", 0);
        if (payType == 0 && c.user().get("balance").getAsInt() < order.get("fee").getAsInt()) {
            throw new Refused(500, "余额不足");
        }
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
        int uid = c.uid();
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
        int uid = c.uid();
        int id = c.num("id", -1);
        JsonObject o = c.store.find("orders", x -> x.get("id").getAsInt() == id && x.get("userId").getAsInt() == uid);
        if (o == null) throw new Refused(404, "订单不存在");
        JsonObject d = o.deepCopy();
        d.remove("userId");
        d.addProperty("id", String.valueOf(id));
        d.addProperty("memberNickName", c.user().get("nickName").getAsString());
        return d;
    }

    /**
     * The coupons a paid order gives to share (count, value of each in fen, banner); an unpaid
     * order gives none.
     */
    private static Object orderCoupon(Call c) {
        int uid = c.uid();
        int orderId = c.num("orderId", -1);
        JsonObject order = c.store.find("orders", o -> o.get("id").getAsInt() == orderId && o.get("userId").getAsInt() == uid);
        if (order == null) throw new Refused(404, "订单不存在");
        if (!"1".equals(order.get("payStatus").getAsString())) throw new Refused(500, "订单未支付");
        return c.store.obj("orderCoupon");
    }

    /** One group of chosen courses: the courses of the store, newest first (at most four). */
    private static Object chosenCourses(Call c) {
        JsonArray all = c.store.list("courses");
        JsonArray picked = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && picked.size() < 4; i--) picked.add(all.get(i));
        JsonObject group = new JsonObject();
        group.add("courseVOList", CourseEndpoints.courses(c, picked));
        JsonArray out = new JsonArray();
        out.add(group);
        return out;
    }

    /** The VIP product page's text and prices (type: which page). */
    private static Object vipContent(Call c) {
        JsonObject vip = c.store.obj("vip");
        JsonObject o = c.store.obj("vipContent").deepCopy();
        o.add("price", vip.get("bigVipPrice"));
        o.add("questionPrice", vip.get("questionVipPrice"));
        o.addProperty("imgUrl", "");
        if (c.num("type", 1) == 2) o.add("courseEditions", CourseFilterEndpoints.courseEditions(c));
        return o;
    }
}
