package com.valrevio.kdtk.main.model.event;

/**
 * 我的学习群需要刷新（购买后可能加入了新群）
 */
public class MyGroupEvent {
}
