package com.renlevel.ui.screens

import com.renlevel.data.prefs.TelevisionDefaultView

// All rows share the same (null) content type.
internal class TelevisionDefaultViewItemContentType(
    private val items: List<TelevisionDefaultView>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index, matching the key lookup.
        items[index]
        return null
    }
}
