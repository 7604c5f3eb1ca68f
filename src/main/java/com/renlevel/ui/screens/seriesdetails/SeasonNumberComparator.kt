/*
 * Orders SeriesSeasonDto values by season_number; elements of any other type throw on the cast.
 */
package com.renlevel.ui.screens.seriesdetails

import com.renlevel.data.model.SeriesSeasonDto

class SeasonNumberComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as SeriesSeasonDto).season_number, (b as SeriesSeasonDto).season_number)
}
