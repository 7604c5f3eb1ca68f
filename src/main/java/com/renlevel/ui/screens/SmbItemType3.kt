package com.renlevel.ui.screens

// Content type of a lazy item: none, the item is only read to check the index.
internal class SmbItemType3(
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here instead of returning null.
        items[index]
        return null
    }
}
