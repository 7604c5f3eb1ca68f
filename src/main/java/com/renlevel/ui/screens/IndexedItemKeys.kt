/*
 * Maps an index to a lazy-list key, reading the channel at that index; the returned string is the
 * same for every index.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel

private class IndexedItemKeys(
    private val items: List<TelevisionChannel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return "television-channel"
    }
}
