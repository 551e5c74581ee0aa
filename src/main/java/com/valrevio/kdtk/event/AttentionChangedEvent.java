package com.valrevio.kdtk.event;

/**
 * 加入或退出了课堂（关注的课堂变了）。
 */
public class AttentionChangedEvent {
}
