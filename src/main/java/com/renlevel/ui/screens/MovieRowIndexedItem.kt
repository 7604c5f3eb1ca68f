/*
 * Adapts indexed item content to an index-only lambda by looking up the movie and forwarding both.
 */
package com.renlevel.ui.screens

import com.renlevel.data.einthusan.EinthusanMovie

class MovieRowIndexedItem(
    val itemContent: ViewModelActionAdapter,
    val items: List<EinthusanMovie>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemContent.invoke(index, items[index])
    }
}
