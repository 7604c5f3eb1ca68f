package com.renlevel.ui.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * Desplaza el contenedor con scroll más cercano para que el tile quede visible.
 */
@Suppress("unused")
private suspend fun BringIntoViewRequester.showTile() {
  // Suspends while the scroll runs, so call it from a coroutine.
  bringIntoView()
}
