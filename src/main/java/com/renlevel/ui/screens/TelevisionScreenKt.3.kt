package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionUiState

@Composable
fun RowScope.TelevisionChannelsPane(
    uiState: TelevisionUiState,
    isTablet: Boolean,
    orderedChannels: List<TelevisionChannel>,
    tamilChannels: List<TelevisionChannel>,
    teluguChannels: List<TelevisionChannel>,
    malayalamChannels: List<TelevisionChannel>,
    hindiChannels: List<TelevisionChannel>,
    premiumCategoryKey: String,
    searchableChannelsKey: String,
    primaryLabel: String,
    selectedChannelSourceByKey: Map<String, String>,
    epgRowsByChannelKey: Map<String, TelevisionEpgLookupResult>,
    searchQuery: String,
    appliedSearchQuery: String,
    searchFocusRequester: FocusRequester,
    firstFocusRequester: FocusRequester,
    sideActionFocusRequester: FocusRequester,
    channelsFocusRequester: FocusRequester,
    qualityActionFocusRequester: FocusRequester,
    epgHubFocusRequester: FocusRequester,
    categoryFocusRequesters: List<FocusRequester>,
    channelListState: LazyListState,
    lazyListStatesByCategoryKey: Map<String, LazyListState>,
    channelRowFocusRequesters: Map<String, FocusRequester>,
    focusedChannel: TelevisionChannel?,
    focusedSource: TelevisionChannelSource?,
    focusedEpg: TelevisionEpgLookupResult,
    previewChannel: TelevisionChannel?,
    previewSource: TelevisionChannelSource?,
    previewEpg: TelevisionEpgLookupResult?,
    exoPlayer: Player,
    surfaceResizeMode: TelevisionPlayerAspectMode,
    isPlayerFullscreen: Boolean,
    isPlayerReady: Boolean,
    isBuffering: Boolean,
    playerErrorMessage: String?,
    primaryChannelSubtitle: String,
    onChannelSelected: (TelevisionChannel) -> Unit,
    favouriteChannelKeys: Set<String>,
    onSearchQueryChange: (String) -> Unit,
    onSearchSubmitted: (String) -> Unit,
    onPremiumRefreshClick: (String?) -> Unit,
    onPreviewActionClick: (TelevisionChannel?) -> Unit,
    onPreviewSecondaryActionClick: (TelevisionChannel?) -> Unit,
    onEpgChannelRequested: (TelevisionChannel) -> Unit,
    onResetPlayer: (Boolean) -> Unit,
    onChannelFavouriteToggled: (TelevisionChannel, Boolean) -> Unit,
    onCategorySelected: (TelevisionCategory) -> Unit,
    onLanguageSelected: (TelevisionLanguage) -> Unit,
    onSettingsClick: () -> Unit,
    onCurrentlyWatchingClick: () -> Unit,
    onFavouritesClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onCustomClick: () -> Unit,
    onPayPerViewClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onCycleChannelSourceRequested: () -> Unit,
    onChannelSourceSelected: (TelevisionChannel, String, Boolean) -> Unit,
    onProgramRequested: (TelevisionChannel, Int) -> Unit,
    onGuidePageSelected: (Int) -> Unit,
    onOpenChannelGuide: (TelevisionChannel) -> Unit,
    onChannelGuideOpened: () -> Unit,
    onChannelGuideRequested: () -> Unit,
    onLoadChannelGuide: (TelevisionChannel) -> Unit,
    onRetryClick: () -> Unit,
    onPasswordCancelled: () -> Unit,
    onPasswordDismissed: () -> Unit,
    onInfoDismissed: () -> Unit,
    onPasswordSubmitted: (String) -> Unit,
    onPasswordChanged: (String) -> Unit
) {
    // The list column and the preview pane share the row by weight: 1.35 to 1.62 on tablets, 1.16
    // to 1.34 otherwise.
    Column(
        modifier = Modifier
            .weight(if (isTablet) 1.35f else 1.16f)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The search field is shown only in the Premium category.
        if (uiState.selectedCategory == TelevisionCategory.Premium) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Leaving the field moves focus either to the side action button or back to the
                // selected category tab.
                television_channel_search_field(
                    searchQuery,
                    appliedSearchQuery,
                    searchFocusRequester,
                    onSearchQueryChange,
                    { sideActionFocusRequester.requestFocus() },
                    null,
                    { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
                    onCycleChannelSourceRequested,
                    onSearchSubmitted,
                    "Search channels and epg",
                    0,
                    Modifier.weight(1f)
                )
            }
        }

        val showInlineRefreshButton = uiState.selectedCategory == TelevisionCategory.CurrentlyWatching
        val sideRefreshAction = when (uiState.selectedCategory) {
            TelevisionCategory.CurrentlyWatching -> onCurrentlyWatchingClick
            else -> null
        }

        // The channel list is shown alone, or beside the side action button in Currently Watching.
        val channelListContent: @Composable () -> Unit = {
            TelevisionChannelListContent(
                uiState,
                isTablet,
                orderedChannels,
                tamilChannels,
                teluguChannels,
                malayalamChannels,
                hindiChannels,
                premiumCategoryKey,
                searchableChannelsKey,
                primaryLabel,
                selectedChannelSourceByKey,
                appliedSearchQuery,
                firstFocusRequester,
                sideActionFocusRequester,
                channelsFocusRequester,
                searchFocusRequester,
                qualityActionFocusRequester,
                channelListState,
                lazyListStatesByCategoryKey,
                channelRowFocusRequesters,
                focusedChannel,
                previewChannel,
                primaryChannelSubtitle,
                favouriteChannelKeys,
                onChannelSelected,
                onChannelFavouriteToggled,
                onCategorySelected,
                onLanguageSelected,
                onSettingsClick,
                onCurrentlyWatchingClick,
                onFavouritesClick,
                onPremiumClick,
                onCustomClick,
                onPayPerViewClick,
                onRefreshClick,
                onProgramRequested,
                onGuidePageSelected,
                onChannelSourceSelected,
                onRetryClick,
                onPasswordCancelled,
                onPasswordDismissed,
                onInfoDismissed,
                onPasswordSubmitted,
                onPasswordChanged
            )
        }

        // clip comes before background so the fill follows the 24dp rounded corners. The border
        // uses the same shape so its outline matches the clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(24.dp))
        ) {
            // Both conditions hold only in Currently Watching. The refresh button then sits left
            // of the list, and the list takes the remaining width through weight(1f).
            if (showInlineRefreshButton && sideRefreshAction != null) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    television_premium_refresh_button(
                        sideActionFocusRequester,
                        null,
                        null,
                        null,
                        sideRefreshAction,
                        { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
                        onCycleChannelSourceRequested,
                        onPremiumRefreshClick
                    )

                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    ) {
                        channelListContent()
                    }
                }
            } else {
                channelListContent()
            }
        }
    }

    // The preview is treated as playing only when the player wants to play, is ready or not
    // buffering, and has no error message. The inline preview surface is shown only while the
    // player is not fullscreen.
    television_preview_pane(
        focusedChannel,
        focusedSource,
        focusedEpg.epg,
        uiState.isEpgLoading,
        exoPlayer,
        surfaceResizeMode,
        !isPlayerFullscreen,
        exoPlayer.playWhenReady && (isPlayerReady || !isBuffering) && playerErrorMessage == null,
        playerErrorMessage,
        qualityActionFocusRequester,
        epgHubFocusRequester,
        onPreviewActionClick,
        onPreviewSecondaryActionClick,
        {
            // Guide action: if EPG rows for the focused channel are already held, open its guide
            // directly. Otherwise ask for them to be loaded. With no focused channel and an empty
            // list, focus goes back to the category tab so it is not left on a pane with nothing
            // to act on. With no focused channel and a non-empty list, nothing happens.
            val current = focusedChannel
            if (current != null && epgRowsByChannelKey.containsKey(current.channelKey)) {
                onOpenChannelGuide(current)
                onChannelGuideOpened()
            } else if (current != null) {
                onLoadChannelGuide(current)
                onChannelGuideRequested()
            } else if (orderedChannels.isEmpty()) {
                // Category tab requesters are indexed by enum ordinal. getOrNull makes a missing
                // requester a no-op instead of an IndexOutOfBoundsException.
                categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus()
            }
        },
        { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
        {
            // If no source has been chosen for the focused channel, only the EPG channel request
            // is made. Otherwise the stored source is selected again, with true passed as the
            // third argument.
            focusedChannel?.let { current ->
                val sourceKey = selectedChannelSourceByKey[current.channelKey]
                if (sourceKey == null) {
                    onEpgChannelRequested(current)
                } else {
                    onChannelSourceSelected(current, sourceKey, true)
                }
            }
        },
        { onResetPlayer(true) },
        Modifier.weight(if (isTablet) 1.62f else 1.34f)
    )
}

