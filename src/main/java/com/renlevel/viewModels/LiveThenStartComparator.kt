package com.renlevel.viewModels

import com.renlevel.data.sports.SportsEvent
import java.time.Instant
import kotlin.comparisons.compareValues

// Live events first, then by start time; events without a start time sort last.
class LiveThenStartComparator(
    private val firstComparator: LiveFirstComparator,
) : Comparator<SportsEvent> {
    override fun compare(left: SportsEvent, right: SportsEvent): Int {
        val firstResult = firstComparator.compare(left, right)
        // Only events tied on live status fall through to start time.
        if (firstResult != 0) return firstResult
        // Missing start times become Instant.MAX, sorting after any real time and tying with each
        // other.
        return compareValues(left.startsAt ?: Instant.MAX, right.startsAt ?: Instant.MAX)
    }
}
