/*
 * Orders continue-watch items with unfinished ones ahead of completed ones; items sharing a
 * completion state compare equal.
 */
package com.renlevel.viewModels

import com.renlevel.data.watchlist.ContinueWatchItem
import kotlin.comparisons.compareValues

class CompletedFirstComparator : Comparator<ContinueWatchItem> {
    override fun compare(a: ContinueWatchItem, b: ContinueWatchItem): Int {
        return compareValues(!b.isCompleted, !a.isCompleted)
    }
}
