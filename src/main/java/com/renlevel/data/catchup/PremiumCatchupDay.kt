/*
 * Describes one day by display labels, millisecond bounds and apiDate.
 */
package com.renlevel.data.catchup

data class PremiumCatchupDay(
    val label: String,
    val dayLabel: String,
    val dateLabel: String,
    val startMillis: Long,
    val endMillis: Long,
    val apiDate: String,
)
