/*
 * Handles remote-control keys for one year item. Up moves focus to the Year top button, and OK,
 * Enter or NumPad Enter send onSelect a title and MovieParams for that year in the selected
 * language. Handled keys return true to consume the event, while KeyUp and other keys return
 * false.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.ui.screens.home.MovieParams

private class YearKeyHandler(
    private val year: Int,
    private val label: String,
    private val selectedLang: MutableState<MoviesLang>,
    private val onSelect: (String, MovieParams) -> Unit,
    private val focusRequesterFor: (MoviesTopButton) -> FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when {
            keyEvent.key == Key.DirectionUp -> {
                // runCatching swallows any exception from the lookup or from requestFocus, and the
                // key is still consumed.
                runCatching { focusRequesterFor(MoviesTopButton.Year).requestFocus() }
                true
            }
            keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter -> {
                // selectedLang is read on each press, so the title and params use the language
                // selected now rather than the one selected at construction.
                val title = "${selectedLang.value.label} • $label"
                val params = MovieParams(
                    year = year,
                    language = selectedLang.value.id,
                    sort = "added,DESC"
                )
                onSelect(title, params)
                true
            }
            else -> false
        }
    }
}
