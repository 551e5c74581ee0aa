/*
 * Serializable item identified only by collegeSubjectId, so two items with different counselBooks
 * still compare equal and hash alike.
 */
package com.valrevio.kdtk.been

import com.valrevio.kdtk.R

import java.io.Serializable

data class SubjectNotTK(
    val collegeSubjectId: String,
    val counselBooks: List<String>
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Objects of other types fall back to Any.equals, an identity check that already failed
        // above, so they compare unequal.
        return if (this === other) true else if (other is SubjectNotTK) {
            collegeSubjectId == other.collegeSubjectId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        // The seed is the same for every instance, so only collegeSubjectId changes the hash,
        // matching equals.
        var result = R.id.code.hashCode()
        result = 31 * result + collegeSubjectId.hashCode()
        return result
    }
}
