/*
 * Orders formats by height, then width, then bitrate, so among equal resolutions the lower bitrate
 * sorts first; non-positive bitrates count as 0.
 */
package com.renlevel.ui.screens.player

import androidx.media3.common.Format

class HeightWidthBitrateComparator(private val previous: HeightWidthComparator) :
    Comparator<Format> {
    override fun compare(oldFormat: Format, newFormat: Format): Int {
        val heightWidthCompare = previous.compare(oldFormat, newFormat)
        // A height or width difference settles the order before bitrate is read.
        if (heightWidthCompare != 0) return heightWidthCompare

        return (oldFormat.bitrate.takeIf { it > 0 } ?: 0).compareTo(
            newFormat.bitrate.takeIf { it > 0 } ?: 0
        )
    }
}
