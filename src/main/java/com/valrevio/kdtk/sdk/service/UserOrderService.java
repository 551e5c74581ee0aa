/*
 * Wraps five order endpoints of the server. Each method packs its arguments into a map keyed by
 * the server's parameter names and passes it, with an endpoint path, to the inherited engine.
 * Nothing is returned: results arrive later through the handler or callback the caller supplies.
 * The paths are instance fields built from the inherited serviceName. Field initializers run after
 * the superclass constructor, so they see whatever value the base class has set by then.
 */
package com.valrevio.kdtk.sdk.service;

import com.cqtouch.entity.BaseType;
import com.example.androidbase.net.BaseNetCallBack;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.sdk.BaseRPCService;
import com.example.androidbase.sdk.RPCEngine;
import com.valrevio.kdtk.model.AddressInfo;
import com.yt.ytdeep.client.dto.GoodsDTO;
import com.yt.ytdeep.client.dto.UserOrderDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户订单服务: 用学习币购买内容、查是否已购买、我的订单、商品详情。
 * 接口地址由服务名拼成(/userorderservice/xxx.do)。
 */
public class UserOrderService extends BaseRPCService<UserOrderDTO, Object> {

    /**
     * Concatenated once per instance, so later changes to serviceName do not reach these paths.
     */
    public String INTERFACE_BUYCR = serviceName + "buycr.do";
    public String INTERFACE_ISBUY = serviceName + "isbuy.do";
    public String INTERFACE_LIST = serviceName + "list.do";
    public String INTERFACE_GOODS = serviceName + "goods.do";
    public String INTERFACE_ADD = serviceName + "add.do";

    public UserOrderService() {
    }

    public UserOrderService(RPCEngine engine) {
        super(engine);
    }

    /**
     * 用学习币购买内容(id), 结果为"余额,是否购买成功"。
     */
    public void buycr(long id, INetDataHandler<BaseType> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The purchase id is sent under the key "id". The reply comes back through the
        // handler-style call, unlike isBuy below, which uses the callback-style callPRC.
        engine.callPRCWithHandler(INTERFACE_BUYCR, false, params, handler);
    }

    /**
     * 是否已购买(如试卷的详细报告), 结果为"true"/"false"。
     */
    public void isBuy(Long id, BaseNetCallBack<BaseType> callBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is boxed, so a null id is stored as a null map value rather than rejected here.
        params.put("id", id);
        engine.callPRC(INTERFACE_ISBUY, params, false, null, callBack);
    }

    /**
     * 当前用户的订单, 新的在前。
     */
    public void list(INetDataHandler<List<UserOrderDTO>> handler) {
        // No parameter map is passed, because the server picks the orders for the current session.
        engine.callPRCWithHandler(INTERFACE_LIST, false, null, handler);
    }

    /**
     * 订单类型(orderType)下id对应的商品: 名称、价格、介绍。
     */
    public void queryGoods(int orderType, long id, INetDataHandler<GoodsDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The server expects the key "type", not "orderType".
        params.put("type", orderType);
        params.put("id", id);
        engine.callPRCWithHandler(INTERFACE_GOODS, false, params, handler);
    }

    /**
     * 下单购买资料(goodsId)num份, 寄到address; 新订单待付款。
     */
    public void addOrder(long goodsId, int num, AddressInfo address, INetDataHandler<UserOrderDTO> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        params.put("num", num);
        // The address getters are called directly, so a null address throws NullPointerException
        // before any request is sent.
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        params.put("area", address.getArea());
        params.put("address", address.getAddress());
        engine.callPRCWithHandler(INTERFACE_ADD, false, params, handler);
    }
}
