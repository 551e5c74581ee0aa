package com.valrevio.kdtk._backbone.model;

/**
 * The request model which is sent to API server through network.
 */
public interface ApiRequestModel {
}
