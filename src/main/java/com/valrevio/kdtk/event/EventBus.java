package com.valrevio.kdtk.event;

/**
 * v1 的事件发送入口：事件交给程序共用的事件总线（io.rong.eventbus.EventBus），
 * 由其上按 onEvent* 方法注册的收听者接收。
 */
public class EventBus {

    public static void postEvent(Object event) {
        io.rong.eventbus.EventBus.getDefault().post(event);
    }
}
