/*
 * Holds the result of an expiry lookup: whether the subscription recurs and its nullable end date.
 */
package com.renlevel.data.auth

import java.util.Date

data class SubscriptionExpiryInfo(
    val recurring: Boolean,
    val expireDate: Date?,
)
