package com.valrevio.kdtk._backbone.model;

/**
 * This is a specific {@see AppInnerModel} model used to signal an event.
 */
public interface EventModel extends AppInnerModel {
}
