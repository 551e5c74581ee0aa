package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 群列表需要刷新
 */
public class ConcentrateGorupEvent implements EventModel {
}
