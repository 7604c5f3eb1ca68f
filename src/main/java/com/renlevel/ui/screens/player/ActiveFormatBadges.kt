/*
 * Holds two nullable badge strings, one for audio and one for video, for the player screen.
 */
package com.renlevel.ui.screens.player

data class ActiveFormatBadges(
    val audioBadge: String?,
    val videoBadge: String?,
)
