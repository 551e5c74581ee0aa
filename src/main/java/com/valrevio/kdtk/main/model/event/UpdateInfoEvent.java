package com.valrevio.kdtk.main.model.event;

import com.valrevio.kdtk.core.model.EventModel;

/**
 * 个人资料有变化（如绑定了手机号），经 RxBus 通知个人资料页重新读取
 */
public class UpdateInfoEvent implements EventModel {
}
