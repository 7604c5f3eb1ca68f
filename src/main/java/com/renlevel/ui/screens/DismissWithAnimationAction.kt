/*
 * Zero-argument callback object that forwards to dismissWithAnimation with the scope, both boolean
 * states and dismiss callback captured at construction.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class DismissWithAnimationAction(
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = dismissWithAnimation(scope, visibleState, pendingState, onDismiss)
}
