/*
 * Wraps one list of strings in a data field, so equality compares that list.
 */
package com.valrevio.kdtk.been

data class RecomYear(
    val data: List<String>
)
