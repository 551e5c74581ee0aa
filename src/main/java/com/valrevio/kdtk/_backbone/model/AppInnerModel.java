package com.valrevio.kdtk._backbone.model;

/**
 * This is a model specifically for internal inter-component(presenter, view, etc.) data communication.
 */
public interface AppInnerModel {
}
