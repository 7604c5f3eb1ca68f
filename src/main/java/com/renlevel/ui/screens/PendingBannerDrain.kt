/*
 * Posts stored pending ADM notifications to the in-app overlay bus, but only once the root UI
 * reaches the Ready stage.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.renlevel.data.notifications.PendingAdmNotifications
import com.renlevel.data.notifications.InAppPushOverlayBus
import com.renlevel.viewModels.RootStage
import com.renlevel.viewModels.RootUiState

internal suspend fun drainPendingAdmNotifications(
    context: Context,
    rootState: State<RootUiState>,
) {
    // When returning early, consumeAll is not called, so nothing is consumed here.
    if (rootState.value.stage != RootStage.Ready) return
    PendingAdmNotifications.consumeAll(context).forEach(InAppPushOverlayBus::post)
}
