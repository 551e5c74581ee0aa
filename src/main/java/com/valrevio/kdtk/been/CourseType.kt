/*
 * Mutable pair of a name and an icon string, both required.
 */
package com.valrevio.kdtk.been

data class CourseType(
        var name: String,
        var icon: String
)
