/*
 * Turns an (index, person) function into an index-only one by reading items[index], so the index
 * must be inside the list.
 */
package com.renlevel.ui.screens.stars

import com.renlevel.data.model.StarPersonDto

class StarsGridItemContent(
    private val itemContent: (Int, StarPersonDto) -> Any,
    private val items: List<StarPersonDto>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return itemContent(index, items[index])
    }
}
