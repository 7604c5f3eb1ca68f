/*
 * Turns an index-only call into itemContent(index, items[index]); an index outside items throws.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

private class IndexedItemAdapter(
    private val itemContent: ItemKeyLambda,
    private val items: List<TelevisionChannel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
