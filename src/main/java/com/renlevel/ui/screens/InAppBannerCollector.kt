/*
 * Logs each in-app banner, saves the view that currently holds focus, then publishes the banner
 * into the shared state.
 */
package com.renlevel.ui.screens

import android.util.Log
import android.view.View
import androidx.compose.runtime.MutableState
import com.renlevel.data.notifications.InAppPushBanner
import kotlinx.coroutines.flow.FlowCollector

class InAppBannerCollector(
    private val view: View,
    private val focusedViewState: MutableState<View?>,
    private val bannerState: MutableState<InAppPushBanner?>
) : FlowCollector<InAppPushBanner> {
    override suspend fun emit(banner: InAppPushBanner) {
        val imageUrl = banner.imageUrl.orEmpty()
        Log.d("ADM", "inAppBanner show messageId=${banner.messageId} title=${banner.title} imageUrl=$imageUrl")
        // Read before the banner is published; findFocus gives null when nothing under this view
        // has focus.
        focusedViewState.value = view.findFocus()
        bannerState.value = banner
    }
}
