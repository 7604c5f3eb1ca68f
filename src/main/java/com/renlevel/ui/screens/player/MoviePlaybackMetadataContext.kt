/*
 * Pairs a movie identifier with an untyped list of its sources.
 */
package com.renlevel.ui.screens.player

data class MoviePlaybackMetadataContext(
    val movieId: String,
    val sources: ArrayList<*>,
)
