/*
 * Gives every star grid item a null content type, throwing for indexes outside items.
 */
package com.renlevel.ui.screens.stars

import com.renlevel.data.model.StarPersonDto

class StarsGridItemContentType(
    private val items: List<StarPersonDto>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
