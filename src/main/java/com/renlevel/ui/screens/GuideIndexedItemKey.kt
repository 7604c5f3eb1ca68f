/*
 * Maps each in-range index of items to the same fixed string key.
 */
package com.renlevel.ui.screens

internal class GuideIndexedItemKey(
    private val items: List<com.renlevel.data.television.TelevisionProgram>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        items[index]
        return "fullscreen-guide-program"
    }
}
