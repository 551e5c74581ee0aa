package com.valrevio.kdtk.core.model;

/**
 * 接口请求模型：与 _backbone 中的同名接口为同一概念，这里继承它。
 */
public interface ApiRequestModel extends com.valrevio.kdtk._backbone.model.ApiRequestModel {
}
