/*
 * Builds a list key by passing each position and the language stored there to content.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppLanguage

internal class LanguageItemKey(
    private val content: (Int, AppLanguage) -> Any,
    private val items: List<AppLanguage>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return content(index, items[index])
    }
}
