/*
 * Holds sports events and contexts plus an optional warning, all defaulting to empty.
 */
package com.renlevel.data.sports

data class SportsSnapshot(
    val events: List<SportsEvent> = emptyList(),
    val contexts: List<SportsContext> = emptyList(),
    val warning: String? = null,
)
