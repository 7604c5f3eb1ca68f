/*
 * Closes the season dropdown when Back or Escape goes down and sends focus back to the dropdown's
 * focus requester. Only that key-down is consumed; every other event returns false and propagates.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeasonDropdownCloseListener(
    private val scope: BoxScope,
    private val expanded: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        when {
            event.type == KeyEventType.KeyDown &&
                (event.key == Key.Back || event.key == Key.Escape) -> {
                expanded.value = false
                // Any exception from requestFocus, such as an unattached requester, is swallowed,
                // so the dropdown still closes.
                runCatching { focusRequester.requestFocus() }
                true
            }
            else -> false
        }
}
