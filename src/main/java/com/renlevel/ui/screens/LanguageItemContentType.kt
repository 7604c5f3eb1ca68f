/*
 * Content-type function that returns null for every position, though items[index] still throws for
 * an out-of-range index.
 */
package com.renlevel.ui.screens

import com.renlevel.data.prefs.AppLanguage

internal class LanguageItemContentType(private val items: List<AppLanguage>) :
    (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
