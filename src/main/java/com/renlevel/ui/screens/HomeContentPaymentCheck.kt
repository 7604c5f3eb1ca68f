/*
 * Resolves the logged-in user's numeric id, asks the payment API for that user's access status,
 * and sets paymentChecked to the inverse of its active flag. A zero mac value, missing
 * credentials, a failed call or a non-object response ends the check early and leaves
 * paymentChecked unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.subscription.PaymentApi
import com.renlevel.data.subscription.SubscriptionApi
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

private class HomeContentPaymentCheck(
    private val prefs: AppPrefs,
    private val paymentChecked: MutableState<Boolean>,
    private val mac: MutableIntState,
    private val paymentApi: PaymentApi
) {
    suspend operator fun invoke() {
        if (mac.intValue == 0) return
        val creds = prefs.authCredentialsFlow.firstOrNull() ?: return
        val userId: Int = runCatching {
            // SubscriptionApi is looked up from Koin under the subscriptionApi qualifier when the
            // check runs. A lookup failure falls into runCatching and ends the check.
            val subscriptionApi: SubscriptionApi = KoinJavaComponent.get(
                SubscriptionApi::class.java,
                named("subscriptionApi")
            )
            parseUserId(subscriptionApi.getUser(creds.username))
        }.getOrNull() ?: return
        val status = runCatching { paymentApi.getAccessStatus(userId) }.getOrNull() ?: return
        if (!status.isJsonObject) return
        val o = status.asJsonObject
        val activeEl = o.get("active")
        // A missing or JSON-null active field counts as inactive, so paymentChecked becomes true.
        val active = activeEl != null && !activeEl.isJsonNull && activeEl.asBoolean
        paymentChecked.value = !active
    }

    /**
     * Accepts a single user object, or an object whose entries other than _total are user objects.
     * For example, {"_total":1,"0":{"user_id":42}} yields 42, while arrays or an object holding
     * only _total yield null.
     */
    private fun parseUserId(element: JsonElement): Int? {
        val lines: List<JsonElement> = if (element.isJsonObject) {
            val o = element.asJsonObject
            if (o.has("_total")) {
                o.entrySet().filter { it.key != "_total" }.map { it.value }.filter { it.isJsonObject }
            } else {
                listOf(element)
            }
        } else {
            emptyList()
        }
        val first = lines.firstOrNull()
        val idEl = first?.asJsonObject?.get("user_id")
        // A non-numeric id throws here, and the caller's runCatching turns that into an early
        // return.
        return if (idEl == null || idEl.isJsonNull) null else idEl.asInt
    }
}
