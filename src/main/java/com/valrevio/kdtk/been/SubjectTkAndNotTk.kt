/*
 * Serializable pair of lists, plain tongKaoList strings and nTongKaoList SubjectNotTK items,
 * usable with Java serialization.
 */
package com.valrevio.kdtk.been

import java.io.Serializable

data class SubjectTkAndNotTk(
    val tongKaoList: List<String>,
    val nTongKaoList: List<SubjectNotTK>
) : Serializable
