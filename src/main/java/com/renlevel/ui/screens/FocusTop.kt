package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

/**
 * Pide el foco para el requester superior tras un breve retardo;
 * si la petición falla, el error se ignora.
 */
internal suspend fun focusTop(requester: FocusRequester?) {
  delay(140L)
  // A null requester does nothing; cancellation during the delay skips the request.
  runCatching { requester?.requestFocus() }
}
