/*
 * Skips loading programs when the UI state already holds items for this channel and language.
 * Otherwise it logs the channel and the language's cfg value, then asks the view model to load
 * them.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.ChannelProgramsUiState
import com.renlevel.viewModels.ChannelProgramsViewModel

internal suspend fun loadProgramsIfNeeded(
    channelId: String,
    language: CatchupLanguage,
    channelName: String,
    viewModel: ChannelProgramsViewModel,
    uiState: State<ChannelProgramsUiState>,
) {
    // All three checks must pass to skip. An empty item list always leads to a load, even for the
    // same channel and language.
    if (uiState.value.channelId == channelId &&
        uiState.value.selectedLanguage == language &&
        uiState.value.items.isNotEmpty()
    ) {
        Log.d(
            "ChannelProgramsFocus",
            "loadPrograms skipped channel=$channelName channelId=$channelId reason=alreadyLoaded",
        )
        return
    }

    Log.d(
        "ChannelProgramsFocus",
        "loadPrograms channel=$channelName channelId=$channelId language=${language.cfg}",
    )
    viewModel.loadPrograms(
        channelName,
        channelId,
        language,
    )
}
