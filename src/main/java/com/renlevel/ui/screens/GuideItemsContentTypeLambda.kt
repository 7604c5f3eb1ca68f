/*
 * Maps an index to a null content type, after reading that item.
 */
package com.renlevel.ui.screens

class GuideItemsContentTypeLambda(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
