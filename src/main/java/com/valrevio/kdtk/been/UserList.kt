/*
 * Holds one user's id, nickname and head image as immutable values.
 */
package com.valrevio.kdtk.been

data class UserList(
        val headImg: String,
        val id: Int,
        val nickName: String
)
