package com.renlevel.ui.screens.moviedetails

import com.stripe.android.paymentsheet.utils.c

class IndexedItemContent(
    private val itemContent: c,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside items.
     */
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
