/*
 * Decides whether a user may use the CDN by combining subscription data that is fetched
 * concurrently. loadAccessStatus turns any lookup failure into null, and hasBaseSubscription
 * checks the overview and then the access status for a base plan. resolveCdnAccess also requires a
 * valid privacy check and the privacy add-on. resolveGlobalCdnAccess instead requires the CDN
 * package, or else points to a CDN add-on found in the catalog.
 */
package com.renlevel.ui.components

import android.util.Log
import com.renlevel.data.privacy.PrivacyCheckResult
import com.renlevel.data.privacy.PrivacyModeRepository
import com.renlevel.data.subscription.AccessStatus
import com.renlevel.data.subscription.SubscriptionOverview
import com.renlevel.data.subscription.SubscriptionRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Product ids that count as a base subscription when reported by the access status.
val cdnProductIds = setOf(82, 72, 52, 192, 353)

/**
 * The server-side id must be resolved before the status check; a throw or null at either step
 * yields null.
 */
suspend fun loadAccessStatus(
    userId: String,
    repository: SubscriptionRepository
) = runCatching { repository.getUserId(userId) }
    .getOrNull()
    ?.let { serverUserId ->
        runCatching { repository.checkAccessStatus(serverUserId) }.getOrNull()
    }

/**
 * Checks run in order and the first match wins. For example, a null overview with an active status
 * whose packageId is 52 returns true at the package check.
 */
fun hasBaseSubscription(
    overview: SubscriptionOverview?,
    status: AccessStatus?
): Boolean {
    val tier = overview?.currentTier
    if (tier != null) return true
    if (overview?.activeSubscriptions?.any { it.isActive } == true) return true
    if (status?.active == true && status.packageId in cdnProductIds) return true
    // Package entries count only when they are active, not add-ons, and listed in cdnProductIds.
    return status?.activePackages?.any {
        it.active == true && it.isAddOn != true && it.productId in cdnProductIds
    } == true
}

suspend fun resolveCdnAccess(
    userId: String,
    privacyRepository: PrivacyModeRepository,
    subscriptionRepository: SubscriptionRepository
): CdnAccessResult = coroutineScope {
    // A blank id returns before any repository call is made.
    if (userId.isBlank()) return@coroutineScope CdnAccessResult.SubscriptionRequired

    // The privacy check is not wrapped in runCatching, so if it throws, the scope cancels the
    // other requests and rethrows.
    val privacyDeferred = async { privacyRepository.checkSubscription(userId) }
    val overviewDeferred = async { runCatching { subscriptionRepository.getUserOverview(userId, "") }.getOrNull() }
    val statusDeferred = async { loadAccessStatus(userId, subscriptionRepository) }

    val privacyResult = privacyDeferred.await()

    val overview = overviewDeferred.await()
    val accessStatus = statusDeferred.await()
    // One surviving subscription source is enough, because && binds tighter than ||.
    if (privacyResult is PrivacyCheckResult.NetworkError || overview == null && accessStatus == null) {
        return@coroutineScope CdnAccessResult.NetworkError
    }

    val hasBase = hasBaseSubscription(overview, accessStatus)
    // 383 is the privacy add-on product
    val hasPrivacy = overview?.activeAddons?.any { it.productId == 383 && it.isActive } == true ||
        accessStatus?.activePackages?.any { it.productId == 383 && it.active == true } == true

    // A base plan missing either the valid privacy check or the add-on falls through to
    // PrivacyAddonRequired.
    when {
        hasBase && privacyResult is PrivacyCheckResult.Valid && hasPrivacy ->
            CdnAccessResult.Allowed
        hasBase -> CdnAccessResult.PrivacyAddonRequired
        else -> CdnAccessResult.SubscriptionRequired
    }
}

/**
 * Privacy mode plays no part in this result.
 */
suspend fun resolveGlobalCdnAccess(
    userId: String,
    subscriptionRepository: SubscriptionRepository
): CdnAccessResult = coroutineScope {
    if (userId.isBlank()) return@coroutineScope CdnAccessResult.SubscriptionRequired

    val overviewDeferred = async {
        runCatching { subscriptionRepository.getUserOverview(userId, "") }.getOrNull()
    }
    val statusDeferred = async { loadAccessStatus(userId, subscriptionRepository) }

    val overview = overviewDeferred.await()
    // A missing access status gives NetworkError even when the overview loaded.
    val accessStatus = statusDeferred.await() ?: return@coroutineScope CdnAccessResult.NetworkError

    val hasBase = hasBaseSubscription(overview, accessStatus)
    // 385 is the CDN package
    val hasCdn = (accessStatus.active == true && accessStatus.packageId == 385) ||
        (accessStatus?.activePackages?.any { it.active == true && it.packageId == 385 } == true)

    Log.d("CdnAccess", "user=$userId base=$hasBase cdnPackage=$hasCdn")

    if (!hasBase) return@coroutineScope CdnAccessResult.SubscriptionRequired
    if (hasCdn) return@coroutineScope CdnAccessResult.Allowed
    // The catalog is fetched only for base subscribers without the CDN package.
    val catalog = runCatching { subscriptionRepository.getAvailableProducts() }.getOrNull()
    // The title match is case-sensitive.
    val cdnAddon = catalog?.firstOrNull { it.isAddon && it.title.contains("CDN") }
    if (cdnAddon != null) return@coroutineScope CdnAccessResult.CdnAddonRequired(cdnAddon.id)
    // This is also reached when the catalog loads but has no matching add-on.
    return@coroutineScope CdnAccessResult.NetworkError
}
