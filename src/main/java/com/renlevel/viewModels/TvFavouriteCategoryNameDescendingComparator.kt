/*
 * Sorts favourite TV categories by name from Z to A, ignoring case.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.TvFavouriteCategory

import kotlin.comparisons.compareValues

internal class TvFavouriteCategoryNameDescendingComparator : Comparator<TvFavouriteCategory> {
    /**
     * The arguments are swapped, so "b" sorts before "a".
     */
    override fun compare(left: TvFavouriteCategory, right: TvFavouriteCategory): Int =
        compareValues(right.name.lowercase(), left.name.lowercase())

}
