/*
 * Turns a numeric argument into an Int index and calls content with that index and items[index].
 */
package com.renlevel.ui.screens

class CaptionIndexedItemAdapter(
    val content: (Int, Any?) -> Any,
    val items: List<Any?>,
) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val index = (p1 as Number).toInt()
        return content(index, items[index])
    }
}
