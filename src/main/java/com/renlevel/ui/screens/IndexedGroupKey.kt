package com.renlevel.ui.screens

/**
 * Indexing throws for an index outside items, even though no key is returned.
 */
class IndexedGroupKey(
    private val items: List<*>
) : (Int) -> Any? {
    // Touches the item at the index and yields no value for it.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
