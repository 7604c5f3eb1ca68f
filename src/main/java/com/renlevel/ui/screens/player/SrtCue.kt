/*
 * Immutable cue holding start and end times in milliseconds plus text.
 */
package com.renlevel.ui.screens.player

data class SrtCue(
    val startMs: Long,
    val endMs: Long,
    val text: String
)
