/*
 * Holds one immutable snapshot of the catch-up screen, with search fields, category, channel and
 * day lists with their selected indices, loaded programmes, loading flags and an error message.
 * Every field has a default, so callers copy only the fields that change.
 */
package com.renlevel.viewModels

import com.renlevel.data.catchup.PremiumCatchupCategory
import com.renlevel.data.catchup.PremiumCatchupChannel
import com.renlevel.data.catchup.PremiumCatchupDay
import com.renlevel.data.catchup.PremiumCatchupItem

data class PremiumCatchupUiState(
    val searchQuery: String = "",
    val searchResults: List<PremiumCatchupItem> = emptyList(),
    val searching: Boolean = false,
    val searchError: String? = null,
    val categories: List<PremiumCatchupCategory> = emptyList(),
    val selectedCategoryIndex: Int = 0,
    val channels: List<PremiumCatchupChannel> = emptyList(),
    val selectedChannelIndex: Int = 0,
    val days: List<PremiumCatchupDay> = emptyList(),
    val selectedDayIndex: Int = 0,
    val items: List<PremiumCatchupItem> = emptyList(),
    val loadingChannels: Boolean = false,
    val loadingGuide: Boolean = false,
    val errorMessage: String? = null
) {
    /**
     * Uses getOrNull, so an empty channel list or an index past its end gives null instead of
     * throwing.
     */
    val selectedChannel: PremiumCatchupChannel?
        get() = channels.getOrNull(selectedChannelIndex)
}
