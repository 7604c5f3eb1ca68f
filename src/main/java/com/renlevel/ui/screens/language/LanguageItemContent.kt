/*
 * Renders one row of the lazy language list by looking up the language at index, marking it
 * selected when it equals the current selection state, and passing clicks to onSelect with that
 * language.
 */
package com.renlevel.ui.screens.language

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.renlevel.data.prefs.AppLanguage

// Row for one language; the first focusable language receives the initial focus requester.
@Composable
internal fun LazyItemScope.LanguageItemContent(
    items: List<AppLanguage>,
    focusableItems: List<AppLanguage>,
    focusRequester: FocusRequester,
    onSelect: (AppLanguage) -> Unit,
    selectedLanguage: State<AppLanguage?>,
    index: Int
) {
        // index must lie within items; an out-of-range index throws.
        val language = items[index]
        // Only the language equal to the first entry of focusableItems gets the focus requester;
        // an empty focusableItems list leaves every row without it.
        LanguageOptionItem(
            label = language.label,
            selected = language == selectedLanguage.value,
            onClick = { onSelect(language) },
            modifier = if (language == focusableItems.firstOrNull()) Modifier.focusRequester(focusRequester) else Modifier
        )
}
