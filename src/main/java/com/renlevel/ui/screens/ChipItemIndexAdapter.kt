package com.renlevel.ui.screens

/** Builds the lazy-list key of the chip at [index]. */
internal class ChipItemIndexAdapter<T>(
    private val itemContent: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * itemContent must give a distinct key for every index, as lazy lists require.
     */
    override fun invoke(index: Int): Any =
        itemContent(index, items[index])
}
