package com.renlevel.data.subscription

/**
 * Holds a chosen add-on product id in process until it is consumed.
 */
object PendingAddonPurchase {
    /**
     * Volatile so a value set on one thread is visible to reads on others.
     */
    @Volatile private var productId: Int? = null

    fun set(productId: Int) {
        this.productId = productId
    }

    /** Returns the pending product id, if any, leaving it in place. */
    fun peek(): Int? = productId

    /** Returns the pending product id and clears it. */
    fun consume(): Int? {
        // Reads once so the id returned is the one that gets cleared.
        val id = productId
        productId = null
        return id
    }

    fun clear() {
        productId = null
    }
}
