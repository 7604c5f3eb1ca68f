package com.renlevel.ui.screens.einthusan

import com.renlevel.data.einthusan.EinthusanPerson

/**
 * Yields null for every valid index.
 */
private class CastItemContentType(
    private val items: List<EinthusanPerson>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items are looked up only for the bounds check; all share one content type.
        items[index]
        return null
    }
}
