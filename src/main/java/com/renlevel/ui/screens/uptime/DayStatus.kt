/*
 * Pairs one date string with a status string for history lists.
 */
package com.renlevel.ui.screens.uptime

data class DayStatus(val date: String, val status: String)
