/*
 * One service's name, status key, availability fraction and day-by-day history.
 */
package com.renlevel.ui.screens.uptime

data class ServiceStatus(
    val name: String,
    val status: String,
    val availability: Float,
    val historyLast30: List<DayStatus>
)
