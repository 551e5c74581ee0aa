package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 个人信息已修改，需要刷新
 */
public class UpdateInfoEvent implements EventModel {
}
