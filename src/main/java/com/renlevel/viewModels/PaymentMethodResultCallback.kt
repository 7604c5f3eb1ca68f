/*
 * Turns Stripe's callback-based payment method creation into a suspending result by resuming the
 * given continuation once per outcome.
 */
package com.renlevel.viewModels

import com.stripe.android.ApiResultCallback
import com.stripe.android.model.PaymentMethod

import kotlin.coroutines.resume

// Callback for Stripe payment method creation
class PaymentMethodResultCallback(
    private val continuation: kotlinx.coroutines.CancellableContinuation<String?>
) : ApiResultCallback<PaymentMethod> {
    override fun onSuccess(result: PaymentMethod) {
        android.util.Log.d("SubscriptionFlow", "Stripe: Payment method created successfully: ${result.id}")
        // The suspended caller receives the new payment method id.
        continuation.resume(result.id)
    }

    override fun onError(e: Exception) {
        android.util.Log.e("SubscriptionFlow", "Stripe: Payment method creation failed: ${e.message}", e)
        e.printStackTrace()
        // Failures resume with null instead of throwing, so callers get null for any Stripe error.
        continuation.resume(null)
    }
}
