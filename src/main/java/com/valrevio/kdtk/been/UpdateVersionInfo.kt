/*
 * Pairs a version string with that version's list of update contents.
 */
package com.valrevio.kdtk.been

data class UpdateVersionInfo(
        val lastUpdateVersion: String,
        val updateContents: List<String>
)
