/*
 * Plain code and name pair, where data class equality compares both fields.
 */
package com.valrevio.kdtk.been

data class Subject(
    val code: String,
    val name: String
)
