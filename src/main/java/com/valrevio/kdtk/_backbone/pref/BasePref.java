package com.valrevio.kdtk._backbone.pref;

/**
 * Base class for the SP(preference) wrappers in this project.
 */
public abstract class BasePref {




}
