/*
 * Adapts a (index, channel) key function to an index-only lookup by fetching the channel at that
 * index.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.PremiumCatchupChannel

class IndexedItemsFunction(
    private val key: (Int, PremiumCatchupChannel) -> Any,
    private val items: List<PremiumCatchupChannel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
