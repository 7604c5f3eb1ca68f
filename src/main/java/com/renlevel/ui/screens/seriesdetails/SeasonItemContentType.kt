package com.renlevel.ui.screens.seriesdetails

import com.renlevel.data.model.SeriesSeasonDto

/** Content type for season rows; all rows share the null type. */
internal class SeasonItemContentType(
    private val items: List<SeriesSeasonDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside items, even though every row returns null.
        items[index]
        return null
    }
}
