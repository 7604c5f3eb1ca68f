/*
 * Extends the watch-duration ordering: when completion state and watch duration both tie, items
 * with more progress come first.
 */
package com.renlevel.viewModels

import com.renlevel.data.watchlist.ContinueWatchItem
import kotlin.comparisons.compareValues

class ProgressComparator(
    private val base: WatchDurationComparator
) : Comparator<ContinueWatchItem> {
    override fun compare(a: ContinueWatchItem, b: ContinueWatchItem): Int {
        val cmp = base.compare(a, b)
        if (cmp != 0) return cmp
        // Swapped arguments make this descending, e.g. progress 0.8 sorts before 0.3.
        return compareValues(b.progress, a.progress)
    }
}
