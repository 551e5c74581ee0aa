/*
 * Marker types for API responses; neither interface declares any method.
 */
package com.valrevio.kdtk.core.model;

/**
 * 接口响应模型，此接口中无任何实际方法，只用于类型约束
 */
public interface ApiResponseModel {

    interface Parcelable {}

}
