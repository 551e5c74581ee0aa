package com.valrevio.kdtk.core.model;

/**
 * 事件模型：与 _backbone 中的同名接口为同一概念，这里继承它。
 */
public interface EventModel extends AppInnerModel, com.valrevio.kdtk._backbone.model.EventModel {
}
