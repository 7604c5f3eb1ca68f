package com.renlevel.ui.screens.language

import com.renlevel.data.prefs.AppLanguage

// Content type for each language row; always null.
internal class LanguageItemsContentType(private val items: List<AppLanguage>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Read only for its bounds check: an out-of-range index throws instead of returning null.
        items[index]
        return null
    }
}
