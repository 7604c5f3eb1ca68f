package com.renlevel.viewModels

import com.renlevel.data.favourites.TvFavouriteCategory
import java.util.Locale

/**
 * Sorts TV favourite categories by name in descending order, ignoring case.
 */
internal class TvFavouriteCategoryNameComparator : Comparator<TvFavouriteCategory> {
    override fun compare(
        first: TvFavouriteCategory,
        second: TvFavouriteCategory
    ): Int {
        // Arguments are swapped for descending order; Locale.ROOT keeps case folding independent
        // of the device locale.
        return compareValues(
            second.name.lowercase(Locale.ROOT),
            first.name.lowercase(Locale.ROOT)
        )
    }
}
