/*
 * Orders pairs by their second value using compareValues, which places null seconds before
 * non-null ones.
 */
package com.renlevel.ui.screens

public class PairSecondComparator<T> : Comparator<Pair<T, Comparable<*>?>> {
    public override fun compare(a: Pair<T, Comparable<*>?>, b: Pair<T, Comparable<*>?>): Int {
        return compareValues(a.second, b.second)
    }
}
