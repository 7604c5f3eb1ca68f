package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun dismissWithAnimation(onDismiss: () -> Unit) {
  // Deja margen a la animación de salida antes de cerrar.
  delay(320L)
  // Runs only after the delay completes; cancelling the coroutine skips it.
  onDismiss()
}

/**
 * Runs a dismissal once: marks it pending, hides the content (starting its exit animation), then
 * calls onDismiss after the margin above.
 */
internal fun dismissWithAnimation(
    scope: CoroutineScope,
    visibleState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>,
    onDismiss: () -> Unit,
) {
    if (pendingState.value) return
    pendingState.value = true
    visibleState.value = false
    scope.launch { dismissWithAnimation(onDismiss) }
}
