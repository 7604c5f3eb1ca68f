/*
 * Every field is nullable and defaults to null, so a selection can omit any of them.
 */
package com.renlevel.data.sports

data class SportsAiSelection(
    val id: String? = null,
    val confidence: Double? = null,
    val reason: String? = null
)
