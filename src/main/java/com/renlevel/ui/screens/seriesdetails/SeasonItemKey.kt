package com.renlevel.ui.screens.seriesdetails

import com.renlevel.data.model.SeriesSeasonDto

/** Item key for season rows, built from the index and the season. */
internal class SeasonItemKey(
    private val keyFactory: (Int, Any?) -> Any,
    private val items: List<SeriesSeasonDto>,
) : (Int) -> Any {
    /**
     * Throws for an index outside items, since the key is built from items[index].
     */
    override fun invoke(index: Int): Any =
        keyFactory.invoke(index, items[index])
}
