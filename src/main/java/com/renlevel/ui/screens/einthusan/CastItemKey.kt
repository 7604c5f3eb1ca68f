package com.renlevel.ui.screens.einthusan

import com.renlevel.data.einthusan.EinthusanPerson

private class CastItemKey(
    private val itemContent: (Int, EinthusanPerson) -> Any,
    private val items: List<EinthusanPerson>,
) : (Int) -> Any {
    /**
     * An index outside items throws before itemContent is called.
     */
    override fun invoke(index: Int): Any = itemContent(index, items[index])
}
