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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionUiState

// Category column of the television screen: lays out the content for the selected category,
// i.e. the language rail, the premium, favourite and custom group lists and empty placeholders.
@Composable
fun RowScope.TelevisionCategoryColumn(
    isUiReady: Boolean,
    uiState: TelevisionUiState,
    languageOptions: List<TelevisionLanguage>,
    premiumGroupIds: List<String>,
    selectedPremiumGroupId: String?,
    markedPremiumGroupIds: Set<String>,
    favouriteGroupIds: List<String>,
    selectedFavouriteGroupId: String?,
    customGroupIds: List<String>,
    selectedCustomGroupId: String?,
    premiumGroupCounts: Map<String, Int>,
    favouriteGroupCounts: Map<String, Int>,
    customGroupCounts: Map<String, Int>,
    channelFocusRequesters: List<FocusRequester>,
    searchText: String,
    appliedSearchText: String,
    searchFocusRequester: FocusRequester,
    groupsFocusRequester: FocusRequester,
    liveFocusRequester: FocusRequester,
    categoryPickerFocusRequester: FocusRequester,
    channelsFocusRequester: FocusRequester,
    onSearchTextChange: (String) -> Unit,
    onSearchSubmit: (String) -> Unit,
    onLanguageClick: (TelevisionLanguage) -> Unit,
    onGroupLongClick: (String) -> Unit,
    onGroupClick: (String) -> Unit,
    onChannelFocused: (String) -> Unit,
    onChannelContextRequested: (String) -> Unit,
    onLanguageFocused: (TelevisionLanguage) -> Unit,
    onLanguageSelected: (TelevisionLanguage) -> Unit,
    onPremiumGroupFocused: (String) -> Unit,
    onPremiumGroupSelected: (String) -> Unit,
    onPremiumGroupPointerSelected: (String) -> Unit,
    onPremiumGroupLongClick: (String) -> Unit,
    onFavouriteGroupFocused: (String) -> Unit,
    onCustomGroupFocused: (String) -> Unit,
    onSearchCleared: () -> Unit,
    onRefreshPremium: () -> Unit,
    onRefreshFavourites: () -> Unit,
    onRefreshCustom: () -> Unit,
    onLanguageRailEmpty: (String) -> Unit,
    onOpenFavouritesRequested: () -> Unit,
    onCategoryPickerOpened: () -> Unit,
    onSearchExitRequested: () -> Unit,
    onPremiumSearchExitRequested: () -> Unit,
    onReturnRequested: () -> Unit,
    onRailEntryFocused: () -> Unit,
    onLanguageReturnRequested: () -> Unit,
    onFavouriteReturnRequested: () -> Unit,
    languageFocusRequesterFor: (TelevisionLanguage) -> FocusRequester,
    groupFocusRequesterFor: (String) -> FocusRequester,
) {
    // Returning before the Column is emitted leaves out its weight(0.95f) slot, so the other
    // children of the row share the whole width and none of the focus targets below exist yet.
    if (!isUiReady) return

    // The weight is relative to the other weighted children of the row. Next to a sibling of
    // weight 1f, this column gets 0.95 / 1.95, about 49% of the remaining width.
    Column(
        modifier = Modifier
            .weight(0.95f)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The search row and the refresh button only appear in Premium mode. In every other mode
        // the bordered panel below takes the full height of the column.
        if (uiState.selectedMode == TelevisionCategory.Premium) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Moving down from the search field goes into the group list under it.
                val onSearchDown: () -> Unit = if (uiState.selectedMode == TelevisionCategory.Premium) {
                    { groupsFocusRequester.requestFocus() }
                } else {
                    { channelsFocusRequester.requestFocus() }
                }
                // Moving right goes to the first listed channel. When no channel is listed,
                // firstOrNull gives null and focus stays where it is.
                val onSearchRight: () -> Unit = {
                    if (uiState.selectedMode != TelevisionCategory.CurrentlyWatching) {
                        channelFocusRequesters.firstOrNull()?.requestFocus()
                    }
                }
                val onSearchExit = if (uiState.selectedMode == TelevisionCategory.Premium) {
                    onPremiumSearchExitRequested
                } else {
                    onSearchExitRequested
                }
                // These arguments are positional, so their order has to match the parameter list;
                // swapping two lambdas of the same type, such as onSearchDown and onSearchRight,
                // would still compile but move focus the wrong way.
                TelevisionChannelSearchField(
                    searchText,
                    appliedSearchText,
                    searchFocusRequester,
                    onSearchTextChange,
                    onCategoryPickerOpened,
                    onSearchDown,
                    onSearchRight,
                    onSearchExit,
                    onSearchSubmit,
                    "Search Categories",
                    0,
                    Modifier.weight(1f),
                )

                if (uiState.selectedMode == TelevisionCategory.Premium) {
                    // The refresh button can hand focus to the first premium group. With an empty
                    // group list this stays null, so no requester is created for a group that does
                    // not exist.
                    val premiumRefreshFocusGroupId = premiumGroupIds.firstOrNull()
                    val premiumRefreshFocusRequester = premiumRefreshFocusGroupId?.let {
                        groupFocusRequesterFor(it)
                    }
                    TelevisionPremiumRefreshButton(
                        groupsFocusRequester,
                        searchFocusRequester,
                        channelsFocusRequester,
                        premiumRefreshFocusRequester,
                        onRefreshPremium,
                        {
                            if (uiState.selectedMode != TelevisionCategory.CurrentlyWatching) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onReturnRequested,
                        onGroupClick,
                    )
                }
            }
        }

        // Modifier order matters here. Clipping before background keeps the fill inside the 24dp
        // corners, the border uses the same shape, and padding comes last so it insets the content
        // and not the border. With weight(1f), this panel takes all the height left after the
        // search row and the 8dp gap.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF0B0D10))
                .border(
                    width = 1.dp,
                    color = Color.White.copy(alpha = 0.08f),
                    shape = RoundedCornerShape(24.dp),
                )
                .padding(14.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            when (uiState.selectedMode) {
                // This mode has no content in the panel, so it holds nothing that can take focus.
                TelevisionCategory.CurrentlyWatching -> {
                    Box(modifier = Modifier.fillMaxSize())
                }

                TelevisionCategory.Language -> {
                    val selectedLanguage = uiState.selectedLanguage
                    // There is one requester per language option, built in the same order, so the
                    // rail item at index i pairs with languageOptions[i].
                    val languageFocusRequesters = languageOptions.map { languageFocusRequesterFor(it) }
                    // Number of channels known for every language, including languages without channels.
                    val languageChannelCounts = TelevisionLanguage.entries.associateWith { language ->
                        uiState.channelsByLanguage[language].orEmpty().size
                    }
                    TelevisionLanguageRail(
                        languageOptions,
                        selectedLanguage,
                        languageFocusRequesters,
                        languageChannelCounts,
                        onLanguageFocused,
                        onLanguageSelected,
                        {
                            if (uiState.selectedMode != TelevisionCategory.CurrentlyWatching) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onCategoryPickerOpened,
                        onRailEntryFocused,
                        onReturnRequested,
                        onLanguageClick,
                    )
                }

                TelevisionCategory.Favourites -> {
                    // The requesters are built in favouriteGroupIds order, so each index lines up
                    // with its group id.
                    val favouriteFocusRequesters = favouriteGroupIds.map { groupFocusRequesterFor(it) }
                    TelevisionGroupsRailList(
                        favouriteGroupIds,
                        selectedFavouriteGroupId,
                        favouriteFocusRequesters,
                        groupsFocusRequester,
                        searchFocusRequester,
                        channelsFocusRequester,
                        favouriteGroupCounts,
                        onFocused = onFavouriteGroupFocused,
                        onRefreshRequested = onRefreshFavourites,
                        onRightRequested = {
                            if (uiState.selectedMode != TelevisionCategory.CurrentlyWatching) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onLeftRequested = onCategoryPickerOpened,
                        onBackRequested = onRailEntryFocused,
                        onUpRequested = onReturnRequested,
                        onItemLongClick = onGroupLongClick,
                        onItemClick = onGroupClick,
                        showEpgProgress = false,
                        isUserGroupList = true,
                        allowGroupEditing = true,
                    )
                }

                // Premium passes its arguments positionally, including the marked ids and separate
                // selected and pointer-selected callbacks. The order must follow the parameter
                // list, unlike the named arguments used for Favourites and Custom.
                TelevisionCategory.Premium -> {
                    val premiumFocusRequesters = premiumGroupIds.map { groupFocusRequesterFor(it) }
                    TelevisionGroupsRailList(
                        premiumGroupIds,
                        selectedPremiumGroupId,
                        premiumFocusRequesters,
                        groupsFocusRequester,
                        searchFocusRequester,
                        channelsFocusRequester,
                        premiumGroupCounts,
                        markedPremiumGroupIds,
                        onPremiumGroupFocused,
                        onPremiumGroupSelected,
                        onPremiumGroupPointerSelected,
                        onPremiumGroupLongClick,
                        onRefreshPremium,
                        {
                            // With an applied search that found nothing, go back to the search field.
                            if (appliedSearchText.isNotEmpty() && channelFocusRequesters.isEmpty()) {
                                searchFocusRequester.requestFocus()
                            } else if (uiState.selectedMode == TelevisionCategory.Premium) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onCategoryPickerOpened,
                        onRailEntryFocused,
                        onReturnRequested,
                        onGroupLongClick,
                        onGroupClick,
                        false,
                    )
                }

                TelevisionCategory.Custom -> {
                    // The requesters are built in customGroupIds order, so each index lines up
                    // with its group id.
                    val customFocusRequesters = customGroupIds.map { groupFocusRequesterFor(it) }
                    TelevisionGroupsRailList(
                        customGroupIds,
                        selectedCustomGroupId,
                        customFocusRequesters,
                        groupsFocusRequester,
                        searchFocusRequester,
                        channelsFocusRequester,
                        customGroupCounts,
                        onFocused = onCustomGroupFocused,
                        onRefreshRequested = onRefreshCustom,
                        onRightRequested = {
                            if (uiState.selectedMode != TelevisionCategory.CurrentlyWatching) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onLeftRequested = onCategoryPickerOpened,
                        onBackRequested = onRailEntryFocused,
                        onUpRequested = onReturnRequested,
                        onItemLongClick = onGroupLongClick,
                        onItemClick = onGroupClick,
                        showEpgProgress = false,
                        isUserGroupList = true,
                        allowGroupEditing = true,
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                // Like CurrentlyWatching, this mode leaves the panel empty, with no focus targets
                // inside it.
                TelevisionCategory.PayPerView -> {
                    Box(modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}
