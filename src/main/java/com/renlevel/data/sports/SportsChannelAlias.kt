/*
 * Pairs a country with the names one station goes by, compared after normalization.
 */
package com.renlevel.data.sports

data class SportsChannelAlias(
    val country: String,
    val names: Set<String>,
)
