/*
 * Adapts a content lambda taking an index and a program to one taking only the index, by looking
 * the program up in items.
 */
package com.renlevel.ui.screens

internal class GuideIndexedItemContent(
    private val content: (Int, com.renlevel.data.television.TelevisionProgram) -> Any?,
    private val items: List<com.renlevel.data.television.TelevisionProgram>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = content(index, items[index])
}
