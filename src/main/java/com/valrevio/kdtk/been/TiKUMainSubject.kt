/*
 * Mutable holder of an apply flag with collegeSubjects and unifiedSubjects lists, whose var fields
 * may be reassigned.
 */
package com.valrevio.kdtk.been

data class TiKUMainSubject(
    var apply: Boolean,
    var collegeSubjects: List<TiKuMainNoTK>,
    var unifiedSubjects: List<Apply>
)
