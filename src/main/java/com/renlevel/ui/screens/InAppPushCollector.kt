/*
 * Collects the overlay bus's events, passing each one to an InAppBannerCollector bound to the
 * given view and state holders.
 */
package com.renlevel.ui.screens

import android.view.View
import androidx.compose.runtime.MutableState
import com.renlevel.data.notifications.InAppPushBanner
import com.renlevel.data.notifications.InAppPushOverlayBus

suspend fun collectInAppPushOverlay(
    view: View,
    focusedViewState: MutableState<View?>,
    bannerState: MutableState<InAppPushBanner?>,
) {
    // Returns only when collection ends or the calling coroutine is cancelled.
    InAppPushOverlayBus.events.collect(
        InAppBannerCollector(
            view = view,
            focusedViewState = focusedViewState,
            bannerState = bannerState
        )
    )
}
