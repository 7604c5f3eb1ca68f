package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

/**
 * Da el foco al primer requester de la lista tras un breve retardo.
 */
private suspend fun focusFirstRequester(requesters: List<FocusRequester>) {
  delay(120L)
  // An empty list does nothing; only the first requester is asked.
  requesters.firstOrNull()?.requestFocus()
}
