/*
 * Sorts download items newest first: b's updatedAtMillis is compared against a's, which reverses
 * the natural ascending order.
 */
package com.renlevel.data.downloads

import kotlin.comparisons.compareValues

class LoadDownloadsComparator : Comparator<MovieDownloadItem> {
    override fun compare(a: MovieDownloadItem, b: MovieDownloadItem): Int {
        return compareValues(b.updatedAtMillis, a.updatedAtMillis)
    }
}
