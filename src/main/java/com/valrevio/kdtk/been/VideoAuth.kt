/*
 * Holds video authorization state: type, granted flag, expiry value and trial count.
 */
package com.valrevio.kdtk.been

data class VideoAuth(
        val authType: Int,
        val authorized: Boolean,
        val expireDate: Long,
        val trialCounts: Int
)
