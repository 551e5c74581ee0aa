package com.valrevio.kdtk.event;

/**
 * EventBus 的另一个名字（设置页用它发事件），postEvent 即 EventBus.postEvent。
 */
public class EventPoster extends EventBus {
}
