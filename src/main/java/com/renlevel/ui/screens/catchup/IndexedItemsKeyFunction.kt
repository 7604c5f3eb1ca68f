/*
 * Adapts the channel list to a per-index lambda that returns null for every index.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.PremiumCatchupChannel

class IndexedItemsKeyFunction(
    private val items: List<PremiumCatchupChannel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
