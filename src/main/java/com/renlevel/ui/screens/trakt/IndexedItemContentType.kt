/*
 * Gives each movie index a content type: it looks up the movie, then always returns null.
 */
package com.renlevel.ui.screens.trakt

import com.renlevel.data.trakt.TraktMovie

@Suppress("UNUSED_PARAMETER")
class IndexedItemContentType(
    private val movies: List<TraktMovie>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val movie = movies[index]
        return null
    }
}
