/*
 * Handles key presses on one language tab, and its return value tells Compose whether the event
 * was consumed. Left on the first tab calls onLeft, Up calls the optional onUp, Down focuses the
 * first channel or the fallback, and the confirm keys select this tab's language.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupUiState

internal class CatchupTabKeyHandler(
    private val tabIndex: Int,
    private val onLeft: () -> Unit,
    private val onUp: (() -> Unit)?,
    private val uiState: CatchupUiState,
    private val fallbackRequester: FocusRequester,
    private val language: CatchupLanguage,
    private val onSelect: (CatchupLanguage) -> Unit,
    private val requesterFor: (CatchupChannel, Int) -> FocusRequester
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down events are handled, so each press acts once and key-up events pass
        // through.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return when (event.key) {
            Key.DirectionLeft -> {
                // Returning false on later tabs lets the normal left move between tabs happen.
                if (tabIndex == 0) {
                    onLeft()
                    true
                } else {
                    false
                }
            }

            Key.DirectionUp -> {
                // Up is consumed even when onUp is null, so the default upward focus move does not
                // run from here.
                onUp?.invoke()
                true
            }

            Key.DirectionDown -> {
                // With channels present, the target is the requester for the first channel at
                // index 0; with an empty list it is the fallback.
                val first = uiState.channels.firstOrNull()
                val target = if (first != null) {
                    requesterFor(
                        first,
                        0
                    )
                } else {
                    fallbackRequester
                }
                // requestFocus throws IllegalStateException when the requester is not attached,
                // and the press is still consumed.
                try {
                    target.requestFocus()
                } catch (e: IllegalStateException) {
                    // The target is not attached to the layout yet
                }
                true
            }

            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                // Confirming the language that is already selected skips the callback but still
                // consumes the key.
                if (language != uiState.selectedLanguage) {
                    onSelect(language)
                }
                true
            }

            else -> false
        }
    }
}
