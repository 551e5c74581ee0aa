package com.valrevio.kdtk.main.model;

/**
 * 微信支付结果事件（支付页在 EventBus 上收听）
 */
public class WXPayEvent {
}
