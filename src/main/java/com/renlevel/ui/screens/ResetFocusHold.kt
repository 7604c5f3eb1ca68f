package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Vraag na een korte pauze opnieuw focus aan en zet de vlag daarna terug.
internal suspend fun resetFocusHold(visibleState: MutableState<Boolean>, items: List<FavouriteUiItem>, filterState: MutableState<String>, selectedState: MutableState<Int>, focusState: MutableState<Boolean>) {
    if (visibleState.value == false) return
    delay(40L)
    requestSelectedTabFocusImmediately(items, filterState, selectedState, focusState)
    // Cleared only after the 40 ms pause and focus request; a false flag exits at once.
    visibleState.value = false
}
