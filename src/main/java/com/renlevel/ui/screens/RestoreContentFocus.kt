/*
 * Puts focus back on the content area, trying the last selected section first and then a fixed
 * order of fallback targets.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import kotlinx.coroutines.delay

internal suspend fun restoreContentFocus(
    firstFocusRequester: FocusRequester,
    secondFocusRequester: FocusRequester,
    thirdFocusRequester: FocusRequester,
    fourthFocusRequester: FocusRequester,
    fifthFocusRequester: FocusRequester,
    sixthFocusRequester: FocusRequester,
    seventhFocusRequester: FocusRequester,
    languageFocusRequesters: Map<EinthusanLanguage, FocusRequester>,
    recentFocusRequester: FocusRequester,
    uiState: State<EinthusanUiState>,
    sectionFocusRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    // First wait for the previously selected section's requester to be registered and focused
    val selectedKey = uiState.value.selectedKey
    if (selectedKey != null) {
        // Makes at most 8 attempts with 40 ms between them, up to 320 ms in all. An attempt
        // succeeds only when the key is in the map and requestFocus does not throw. A missing key
        // yields false.
        repeat(8) {
            val attached = runCatching {
                sectionFocusRequesters[selectedKey]?.requestFocus()
                sectionFocusRequesters.containsKey(selectedKey)
            }.getOrDefault(false)
            if (attached) return
            delay(40L)
        }
    }

    // getValue throws if the selected language has no requester, and this call sits outside
    // runCatching.
    val fallbackTargets = listOfNotNull(
        firstFocusRequester,
        secondFocusRequester,
        thirdFocusRequester,
        fourthFocusRequester,
        fifthFocusRequester,
        sixthFocusRequester,
        seventhFocusRequester,
        languageFocusRequesters.getValue(uiState.value.selectedLanguage),
        recentFocusRequester,
    )
    // In each round, any stops at the first requester in list order whose requestFocus does not
    // throw. After 6 failed rounds the function returns with no focus change.
    repeat(6) {
        val focused = fallbackTargets.any { requester ->
            runCatching { requester.requestFocus(); true }.getOrDefault(false)
        }
        if (focused) return
        delay(40L)
    }
}
