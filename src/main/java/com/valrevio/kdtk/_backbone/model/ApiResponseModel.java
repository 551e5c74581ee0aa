package com.valrevio.kdtk._backbone.model;

/**
 * The response model which is gotten from the API server when network request is responded.
 */
public interface ApiResponseModel {
}
