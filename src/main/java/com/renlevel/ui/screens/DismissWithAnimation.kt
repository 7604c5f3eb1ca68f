package com.renlevel.ui.screens

import kotlinx.coroutines.delay

private suspend fun dismissWithAnimation(onDismiss: () -> Unit) {
  // Deja margen a la animación de salida antes de cerrar.
  delay(320L)
  // Runs only after the delay completes; cancelling the coroutine skips it.
  onDismiss()
}
