package com.renlevel.ui.screens

private class PremiumGroupItemLookup(
    private val items: List<String>,
) : (Int) -> Any? {

    /**
     * Returns null for every valid index; an index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        // The item is read for its bounds check only; no content type is used.
        items[index]
        return null
    }
}
