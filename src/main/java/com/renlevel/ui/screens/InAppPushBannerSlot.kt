/*
 * Composable slot that shows the in-app push popup while a banner is held in state and clears that
 * state on dismissal.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.notifications.InAppPushBanner

@Composable
internal fun AnimatedVisibilityScope.inAppPushBannerSlot(
    banner: MutableState<InAppPushBanner?>,
    inAppPopupFirstItemRequest: MutableState<Boolean>,
) {
    val current = banner.value
    // A null banner renders nothing, so setting the state to null removes the popup.
    if (current != null) {
        inAppPushPopup(
            banner = current,
            onDismiss =
                remember {
                    {
                        // The first-item request flag is reset before the banner is dropped.
                        inAppPopupFirstItemRequest.value = false
                        banner.value = null
                    }
                },
        )
    }
}
