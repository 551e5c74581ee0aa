/*
 * Bundles integer counters, a rate held as text, a tips string and a Long total time into one
 * immutable value, compared field by field.
 */
package com.valrevio.kdtk.main.model

data class QuestionBankTop(
    val accessNum: Int,
    val nextDays: Int,
    val nextYear: Int,
    val process: Int,
    val reaModuleCheckCount: Int,
    val simulateCount: Int,
    val rightNum: Int,
    val rightRate: String,
    val tips: String,
    val totalNum: Int,
    val totalTime: Long,
    val unReadCounts: Int
)
