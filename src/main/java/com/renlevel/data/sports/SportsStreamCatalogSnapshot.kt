/*
 * Pairs loaded television channels with an optional warning; channels has no default.
 */
package com.renlevel.data.sports

import com.renlevel.data.television.TelevisionChannel

data class SportsStreamCatalogSnapshot(
    val channels: List<TelevisionChannel>,
    val warning: String? = null,
)
