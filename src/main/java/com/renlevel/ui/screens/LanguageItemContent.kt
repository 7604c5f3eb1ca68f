/*
 * Renders one row of the language list. It looks up the language at the row's position and marks
 * the row selected when that language equals the selected-language state. Clicking launches a
 * coroutine on the held scope that stores the language through prefs and then calls onDone, so
 * onDone runs only after setLanguage returns. Each row attaches the focus requester at its own
 * position and reports that position through onFocus when it gains focus, so focusRequesters needs
 * an entry for every item.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LanguageItemContent(
    private val items: List<AppLanguage>,
    private val index: Int,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val onDone: () -> Unit,
    private val focusRequesters: List<FocusRequester>,
    private val onFocus: (Int) -> Unit,
    private val selectedLanguage: State<AppLanguage>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val lang = items[index]
        val label = lang.label
        val selected = (lang == selectedLanguage.value)
        // The constructor's scope is used here because the LazyItemScope parameter, also named
        // scope, shadows it.
        val coroutineScope = this.scope
        // Saves the picked language, then runs the completion callback
        val onClick: () -> Unit = remember(coroutineScope, prefs, lang, onDone) {
            {
                coroutineScope.launch {
                    prefs.setLanguage(lang)
                    onDone()
                }
            }
        }
        val focusRequester = focusRequesters[index]
        val requesterModifier = Modifier.focusRequester(focusRequester)
        // Keyed on onFocus and index so each row keeps one handler until its position or callback
        // changes.
        val focusChangedHandler: (FocusState) -> Unit = remember(onFocus, index) {
            { focusState ->
                if (focusState.isFocused) {
                    onFocus(index)
                }
            }
        }
        val rowModifier = requesterModifier.onFocusChanged(focusChangedHandler)
        // this.index is the constructor value and index is the row position. With a constructor
        // index of 2, only row 2 passes true as isTelevision.
        val focused = (index == this.index)
        languagePickRow(
            modifier = rowModifier,
            title = label,
            onClick = onClick,
            isSelected = selected,
            isTelevision = focused,
        )
    }

}
