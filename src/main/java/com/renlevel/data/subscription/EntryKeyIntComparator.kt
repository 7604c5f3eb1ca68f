/*
 * Sorts map entries by integer key; unparsable keys rank as Int.MAX_VALUE, so "2" precedes "10"
 * precedes "x".
 */
package com.renlevel.data.subscription

internal class EntryKeyIntComparator<T> : Comparator<Map.Entry<String, T>> {
    override fun compare(a: Map.Entry<String, T>, b: Map.Entry<String, T>): Int =
        (a.key.toIntOrNull() ?: Int.MAX_VALUE).compareTo(b.key.toIntOrNull() ?: Int.MAX_VALUE)
}
