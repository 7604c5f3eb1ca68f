/*
 * Orders formats by pixel height, ascending; HeightWidthComparator uses it as the first key.
 */
package com.renlevel.ui.screens.player

import androidx.media3.common.Format

// Non-positive (unknown) heights sort as 0.
class HeightComparator : Comparator<Format> {
    override fun compare(oldFormat: Format, newFormat: Format): Int {
        return (oldFormat.height.takeIf { it > 0 } ?: 0).compareTo(
            newFormat.height.takeIf { it > 0 } ?: 0
        )
    }
}
