/*
 * One selectable sports stream: a channel source plus its display metadata.
 */
package com.renlevel.data.sports

import com.renlevel.data.television.TelevisionChannelSource

data class SportsStreamOption(
    val source: TelevisionChannelSource,
    val channelTitle: String,
    val logoUrl: String?,
    val tvgId: String?,
) {
    /**
     * Derived once at construction from source.sourceKey, not from the title.
     */
    val key = sportsStreamKey(source.sourceKey)
}
