/*
 * Entry that holds icon and name as Int values, plus an isHead flag.
 */
package com.valrevio.kdtk.been

data class PersonalList(
        val icon:Int,
        val name:Int,
        val isHead: Boolean
)
