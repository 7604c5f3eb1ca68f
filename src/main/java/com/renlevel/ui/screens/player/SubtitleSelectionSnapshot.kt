/*
 * An immutable record of whether subtitles are on, with an optional label.
 */
package com.renlevel.ui.screens.player

data class SubtitleSelectionSnapshot(
    val enabled: Boolean,
    val label: String?,
)
