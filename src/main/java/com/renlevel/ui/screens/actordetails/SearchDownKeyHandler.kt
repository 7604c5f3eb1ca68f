/*
 * Key handler that sends focus to focusRequester on every Down key press and consumes the event.
 * Unlike HeroDownKeyHandler, it has no row condition.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SearchDownKeyHandler(private val focusRequester: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown &&
            keyEvent.key == Key.DirectionDown
        ) {
            focusRequester.requestFocusSafely()
            return true
        }
        // Other keys and key-up events return false, so they continue through normal key dispatch.
        return false
    }
}
