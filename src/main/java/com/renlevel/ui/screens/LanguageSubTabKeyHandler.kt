/*
 * Handles remote-control keys for one language sub-tab item on the Movies screen, as a (KeyEvent)
 * -> Boolean that can be passed where a key callback is expected. Up sends focus back to the
 * Language top button. OK, Enter or NumPad Enter builds MovieParams from the sub-tab kind, its
 * index and the selected language, then hands them to onSelect with a title. Handled keys return
 * true to consume the event, and any other key returns false so it keeps propagating.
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

private class LanguageSubTabKeyHandler(
    private val subTab: MoviesLangSubTab,
    private val index: Int,
    private val selectedLang: MutableState<MoviesLang>,
    private val onSelect: (String, MovieParams) -> Unit,
    private val focusRequesterFor: (MoviesTopButton) -> FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown acts, so a single press fires once instead of on both down and up, and the
        // up event is left unconsumed.
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when {
            keyEvent.key == Key.DirectionUp -> {
                // runCatching swallows any exception from the lookup or from requestFocus, and the
                // key still counts as handled.
                runCatching { focusRequesterFor(MoviesTopButton.Language).requestFocus() }
                true
            }
            keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter || keyEvent.key == Key.NumPadEnter -> {
                // selectedLang is read on each press rather than at construction, so the most
                // recently chosen language applies.
                val params = when (subTab) {
                    MoviesLangSubTab.POPULAR -> MovieParams(
                        languageId = when (selectedLang.value) {
                            // Only POPULAR uses this fixed mapping, and only HINDI and TELUGU get
                            // a value here, so every other language sends a null languageId.
                            MoviesLang.HINDI -> 172
                            MoviesLang.TELUGU -> 192
                            else -> null
                        },
                        sortBy = "added,DESC"
                    )
                    MoviesLangSubTab.YEAR -> MovieParams(
                        year = index,
                        languageId = selectedLang.value.languageId,
                        sortBy = "added,DESC"
                    )
                    // DUBBED passes the index minus one as the year, so index 3 gives year 2,
                    // while YEAR passes the index unchanged.
                    MoviesLangSubTab.DUBBED -> MovieParams(
                        year = index - 1,
                        languageId = selectedLang.value.languageId,
                        sortBy = "added,DESC"
                    )
                    MoviesLangSubTab.HD_4K -> MovieParams(
                        languageId = selectedLang.value.languageId,
                        sortBy = "added,DESC"
                    )
                }
                // The title joins the language label and the sub-tab label for this index with a
                // bullet separator.
                val title = "${selectedLang.value.label} • ${subTab.label(index)}"
                onSelect(title, params)
                true
            }
            else -> false
        }
    }
}
