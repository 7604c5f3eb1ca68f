package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState
import com.renlevel.viewModels.TelevisionViewModel

// ═════════════════════════════════════════════════════════════════════════════
// TELEVISION SCREEN
// ═════════════════════════════════════════════════════════════════════════════
// Wires the view model's actions into remembered callbacks and hands them to the screen content.
@Composable
fun TelevisionScreen(
    viewModel: TelevisionViewModel,
    onPlayChannel: (TelevisionChannel) -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    channelGridFocusRequesterIndex: Int,
    preserveChannelFocusOnReturn: Boolean,
    channelItemCount: Int,
    onChannelFocused: ((Int) -> Unit)?,
    onOpenFavouritePlayer: ((TelevisionChannel) -> Unit)?
) {
    // Every emission of uiState recomposes the screen with the new snapshot.
    val ui by viewModel.uiState.collectAsState()

    // Keyed on Unit, this runs once each time the screen enters composition. A later change of
    // viewModel does not run it again.
    LaunchedEffect(Unit) {
        viewModel.loadTvFavouriteCategories()
    }

    // Each callback is remembered keyed on viewModel, so it is rebuilt only when the view model
    // changes. Ui state updates alone never produce new callbacks, which keeps the content's
    // parameters stable.
    val onSelectCountFilter        = remember(viewModel) { viewModel::selectCategory }
    val onSelectLanguageFilter     = remember(viewModel) { viewModel::selectLanguage }
    val onUpdateCustomCode         = remember(viewModel) { viewModel::updateCustomCode }
    // The explicit () -> Unit type fixes this reference as a no-argument callback, matching what
    // the content expects. The same applies to the other typed references.
    val onLoadPremiumPlaylist      = remember<() -> Unit>(viewModel) { viewModel::loadPremium }
    val onRefreshCurrentlyWatching = remember(viewModel) { viewModel::refreshCurrentlyWatchingData }
    val onRefreshFavourite         = remember(viewModel) { viewModel::refreshFavouriteData }
    val onSelectFavouriteGroup     = remember(viewModel) { viewModel::selectFavouriteGroup }
    val onRefreshPremium           = remember<() -> Unit>(viewModel) { viewModel::refreshPremiumData }
    val onLoadCustomPlaylist       = remember<() -> Unit>(viewModel) { viewModel::loadCustom }
    val onRefreshCustom            = remember(viewModel) { viewModel::refreshCustomData }
    val onToggleFavourite          = remember(viewModel) { viewModel::toggleFavourite }
    val onClearFavouriteMessage    = remember(viewModel) { viewModel::clearFavouriteMessage }
    val onLoadTvFavouriteCategories = remember(viewModel) { viewModel::loadTvFavouriteCategories }
    val onCreateTvFavouriteCategory = remember(viewModel) { viewModel::createTvFavouriteCategory }
    val onEditTvFavouriteCategory = remember(viewModel) { viewModel::editTvFavouriteCategory }
    val onDeleteTvFavouriteCategory = remember(viewModel) { viewModel::deleteTvFavouriteCategory }
    val onAddFavouriteToCategory  = remember(viewModel) { viewModel::addFavouriteToCategory }
    val onFindEpgForChannel       = remember(viewModel) { viewModel::findEpgForChannel }
    // The page size of 30 is fixed here, so the content gets a no-argument callback. Remembering
    // it keyed on viewModel keeps one lambda instance across recompositions.
    val onLoadMoreEpgPrograms     = remember(viewModel) { { viewModel.loadMoreEpgPrograms(30) } }

    TelevisionScreenContent(
        ui = ui,
        onSelectCategory = onSelectCountFilter,
        onSelectLanguage = onSelectLanguageFilter,
        onUpdateCustomCode = onUpdateCustomCode,
        onLoadPremium = onLoadPremiumPlaylist,
        onRefreshCurrentlyWatching = onRefreshCurrentlyWatching,
        onRefreshFavourite = onRefreshFavourite,
        onSelectFavouriteGroup = onSelectFavouriteGroup,
        onRefreshPremium = onRefreshPremium,
        onLoadCustom = onLoadCustomPlaylist,
        onRefreshCustom = onRefreshCustom,
        onToggleFavourite = onToggleFavourite,
        onClearFavouriteMessage = onClearFavouriteMessage,
        onLoadTvFavouriteCategories = onLoadTvFavouriteCategories,
        onCreateTvFavouriteCategory = onCreateTvFavouriteCategory,
        onEditTvFavouriteCategory = onEditTvFavouriteCategory,
        onDeleteTvFavouriteCategory = onDeleteTvFavouriteCategory,
        onAddFavouriteToCategory = onAddFavouriteToCategory,
        onFindEpgForChannel = onFindEpgForChannel,
        deferredAction = onLoadMoreEpgPrograms,
        onPlayChannel = onPlayChannel,
        onLeftEdgeNavigateToSideMenu = onLeftEdgeToMenu,
        channelGridFocusRequesterIndex = channelGridFocusRequesterIndex,
        preserveChannelFocusOnReturn = preserveChannelFocusOnReturn,
        channelItemCount = channelItemCount,
        onChannelFocused = onChannelFocused,
        onOpenFavouritePlayer = onOpenFavouritePlayer
    )
}

// True when the resolved focus index points at an item of the given list.
fun isFocusIndexValid(
    memory: TelevisionFocusMemory,
    ui: TelevisionUiState,
    uiState: State<TelevisionUiState>,
    items: State<List<*>>
): Boolean {
    val focus = resolveFocusIndex(memory, ui, uiState)
    // The list is read once, so the emptiness and bounds checks see the same list.
    val list = items.value
    // With 3 items, focus 0 to 2 passes; -1 or 3 fails. An empty list always fails.
    return !list.isEmpty() && focus >= 0 && focus < list.size
}
