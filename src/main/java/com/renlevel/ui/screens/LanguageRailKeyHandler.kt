/*
 * Handles key presses for one entry in a vertical language rail, returning true when a key is
 * consumed so default focus handling skips it. Left and Right are always handed to the caller,
 * with Right first passing this entry's language to onLanguageRight. Up and Down are consumed only
 * at the rail's first and last entries; elsewhere they return false and normal focus traversal
 * moves between entries.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.television.TelevisionLanguage

private class LanguageRailKeyHandler(
    private val languages: List<TelevisionLanguage>,
    private val index: Int,
    private val language: TelevisionLanguage,
    private val onLanguageEnter: (TelevisionLanguage) -> Unit,
    private val onLeft: () -> Unit,
    private val onRight: () -> Unit,
    private val onLanguageRight: (TelevisionLanguage) -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val selectedIndex: MutableState<Int>,
    private val focusRequesters: List<FocusRequester>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types go unconsumed, so each press acts only once, on its
        // key-down.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }

        return when (event.key) {
            Key.DirectionLeft -> {
                onLeft()
                true
            }

            Key.DirectionUp -> {
                if (index == 0) {
                    onUp()
                    true
                } else {
                    false
                }
            }

            Key.DirectionRight -> {
                onLanguageRight(language)
                onRight()
                true
            }

            Key.DirectionDown -> {
                if (index == languages.lastIndex) {
                    onDown()
                    true
                } else {
                    false
                }
            }

            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                selectedIndex.value = index
                // Focus moves to the chosen entry before onLanguageEnter runs. runCatching drops
                // any failure, such as an out-of-range index or a requester not yet attached, so
                // the selection and the callback still happen.
                runCatching { focusRequesters[index].requestFocus() }
                onLanguageEnter(language)
                true
            }

            else -> false
        }
    }
}
