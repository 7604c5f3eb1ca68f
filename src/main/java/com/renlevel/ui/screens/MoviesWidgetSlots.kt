/*
 * Six independent flags, one for each named movie widget slot.
 */
package com.renlevel.ui.screens

internal data class MoviesWidgetSlots(
    val justIn: Boolean,
    val latest: Boolean,
    val y2024: Boolean,
    val y2023: Boolean,
    val q4k: Boolean,
    val actors: Boolean,
)
