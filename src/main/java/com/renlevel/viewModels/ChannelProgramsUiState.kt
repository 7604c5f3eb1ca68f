package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupLanguage

/**
 * All fields are val, so each change needs a new instance, usually via copy().
 */
data class ChannelProgramsUiState(
    val isLoading: Boolean,
    val channelName: String,
    val channelId: String,
    val selectedLanguage: CatchupLanguage,
    val dates: ArrayList<*>,
    val selectedDateIndex: Int,
    val items: List<*>,
    val errorMessage: String?,
    val favouriteIds: Set<*>,
    val favouriteLoadingIds: Set<*>,
    val favouriteMessage: String?,
)
