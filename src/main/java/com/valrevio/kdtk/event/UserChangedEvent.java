package com.valrevio.kdtk.event;

/**
 * 当前用户换了（如退出到游客模式）。
 */
public class UserChangedEvent {
}
