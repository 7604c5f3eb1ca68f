package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.subscription.ProrationInfo
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.isAddonPurchaseCompatible
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.update

/**
 * Prepare a plan-change flow. If [fromProductId] is provided (upgrade button
 * tapped while the user has an active subscription), the pending resubscribe
 * is scoped to THAT specific product — NOT whichever active sub happens to
 * be "highest rank". This matters because a user can have multiple
 * concurrent subscriptions.
 *
 * When [fromProductId] is null, we fall back to the state's active recurring
 * base product, and then to the highest-rank active subscription.
 */
suspend fun initiateUpgradeFlow(
    model: SubscriptionViewModel,
    product: SubscriptionProduct,
    fromProductId: Int?
) {
    val currentState = model._uiState.value
    val overview = currentState.overview

    if (product.isAddon) {
        model._uiState.update {
            it.copy(
                pendingProration = null, pendingDowngradeConflict = null,
                pendingConfirmProduct = product, pendingFromProductId = null,
                pendingRevokeOldAccess = false,
                prorationLoading = false,
            )
        }
        return
    }

    // Resolve the "from" product: explicit > active recurring base > highest rank.
    val resolvedFromProductId: Int? = fromProductId
        ?: currentState.activeRecurringBaseProductId
        ?: overview?.activeSubscriptions?.maxByOrNull { it.tier.rank }?.productId

    Log.d("SubscriptionFlow", "initiateUpgrade: from=$resolvedFromProductId to=${product.id} userId=${overview?.userId}")

    val targetProduct   = product

    // Find the product being replaced (from-side, the pending base product).
    val fromProduct  = resolvedFromProductId?.let { fid ->
        currentState.packages.firstOrNull { it.id == fid }
    }
    val oldTier = fromProduct?.tier ?: overview?.currentTier

    // Downgrade: older add-ons that don't meet the new package's purchase minimum
    if (!targetProduct.isAddon && oldTier != null && targetProduct.tier.rank < oldTier.rank) {
        val activeAddons = overview?.activeAddons ?: emptyList()
        val incompatibleAddons = activeAddons.filter { addon ->
            val addonProduct = currentState.addons.firstOrNull { it.id == addon.productId }
            addonProduct != null && !addonProduct.isAddonPurchaseCompatible(targetProduct.tier)
        }
        if (incompatibleAddons.isNotEmpty()) {
            // Build conflict list from the scoped active sub (falling back to the
            // highest-rank one) plus the incompatible add-ons.
            val scopedActiveSub = overview?.activeSubscriptions
                ?.firstOrNull { it.productId == resolvedFromProductId }
                ?: overview?.activeSubscriptions?.maxByOrNull { it.tier.rank }
            val incompatibleSubs = listOfNotNull(scopedActiveSub) + incompatibleAddons
            model._uiState.update {
                it.copy(
                    pendingProration = null,
                    pendingDowngradeConflict = DowngradeConflict(
                        toProduct = targetProduct,
                        incompatibleAddons = incompatibleSubs
                    ),
                    pendingConfirmProduct = null,
                    pendingRevokeOldAccess = false,
                )
            }
            return
        }
        // Safe downgrade — proceed directly with a resubscribe
        model._uiState.update {
            it.copy(
                pendingProration = null, pendingDowngradeConflict = null,
                pendingConfirmProduct = targetProduct,
                pendingFromProductId = resolvedFromProductId,
                pendingRevokeOldAccess = true,
            )
        }
        return
    }

    // Upgrade: fetch proration for the specific product being replaced. A failed
    // call yields null and falls through to the client-side estimate below.
    val resolved: ProrationInfo? = when {
        resolvedFromProductId != null && resolvedFromProductId != product.id && overview != null -> {
            // Mark "resolving" while the proration call is in flight.
            model._uiState.update {
                it.copy(
                    prorationLoading = true, pendingConfirmProduct = null, pendingProration = null,
                )
            }
            runCatching {
                model.repository.getProration(
                    userId = overview.userId,
                    fromProductId = resolvedFromProductId,
                    toProductId = product.id,
                )
            }.getOrNull()
        }
        else -> {
            Log.w("SubscriptionFlow", "initiateUpgrade: skipping proration — fromProductId=$resolvedFromProductId")
            val needsRevokeFlag = resolvedFromProductId != null && resolvedFromProductId != product.id
            model._uiState.update {
                it.copy(
                    pendingProration = null,
                    pendingDowngradeConflict = null,
                    pendingConfirmProduct = product,
                    pendingFromProductId = if (needsRevokeFlag) resolvedFromProductId else null,
                    pendingRevokeOldAccess = needsRevokeFlag,
                )
            }
            return
        }
    }
    Log.d("SubscriptionFlow", "initiateUpgrade: prorationResult=$resolved")

    // Fallback: client-side estimate when the proration call failed, computed
    // from the active sub's expireDate and the two products' prices.
    val proration = resolved ?: run {
        val fromProduct  = currentState.packages.firstOrNull { it.id == resolvedFromProductId }
        val toProduct    = currentState.packages.firstOrNull { it.id == product.id }
        // Prefer the expireDate of the active sub that matches the scoped from-product,
        // else that of the highest-rank active sub.
        val activeSub = overview?.activeSubscriptions
            ?.firstOrNull { it.productId == resolvedFromProductId }
        val expireDate = activeSub?.expireDate
            ?: overview?.activeSubscriptions?.maxByOrNull { it.tier.rank }?.expireDate


        if (fromProduct != null && toProduct != null && expireDate != null &&
            toProduct.price > fromProduct.price
        ) {
            try {
                val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                fmt.timeZone = TimeZone.getTimeZone("UTC")
                val expire = fmt.parse(expireDate)
                if (expire != null) {
                    // Whole days until the end of the expiry day, rounded up, never negative.
                    val msLeft = (expire.time + 86_400_000L - System.currentTimeMillis())
                    val daysRemaining = Math.max(0, Math.ceil(msLeft / 86_400_000.0).toInt())
                    // Per-day rate of the current product (assumes a monthly cycle
                    // for the client-side estimate).
                    val fromDaily = fromProduct.price / 30.0
                    val creditAmount = Math.min(fromDaily * daysRemaining, toProduct.price)
                    // First charge is the target price minus the credit, clamped at 0.
                    val firstCharge = Math.max(0.0, toProduct.price - creditAmount)
                    Log.d("SubscriptionFlow", "initiateUpgrade: client-side proration days=$daysRemaining credit=$creditAmount firstCharge=$firstCharge")
                    ProrationInfo(
                        daysRemaining = daysRemaining,
                        currentDailyRate = Math.round(fromDaily * 100.0) / 100.0,
                        creditAmount = Math.round(creditAmount * 100.0) / 100.0,
                        newPrice = toProduct.price,
                        proratedFirstCharge = Math.round(firstCharge * 100.0) / 100.0,
                        fromProductTitle = fromProduct.title,
                        toProductTitle = toProduct.title,
                    )
                } else null
            } catch (e: Exception) {
                Log.e("SubscriptionFlow", "client-side proration fallback failed", e)
                null
            }
        } else null
    }
    Log.d("SubscriptionFlow", "initiateUpgrade: finalProration=$proration")
    model._uiState.update {
        it.copy(
            prorationLoading = false, pendingProration = proration,
            pendingDowngradeConflict = null,
            pendingConfirmProduct = product, // Store FULL product object
            pendingFromProductId = resolvedFromProductId, // ← captured from the row the user tapped (or highest-rank base)
            pendingRevokeOldAccess = (resolvedFromProductId != null && resolvedFromProductId != product.id),
        )
    }
}
