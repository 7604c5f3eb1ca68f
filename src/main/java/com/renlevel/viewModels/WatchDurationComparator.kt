/*
 * Extends the completion ordering: when completion state ties, the item watched longer comes
 * first.
 */
package com.renlevel.viewModels

import com.renlevel.data.watchlist.ContinueWatchItem
import kotlin.comparisons.compareValues

class WatchDurationComparator(
    private val base: CompletedFirstComparator
) : Comparator<ContinueWatchItem> {
    override fun compare(a: ContinueWatchItem, b: ContinueWatchItem): Int {
        val cmp = base.compare(a, b)
        if (cmp != 0) return cmp
        // Swapped arguments sort descending, e.g. 900 before 300.
        return compareValues(b.watchDuration, a.watchDuration)
    }
}
