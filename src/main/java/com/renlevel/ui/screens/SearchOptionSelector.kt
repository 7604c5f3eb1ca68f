/*
 * Handles a choice from one of the search screen's four filter dropdowns. It closes the open menu,
 * passes the value to the matching SearchViewModel setter and then hands focus back through
 * requestDropdownFocus with all four requesters and the focus-state holder. mode fixes both the
 * setter that runs and the type p1 must have, and a mismatch throws ClassCastException.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SearchKind
import com.renlevel.viewModels.SearchOption
import com.renlevel.viewModels.SearchViewModel

// mode picks the filter: 0 kind, 1 year, 2 genre, else language
class SearchOptionSelector(
    val viewModel: SearchViewModel,
    val menuState: androidx.compose.runtime.MutableState<String?>,
    val kindRequester: FocusRequester,
    val yearRequester: FocusRequester,
    val genreRequester: FocusRequester,
    val languageRequester: FocusRequester,
    val focusState: androidx.compose.runtime.MutableState<String>,
    val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val value = p1 as SearchKind
                // menuState is cleared before the setter runs, so the menu closes on every choice.
                menuState.value = null
                viewModel.setKind(value)
                requestDropdownFocus(kindRequester, yearRequester, genreRequester, languageRequester, focusState)
            }
            1 -> {
                // Year is the only nullable option; a null p1 passes to setYear as is.
                val option = p1 as Int?
                menuState.value = null
                viewModel.setYear(option)
                requestDropdownFocus(kindRequester, yearRequester, genreRequester, languageRequester, focusState)
            }
            2 -> {
                val option = p1 as SearchOption
                menuState.value = null
                viewModel.setGenre(option)
                requestDropdownFocus(kindRequester, yearRequester, genreRequester, languageRequester, focusState)
            }
            else -> {
                // Modes outside 0 to 2 take this branch and are treated as language.
                val option = p1 as SearchOption
                menuState.value = null
                viewModel.setLanguage(option)
                requestDropdownFocus(kindRequester, yearRequester, genreRequester, languageRequester, focusState)
            }
        }
    }
}
