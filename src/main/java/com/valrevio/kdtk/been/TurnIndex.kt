/*
 * Wraps one mutable index that holders of the instance can update.
 */
package com.valrevio.kdtk.been

data class TurnIndex(var index:Int)
