/*
 * Pairs a date's label with a primary and an alternate API value.
 */
package com.renlevel.data.catchup

data class CatchupDate(
    val label: String,
    val primaryApiValue: String,
    val alternateApiValue: String,
)
