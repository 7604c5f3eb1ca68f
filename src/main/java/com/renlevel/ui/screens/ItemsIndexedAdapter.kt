package com.renlevel.ui.screens

/**
 * Maps a grid index to what [renderer] returns for that index and the item at it.
 */
internal class ItemsIndexedAdapter(
    private val renderer: (Int, Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws before renderer is called.
     */
    override fun invoke(index: Int): Any? = renderer(index, items[index])
}
