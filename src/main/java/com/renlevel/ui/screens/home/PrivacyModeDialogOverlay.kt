/*
 * Draws the privacy-mode dialog over a full-screen black scrim at 72% opacity, with the card
 * centered on both axes. PrivacyModeDialogVisibilityContent chooses the card's body from state.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.renlevel.viewModels.PrivacyModeDialogState

/**
 * Full-screen scrim + vertically **and** horizontally centered card.
 */
@Composable
internal fun PrivacyModeDialogOverlay(
    state: PrivacyModeDialogState,
    onClose: () -> Unit,
    onSubscribe: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.72f)),
        contentAlignment = Alignment.Center,
    ) {
        // Because visible is fixed at true, the 300 ms fade and the scale-in from 92% play once
        // when this overlay enters composition.
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(tween(300)) + scaleIn(tween(300), initialScale = 0.92f),
            exit = fadeOut(tween(200)),
        ) {
            PrivacyModeDialogVisibilityContent(state, onClose, onSubscribe)
        }
    }
}
