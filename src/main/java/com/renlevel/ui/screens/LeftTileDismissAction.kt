/*
 * Dismiss callback given to each row's left tile; invoking it forwards its captured scope, two
 * boolean states and callback to dismissWithAnimation.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LeftTileDismissAction(
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = dismissWithAnimation(scope, visibleState, pendingState, onDismiss)
}
