package com.renlevel.ui.screens

import com.renlevel.data.subscription.SubscriptionProduct

// Content type of each product item; always null.
internal class SubscriptionProductContentType(private val items: List<SubscriptionProduct>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws on an out-of-range index, though the result is discarded.
        items[index]
        return null
    }
}
