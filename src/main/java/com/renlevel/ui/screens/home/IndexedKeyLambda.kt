/*
 * Produces a key for an index by calling itemContent with that index and its item.
 */
package com.renlevel.ui.screens.home

import com.stripe.android.paymentsheet.utils.c

class IndexedKeyLambda(
    private val itemContent: c,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemContent(index, items[index])
    }
}
