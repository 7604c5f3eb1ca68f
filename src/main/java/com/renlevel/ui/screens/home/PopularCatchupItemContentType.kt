package com.renlevel.ui.screens.home

import com.renlevel.data.catchup.CatchupProgram
import com.stripe.android.paymentsheet.utils.c

// Builds the lazy list key of an item from its index and program.
class PopularCatchupItemContentType(
    private val content: c,
    private val items: List<CatchupProgram>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws before content is called.
        return content.invoke(index, items[index])
    }
}
