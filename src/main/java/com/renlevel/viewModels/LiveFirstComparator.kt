package com.renlevel.viewModels

import com.renlevel.data.sports.SportsEvent
import kotlin.comparisons.compareValues

// Orders live events ahead of events that are not live.
class LiveFirstComparator : Comparator<SportsEvent> {
    /**
     * Arguments are swapped: false sorts before true, so reversing puts live first.
     */
    override fun compare(left: SportsEvent, right: SportsEvent): Int =
        compareValues(right.isLive, left.isLive)
}
