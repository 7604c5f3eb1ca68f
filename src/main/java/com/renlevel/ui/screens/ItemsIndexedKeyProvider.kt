package com.renlevel.ui.screens

/**
 * Looks up the item at the given index and yields no value for it.
 */
internal class ItemsIndexedKeyProvider(
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * Reading items[index] throws for an out-of-range index; every valid index yields null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
