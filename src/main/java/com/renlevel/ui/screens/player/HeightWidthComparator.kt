/*
 * Orders formats by height and, when heights tie, by width, with non-positive widths counted as 0.
 */
package com.renlevel.ui.screens.player

import androidx.media3.common.Format

class HeightWidthComparator(private val previous: HeightComparator) :
    Comparator<Format> {
    override fun compare(oldFormat: Format, newFormat: Format): Int {
        val heightCompare = previous.compare(oldFormat, newFormat)
        // For example, heights 1080 and 720 return a positive result without reading width.
        if (heightCompare != 0) return heightCompare

        return (oldFormat.width.takeIf { it > 0 } ?: 0).compareTo(
            newFormat.width.takeIf { it > 0 } ?: 0
        )
    }
}
