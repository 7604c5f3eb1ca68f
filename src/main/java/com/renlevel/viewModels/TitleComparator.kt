/*
 * Gives TV channels a title order that is not affected by letter case.
 */
package com.renlevel.viewModels

import com.renlevel.data.television.TelevisionChannel

import kotlin.comparisons.compareValues

/** Orders channels by title, ignoring case. */
internal class TitleComparator : kotlin.Comparator<TelevisionChannel> {
    /**
     * Both titles are lowercased first, so "News" and "news" compare as equal.
     */
    override fun compare(left: TelevisionChannel, right: TelevisionChannel): Int {
        return compareValues(left.title.lowercase(), right.title.lowercase())
    }
}
