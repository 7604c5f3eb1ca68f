package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupDate
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.catchup.FocusMemory

/**
 * Immutable snapshot of the catchup screen.
 */
data class CatchupUiState(
    val selectedSection: CatchupSection,
    val selectedLanguage: CatchupLanguage,
    val dates: List<CatchupDate>,
    val selectedDateIndex: Int,
    val channels: List<CatchupChannel>,
    val selectedChannel: CatchupChannel?,
    val episodes: List<CatchupEpisode>,
    val isLoadingChannels: Boolean,
    val isLoadingEpisodesByDate: Boolean,
    val errorMessage: String?,
    val previewTitle: String,
    val previewDescription: String,
    val previewImageUrl: String?,
    val previewTitleLogoUrl: String?,
    val channelsFocusMemory: FocusMemory,
    val hotstarFocusMemory: FocusMemory,
    val seriesFocusMemory: FocusMemory
)
