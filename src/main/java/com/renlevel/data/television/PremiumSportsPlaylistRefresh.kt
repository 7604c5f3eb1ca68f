/*
 * Holds one code's refreshed channels; null channels marks a failed refresh.
 */
package com.renlevel.data.television

data class PremiumSportsPlaylistRefresh(
    val code: String,
    val channels: List<TelevisionChannel>?
)
