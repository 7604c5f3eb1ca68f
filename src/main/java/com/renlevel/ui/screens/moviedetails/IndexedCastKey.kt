/*
 * Key function that passes each index and its cast item to keyFactory and returns its result.
 * Out-of-range indexes throw.
 */
package com.renlevel.ui.screens.moviedetails


class IndexedCastKey(
    private val keyFactory: (Int, Any?) -> Any,
    private val items: List<CastUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        keyFactory(index, items[index])
}
