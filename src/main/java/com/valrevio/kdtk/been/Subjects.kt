/*
 * Serializable college subject carrying its counselBooks, where equals and hashCode both use
 * collegeSubjectId alone.
 */
package com.valrevio.kdtk.been

import java.io.Serializable

data class Subjects(
    val collegeSubjectId: String,
    val collegeSubjectName: String,
    val counselBooks: List<CounselBook>
) : Serializable {
    /**
     * collegeSubjectName and counselBooks are ignored, so sets and maps keep one entry per
     * collegeSubjectId.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else if (other is Subjects) {
            collegeSubjectId == other.collegeSubjectId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return collegeSubjectId.hashCode()
    }
}
