/*
 * Orders download items by updatedAtMillis descending because b is compared to a, so an item at
 * 200 sorts before one at 100.
 */
package com.renlevel.data.downloads

import kotlin.comparisons.compareValues

class UpdateItemComparator : Comparator<MovieDownloadItem> {
    override fun compare(a: MovieDownloadItem, b: MovieDownloadItem): Int {
        return compareValues(b.updatedAtMillis, a.updatedAtMillis)
    }
}
