package com.renlevel.ui.screens.series

/** Which optional rows the series content shows. */
internal data class SeriesWidgetSlots(
    val airingNext: Boolean,
    val indian: Boolean,
)
