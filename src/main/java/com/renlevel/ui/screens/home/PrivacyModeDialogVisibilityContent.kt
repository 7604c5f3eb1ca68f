package com.renlevel.ui.screens.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.renlevel.viewModels.PrivacyModeDialogState

/**
 * The fade+scale content inside the AnimatedVisibility wrapper.
 *
 * Selects which dialog body the current [state] represents; any other state
 * renders no card.
 */
@Composable
internal fun AnimatedVisibilityScope.PrivacyModeDialogVisibilityContent(
    state: PrivacyModeDialogState,
    onClose: () -> Unit,
    onSubscribe: () -> Unit,
) {
    // Only NoSubscription receives onSubscribe. Any other state draws no card, leaving just the
    // scrim from the overlay.
    when (state) {
        is PrivacyModeDialogState.Connecting -> ConnectingDialogContent(state.completedSteps)
        is PrivacyModeDialogState.ConnectedSuccess -> ConnectedSuccessDialogContent(onClose)
        is PrivacyModeDialogState.NoSubscription -> NoSubscriptionDialogContent(onSubscribe, onClose)
        is PrivacyModeDialogState.InfoDialog -> InfoDialogContent(onClose)
        else -> Unit
    }
}
