/*
 * Immutable course record; every field must be passed, with gmtCreate and gmtModified stored as
 * Long values.
 */
package com.valrevio.kdtk.been

data class CourseMiddle(
    val description: String,
    val gmtCreate: Long,
    val gmtModified: Long,
    val id: Int,
    val image: String,
    val link: String,
    val rank: Int,
    val status: Int,
    val tag: String,
    val title: String,
    val type: Int
)
