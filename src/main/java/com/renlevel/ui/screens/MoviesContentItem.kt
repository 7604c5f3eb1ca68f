package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope

// Lazy list item that wraps a titled movies section row around its content.
class MoviesContentItem(val uiState: MoviesUiState, val stateB: MutableState<Any?>, val stateC: MutableState<Any?>,
    val stateD: MutableState<Any?>, val stateE: MutableState<Any?>, val stateF: MutableState<Any?>,
    val stateG: MutableState<Any?>, val stateH: MutableState<Any?>, val stateJ: MutableState<Any?>,
    val stateK: MutableState<Any?>, val stateL: MutableState<Any?>, val listState: LazyListState,
    val stateN: MutableState<Any?>, val onAction: (Any?) -> Unit, val scope: CoroutineScope,
    val prefs: AppPrefs, val context: Context, val repository: FavouritesRepository,
    val callback: (Any?, Any?) -> Unit, val listState2: LazyListState,
    val coordinator: HomeFocusCoordinator, val onDismiss: () -> Unit, val items: List<Any?>,
    val bannerRef: BannerFocusRef, val mapC: Map<Any?, Any?>, val listState3: LazyListState,
    val mapE: Map<Any?, Any?>, val stateF2: MutableState<Any?>, val stateG2: MutableState<Any?>,
    val stateH2: MutableState<Any?>, val snapshotMap: SnapshotStateMap<Any?, Any?>,
    val stateK2: MutableState<Any?>, val stateL2: MutableState<Any?>) {
    /**
     * Draws the section header and passes every state, list state and callback through unchanged,
     * so this item holds no state of its own.
     */
    @Composable operator fun invoke(itemScope: LazyItemScope) {
        // The header title is read from movies2024, so it follows that section's state.
        MoviesSectionRow(uiState.movies2024.title) {
            // The argument order must match MoviesSectionContent's parameters; many share the type
            // MutableState<Any?>, so a swapped pair still compiles.
            MoviesSectionContent(uiState, stateB, stateC, stateD, stateE, stateF, stateG, stateH, stateJ, stateK, stateL, listState, stateN, onAction, scope, prefs, context, repository, callback, listState2, coordinator, onDismiss, items, bannerRef, mapC, listState3, mapE, stateF2, stateG2, stateH2, snapshotMap, stateK2, stateL2)
        }
    }
}
