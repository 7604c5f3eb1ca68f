/*
 * Orders channels alphabetically by title, ignoring case by lowercasing both titles under US
 * locale rules before comparing.
 */
package com.renlevel.data.television

import java.util.Comparator
import java.util.Locale

class ChannelTitleComparator<T> : Comparator<TelevisionChannel> {
    override fun compare(a: TelevisionChannel, b: TelevisionChannel): Int {
        return compareValues(
            a.title.lowercase(Locale.US),
            b.title.lowercase(Locale.US)
        )
    }
}
