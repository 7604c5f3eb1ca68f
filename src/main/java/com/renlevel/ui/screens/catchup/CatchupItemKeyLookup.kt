/*
 * Lookup from a grid index to an item key: it indexes the list, which throws when out of range,
 * then returns null.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupChannel

class CatchupItemKeyLookup(
    private val items: List<CatchupChannel>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
