/*
 * Holds a channel with an optional logo and country. label appends the country only when it is
 * nonblank.
 */
package com.renlevel.data.sports

data class SportsBroadcast(
    val channel: String,
    val logo: String = "",
    val country: String = "",
) {
    val label: String get() = if (country.isBlank()) channel else "$channel · $country"
}
