/*
 * Builds a lazy-list item key by looking up the movie at an index and passing index and movie to
 * keyFactory.
 */
package com.renlevel.ui.screens.trakt

import com.renlevel.data.trakt.TraktMovie
import com.stripe.android.paymentsheet.utils.c

@Suppress("UNUSED_PARAMETER")
class IndexedItemKey(
    private val keyFactory: c,
    private val movies: List<TraktMovie>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val movie = movies[index]
        return keyFactory.invoke(index, movie)
    }
}
