/*
 * Adapts a callback that takes an index and a channel into one that takes only an index, looking
 * the channel up in items.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

private class IndexedItemContent(
    private val content: (Int, TelevisionChannel) -> Any,
    private val items: List<TelevisionChannel>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any {
        val item = items[index]
        return content(index, item)
    }
}
