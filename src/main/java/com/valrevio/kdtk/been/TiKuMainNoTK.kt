/*
 * Holds one subject entry and its Apply books; only clickCount and subtitle are mutable, and the
 * string fields default to empty.
 */
package com.valrevio.kdtk.been

data class TiKuMainNoTK(
        val collegeCode: String = "",
        val collegeName: String = "",
        val counselBooks: List<Apply>,
        val id: Int,
        val icon: String = "",
        val sort: Int,
        val status: Int,
        var clickCount: Int,
        val subjectCode: String = "",
        val subjectName: String = "",
        var subtitle: String = "",
        val unified: Int
)
