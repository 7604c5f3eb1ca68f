/*
 * Pairs a display label with a Media3 track group and one track's index within it.
 */
package com.renlevel.ui.screens.player

import androidx.media3.common.Tracks

data class TrackChoice(
    val label: String,
    val group: Tracks.Group,
    val trackIndex: Int,
)
