/*
 * Clears the loading and restoring flags after the item list changes. It then logs the new item
 * count, the selected date index and the first item's key, which is null when the list is empty.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.viewModels.ChannelProgramsUiState

internal suspend fun logItemsChanged(
    isLoading: MutableState<Boolean>,
    isRestoring: MutableState<Boolean>,
    uiState: State<ChannelProgramsUiState>,
) {
    isLoading.value = false
    isRestoring.value = false
    Log.d(
        "ChannelProgramsFocus",
        "itemsChanged size=${uiState.value.items.size} selectedDate=${uiState.value.selectedDateIndex} firstKey=${uiState.value.items.firstOrNull()?.let(::programKey)}",
    )
}
