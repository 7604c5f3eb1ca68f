/*
 * Waits 40 ms, then focuses the first requester; an empty list throws.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusFirstSettingsItem(focusRequesters: List<FocusRequester>) {
    delay(40)
    focusRequesters.first().requestFocus()
}
