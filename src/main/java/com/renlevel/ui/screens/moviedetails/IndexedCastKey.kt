package com.renlevel.ui.screens.moviedetails

import com.stripe.android.paymentsheet.utils.c

/**
 * Item key comes from keyFactory using the position and the cast member. An index outside items
 * throws.
 */
class IndexedCastKey(
    private val keyFactory: c,
    private val items: List<CastUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        keyFactory(index, items[index])
}
