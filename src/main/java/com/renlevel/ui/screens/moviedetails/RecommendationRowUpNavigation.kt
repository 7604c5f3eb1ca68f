/*
 * Key handler for the recommendation row. On key-down, Up asks focus to move to the target and
 * returns that result. All other keys and all key-up events return false and pass on.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class RecommendationRowUpNavigation(
    private val focus: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return if (event.key == Key.DirectionUp) focus.requestFocusSafely() else false
    }
}
