/*
 * A write action is in one of three states: loading, or success or error carrying a message.
 */
package com.renlevel.data.subscription

/** Result of a write action. */
sealed class SubscriptionActionResult {
    data class Success(val message: String) : SubscriptionActionResult()
    data class Error(val message: String) : SubscriptionActionResult()
    data object Loading : SubscriptionActionResult()
}
