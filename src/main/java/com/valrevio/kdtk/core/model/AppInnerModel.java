package com.valrevio.kdtk.core.model;

/**
 * 组件间（presenter、view 等）内部传递数据的模型：与 _backbone 中的同名接口为同一概念，这里继承它。
 */
public interface AppInnerModel extends com.valrevio.kdtk._backbone.model.AppInnerModel {
}
