/*
 * Wraps a key function of index and person into an index-only key lookup over items.
 */
package com.renlevel.ui.screens.einthusan

import com.renlevel.data.einthusan.EinthusanPerson

private class CastItemKey(
    private val key: (Int, EinthusanPerson) -> Any,
    private val items: List<EinthusanPerson>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