/**
 * Records the focused channel and source so focus can be restored later. lastChannelKey and the
 * source map are always written. The per-category key, source and index are also written for every
 * category except PayPerView. In the Language category they go to the slot of the selected
 * language.
 */
fun saveChannelFocus(
    focusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    selectedChannelSourceByKey: SnapshotStateMap<String, String>,
    channel: TelevisionChannel,
    absoluteIndex: Int,
    source: TelevisionChannelSource
) {
    val key = channel.channelKey
    val sourceKey = source.sourceKey
    focusMemory.lastChannelKey = key
    // The map is keyed by channel only, so this choice replaces any earlier source for the channel
    // in every category. Writing to a SnapshotStateMap also triggers recomposition of the readers.
    selectedChannelSourceByKey[channel.channelKey] = sourceKey
    when (uiState.selectedCategory) {
        TelevisionCategory.CurrentlyWatching -> {
            focusMemory.currentlyWatchingChannelKey = key
            focusMemory.currentlyWatchingSourceKey = sourceKey
            focusMemory.currentlyWatchingChannelIndex = absoluteIndex
        }

        TelevisionCategory.Favourites -> {
            focusMemory.favouritesChannelKey = key
            focusMemory.favouritesSourceKey = sourceKey
            focusMemory.favouritesChannelIndex = absoluteIndex
        }

        TelevisionCategory.Premium -> {
            focusMemory.premiumChannelKey = key
            focusMemory.premiumSourceKey = sourceKey
            focusMemory.premiumChannelIndex = absoluteIndex
        }

        TelevisionCategory.Custom -> {
            focusMemory.customChannelKey = key
            focusMemory.customSourceKey = sourceKey
            focusMemory.customChannelIndex = absoluteIndex
        }

        // PayPerView has no per-category slot, so only the shared entries above are updated.
        TelevisionCategory.PayPerView -> Unit
        TelevisionCategory.Language -> {
            // This when covers all four languages. Adding a language without a matching focus slot
            // here is a compile error.
            when (uiState.selectedLanguage) {
                TelevisionLanguage.Tamil -> {
                    focusMemory.tamilChannelKey = key
                    focusMemory.tamilSourceKey = sourceKey
                    focusMemory.tamilChannelIndex = absoluteIndex
                }

                TelevisionLanguage.Telugu -> {
                    focusMemory.teluguChannelKey = key
                    focusMemory.teluguSourceKey = sourceKey
                    focusMemory.teluguChannelIndex = absoluteIndex
                }

                TelevisionLanguage.Malayalam -> {
                    focusMemory.malayalamChannelKey = key
                    focusMemory.malayalamSourceKey = sourceKey
                    focusMemory.malayalamChannelIndex = absoluteIndex
                }

                TelevisionLanguage.Hindi -> {
                    focusMemory.hindiChannelKey = key
                    focusMemory.hindiSourceKey = sourceKey
                    focusMemory.hindiChannelIndex = absoluteIndex
                }
            }
        }
    }
}
