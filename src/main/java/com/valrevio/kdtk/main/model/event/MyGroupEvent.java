package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 我的群需要刷新
 */
public class MyGroupEvent implements EventModel {
}
