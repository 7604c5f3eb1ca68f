/*
 * Lists the possible CDN access outcomes; only CdnAddonRequired carries data, an integer product
 * id.
 */
package com.renlevel.ui.components

/** CDN 访问结果。 */
sealed interface CdnAccessResult {
    data object Allowed : CdnAccessResult
    data object PrivacyAddonRequired : CdnAccessResult
    data object SubscriptionRequired : CdnAccessResult
    data class CdnAddonRequired(val productId: Int) : CdnAccessResult
    data object NetworkError : CdnAccessResult
}
