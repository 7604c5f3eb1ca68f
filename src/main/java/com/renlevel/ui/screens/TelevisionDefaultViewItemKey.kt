package com.renlevel.ui.screens

import com.renlevel.data.prefs.TelevisionDefaultView

// Maps a list index to the key computed from its index and item.
internal class TelevisionDefaultViewItemKey(
    private val key: (Int, TelevisionDefaultView) -> Any,
    private val items: List<TelevisionDefaultView>,
) : (Int) -> Any {
    /**
     * An index outside items throws, so the list's count must equal items.size.
     */
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
