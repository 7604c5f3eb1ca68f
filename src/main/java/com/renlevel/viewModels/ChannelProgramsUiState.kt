/*
 * Immutable state for one channel's program list, covering language, dates, items and favourites.
 */
package com.renlevel.viewModels

import com.renlevel.data.catchup.CatchupDate
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.ChannelProgramItem

/**
 * All eleven fields are vals, so any change needs a new instance, such as one made by the
 * generated copy.
 */
data class ChannelProgramsUiState(
    val isLoading: Boolean,
    val channelName: String,
    val channelId: String,
    val selectedLanguage: CatchupLanguage,
    val dates: List<CatchupDate>,
    val selectedDateIndex: Int,
    val items: List<ChannelProgramItem>,
    val errorMessage: String?,
    val favouriteIds: Set<String>,
    val favouriteLoadingIds: Set<String>,
    val favouriteMessage: String?,
)
