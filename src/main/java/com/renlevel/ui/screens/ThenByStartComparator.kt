/*
 * Sorts pairs by the primary comparator's result on their second values, breaking ties by each
 * row's start time.
 */
package com.renlevel.ui.screens

import java.time.Instant

internal class ThenByStartComparator(private val primaryComparator: PairSecondComparator<PremiumSportsRow>) : Comparator<Pair<PremiumSportsRow, Comparable<*>?>> {
    public override fun compare(a: Pair<PremiumSportsRow, Comparable<*>?>, b: Pair<PremiumSportsRow, Comparable<*>?>): Int {
        val primary = this.primaryComparator.compare(a, b);
        if (primary != 0) {
            return primary;
        }
        // Rows without a start time sort last.
        val startA = a.first.start;
        // Example: equal primary keys, with starts at 09:00 and null; null becomes Instant.MAX, so
        // the 09:00 row comes first.
        val instant = if (startA != null) {
            startA
        } else {
            Instant.MAX;
        };
        val startB = b.first.start;
        return compareValues(instant, if (startB != null) {
            startB
        } else {
            Instant.MAX;
        });
    }
}
