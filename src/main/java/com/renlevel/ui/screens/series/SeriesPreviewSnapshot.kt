package com.renlevel.ui.screens.series

/** Preview title, artwork and focus target of a series. */
internal data class SeriesPreviewSnapshot(
    val title: String,
    val description: String,
    val imageUrl: String?,
    val titleLogoUrl: String?,
    val focusIndex: Int,
    val focusId: String?,
)
