/*
 * Stand-in for the app maker's server DTO jar (com.yt.ytdeep.client.dto.UserOrderDTO): a user's order
 * as the legacy order service answers it (what was bought, its price in fen, its payment state),
 * bound by fastjson.
 */
package com.yt.ytdeep.client.dto;

import java.io.Serializable;
import java.util.Date;

public class UserOrderDTO implements Serializable {

    /** 订单类型: 用学习币购买内容(班级/资源) */
    public static final Integer USERORDER_ORDERTYPE_BUY_CR = 1;
    /** 订单类型: 购买实物资料(要收货地址) */
    public static final Integer USERORDER_ORDERTYPE_GOODS = 2;

    /** 支付状态: 待付款 */
    public static final Integer USERORDER_STATE_UNPAID = 0;
    /** 支付状态: 已付款 */
    public static final Integer USERORDER_STATE_PAID = 1;
    /** 支付状态: 已关闭 */
    public static final Integer USERORDER_STATE_CLOSED = 2;

    private Long id;

    private Integer orderType;

    private Long goodsId;

    private String goodsName;

    /** 总价(分) */
    private Long price;

    private Integer num;

    private Integer state;

    private Date gmtCreate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
