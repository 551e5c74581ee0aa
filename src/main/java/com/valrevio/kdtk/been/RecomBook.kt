/*
 * Plain value holder pairing a college and major name with a year, a subject list and counselBooks
 * strings.
 */
package com.valrevio.kdtk.been

data class RecomBook(
    val collegeName: String,
    val counselBooks: List<String>,
    val majorName: String,
    val subjects: List<Subject>,
    val year: String
)
