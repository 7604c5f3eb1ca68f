/*
 * Moves focus onto the selected language's item once that item is attached, retrying for a short
 * time. It then clears languageState, so the request is used up whether it succeeds or gives up.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.delay

private suspend fun TelevisionLanguageFocusEffect(
    languageState: MutableState<TelevisionLanguage?>,
    uiState: TelevisionUiState,
    focusRequesterMap: MutableMap<TelevisionLanguage, FocusRequester>,
) {
    val language = languageState.value ?: return
    if (uiState.selectedCategory != TelevisionCategory.Language) return
    if (uiState.selectedLanguage != language) return
    // Retry a few times, since the language item may not be attached yet.
    repeat(8) { attempt ->
        val success = runCatching {
            focusRequesterMap.getOrPut(language) { FocusRequester() }.requestFocus()
        }.isSuccess
        if (success) {
            languageState.value = null
            return
        }
        // Waits 24 ms after the first miss and 16 ms after later ones, so eight misses take 24 + 7
        // × 16 = 136 ms before giving up.
        delay(if (attempt == 0) 24 else 16)
    }
    languageState.value = null
}
