/*
 * Draws the movies screen: a dark full-screen backdrop with an ambient glow, a key-intercepting
 * container, and one of three bodies: a loading screen, a retry view, or the browse content.
 * MoviesContent13 takes every piece of state and every callback through its constructor and
 * renders them when invoked as a composable. Remote keys and back presses go through
 * handleMoviesRemoteKey and handleMoviesBack, and both share the same focus, query and timing
 * state. When pendingFavouriteAction holds a value, a confirmation dialog overlays the content.
 * Each dialog button ends in applyMoviesFavouriteAction or closeMoviesFavouriteDialog, and these
 * clear or act on that pending value.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.ManualRetryView
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.ui.util.ProvideAppleTvSnapFling
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own. Every value arrives from the caller, so the MutableState fields are
 * shared with whoever created them, and writes made here are visible there.
 */
class MoviesContent13(
    val query: MutableState<String>,
    val focusKey: MutableState<FocusKey>,
    val focusTrigger: MutableState<Boolean>,
    val onDismiss: () -> Unit,
    val scope: CoroutineScope,
    val movieList: List<*>,
    val focusCoordinator: HomeFocusCoordinator,
    val glowColorState: State<Color>,
    val lastEventTime: MutableLongState,
    val backPressState: MutableState<Boolean>,
    val isLoading: Boolean,
    val uiState: MoviesUiState,
    val retryDismissed: Boolean,
    val onRetry: () -> Unit,
    val suppressBack: Boolean,
    val contentFocusRequester: FocusRequester,
    val listState: LazyListState,
    val columnCount: Int,
    val carouselState: State<*>,
    val contentSlot: (Any?, Any?) -> Unit,
    val onSectionSelect: (ContentSection) -> Unit,
    val selectedSection: ContentSection,
    val bannerFocusRef: Any,
    val sectionItemCounts: Map<ContentSection, Int>,
    val heroListState: LazyListState,
    val sectionOffsets: Map<ContentSection, Int>,
    val heroFocusState: MutableState<Boolean>,
    val sectionFocusState: MutableState<Boolean>,
    val cardFocusState: MutableState<Boolean>,
    val railFocusState: MutableState<Boolean>,
    val scrollToTopState: MutableState<Boolean>,
    val selectedMovieState: MutableState<MoviesPendingMovieFavouriteAction?>,
    val menuVisibleState: MutableState<Boolean>,
    val onMenuAction: () -> Unit,
    val widgetSlots: MoviesWidgetSlots,
    val focusRestoreState: MutableState<Boolean>,
    val bannerVisibleState: MutableState<Boolean>,
    val onFavouriteToggle: (Any) -> Unit,
    val sectionList: List<*>,
    val appPrefs: AppPrefs,
    val context: Context,
    val favouritesRepository: FavouritesRepository,
    val secondRowState: LazyListState,
    val screenTitle: String,
    val trendingRowState: LazyListState,
    val topRatedRowState: LazyListState,
    val genreRowState: LazyListState,
    val onMovieSelect: (Any) -> Unit,
    val onMovieLongPress: (Any) -> Unit,
    val favouritesRowState: LazyListState,
    val bannerFocusRequester: FocusRequester,
    val tabFocusRequester: FocusRequester,
    val watchStateMap: SnapshotStateMap<Any, Any>,
    val searchFocusState: MutableState<Boolean>,
    val sortOrderState: MutableState<Any>,
    val filterState: MutableState<Any>,
    val selectedGenreState: MutableState<Any>,
    val favouriteBusyState: MutableState<Boolean>,
    val pendingFavouriteAction: MutableState<MoviesPendingMovieFavouriteAction?>,
    val onMarkWatched: (Any) -> Unit
) {
    // Calling the instance like a function renders the screen, which lets the caller create it
    // once and compose it with a plain call.
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)), contentAlignment = Alignment.TopStart) {
        // Reading glowColorState.value here recomposes this layer whenever the glow colour
        // changes.
        PosterAmbientGlowLayer(glowColorState.value, null)
        // Remembering the handler keeps one lambda across recompositions until a listed key
        // changes. onPreviewKeyEvent needs a KeyEvent-to-Boolean function, so
        // handleMoviesRemoteKey's result decides whether each key is consumed before the children
        // see it.
        val remote = remember(query, focusKey, focusTrigger, onDismiss, scope, movieList, focusCoordinator) {
            { event: KeyEvent ->
                handleMoviesRemoteKey(
                    event,
                    lastEventTime,
                    scope,
                    query,
                    onDismiss,
                    focusKey,
                    focusTrigger,
                    backPressState,
                    movieList,
                    focusCoordinator,
                )
            }
        }

        // The preview handler sits on this inner Box, so it sees key events before any focused
        // child below it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onPreviewKeyEvent(remote),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branches are tried in order, so loading wins over an error. For example, an error
            // message with retryDismissed true skips the retry view and shows the browse content.
            when {
                isLoading -> MoviesScreen()
                uiState.errorMessage != null && !retryDismissed ->
                    ManualRetryView(
                        modifier = null,
                        message = uiState.errorMessage,
                        onRetry = onRetry,
                    )
                else -> ProvideAppleTvSnapFling {
                    // Most of the shared state is forwarded unchanged, and the same focus, query
                    // and pending-favourite holders are used by the dialog and back handling
                    // below.
                    MoviesBrowseContent(
                        contentFocusRequester, listState, columnCount, carouselState, contentSlot, onSectionSelect,
                        focusKey, focusTrigger, query, onDismiss, selectedSection, scope, focusCoordinator,
                        bannerFocusRef, sectionItemCounts, heroListState, sectionOffsets, uiState, heroFocusState,
                        sectionFocusState, cardFocusState, railFocusState, scrollToTopState, suppressBack,
                        selectedMovieState, menuVisibleState, onMenuAction, widgetSlots, focusRestoreState,
                        bannerVisibleState, onFavouriteToggle, sectionList, appPrefs, context, favouritesRepository,
                        secondRowState, screenTitle, trendingRowState, topRatedRowState, genreRowState,
                        onMovieSelect, onMovieLongPress, favouritesRowState, bannerFocusRequester, tabFocusRequester,
                        backPressState, watchStateMap, searchFocusState, sortOrderState, filterState,
                        selectedGenreState, favouriteBusyState, pendingFavouriteAction,
                    )
                }
            }
            // Reading the value here subscribes this scope, so setting pendingFavouriteAction to
            // null removes the dialog on the next recomposition. The dialog is drawn after the
            // content in the same Box, so it appears on top.
            val pendingFavouriteActionValue = pendingFavouriteAction.value
            if (pendingFavouriteActionValue != null) {
                // The current favourite flag picks the wording. An item already in favourites gets
                // the remove prompt, and any other item gets the add prompt.
                val title = if (pendingFavouriteActionValue.isFavourite) "Remove from favourite?" else "Add to favourite?"
                // Surrounding whitespace is trimmed, and a title that is empty or all spaces falls
                // back to a fixed label. For example, "  " becomes "Selected title".
                val movieName = pendingFavouriteActionValue.movie.title.trim().ifBlank { "Selected title" }
                val confirm = if (pendingFavouriteActionValue.isFavourite) "Remove favourite" else "Add favourite"
                // This local onDismiss shadows the constructor's onDismiss only inside this block.
                // The onBack handler below still uses the screen-level callback.
                val onDismiss = remember(scope, focusKey, focusTrigger, query, focusCoordinator, pendingFavouriteActionValue) {
                    {
                        closeMoviesFavouriteDialog(
                            pendingFavouriteActionValue, pendingFavouriteAction, scope, focusCoordinator,
                            focusKey, focusTrigger, query, watchStateMap,
                        )
                    }
                }
                // Confirming is the only button that passes favouriteBusyState along, so only this
                // path can mark a favourite change as in progress.
                val onConfirm = remember(
                    scope, appPrefs, context, favouritesRepository, pendingFavouriteActionValue,
                    focusKey, focusTrigger, query, focusCoordinator,
                ) {
                    {
                        applyMoviesFavouriteAction(
                            pendingFavouriteActionValue, pendingFavouriteAction, scope, appPrefs, context,
                            favouritesRepository, favouriteBusyState, focusCoordinator, focusKey, focusTrigger,
                            query, watchStateMap,
                        )
                    }
                }
                // Cancel closes the dialog with exactly the same arguments as dismiss, so the two
                // paths restore focus the same way.
                val onCancel = remember(scope, focusKey, focusTrigger, query, focusCoordinator, pendingFavouriteActionValue) {
                    {
                        closeMoviesFavouriteDialog(
                            pendingFavouriteActionValue, pendingFavouriteAction, scope, focusCoordinator,
                            focusKey, focusTrigger, query, watchStateMap,
                        )
                    }
                }
                // The label depends on the movie's current watched flag, so the button always
                // offers the opposite state.
                val watchedText = if (pendingFavouriteActionValue.isWatched) "Mark unwatched" else "Mark watched"
                val onToggleWatched = remember(
                    onMarkWatched, pendingFavouriteActionValue, scope, focusKey, focusTrigger, query, focusCoordinator,
                ) {
                    {
                        // The watched change is started before the dialog closes, and it gets the
                        // movie from the pending value captured when the lambda was remembered.
                        onMarkWatched(pendingFavouriteActionValue.movie)
                        closeMoviesFavouriteDialog(
                            pendingFavouriteActionValue, pendingFavouriteAction, scope, focusCoordinator,
                            focusKey, focusTrigger, query, watchStateMap,
                        )
                    }
                }
                // The dialog's destructive-action slot carries the watched toggle, so it offers
                // three actions besides dismissing: cancel, confirm favourite, and toggle watched.
                ConfirmActionDialog(title = title, message = movieName, dismissText = "Cancel", confirmText = confirm, onDismiss = onDismiss, onConfirm = onConfirm, onCancel = onCancel, showDestructiveAction = true, destructiveActionText = watchedText, onDestructiveAction = onToggleWatched)
            }
            // Reading both values here makes them remember keys, so a focus move or a query edit
            // recomputes hasFocusedItem.
            val focusKeyValue = focusKey.value
            val queryValue = query.value
            // True while a valid item of a non-hero section holds focus.
            val hasFocusedItem = remember(focusKeyValue, queryValue, sectionItemCounts) {
                // Focus in the hero section never counts, whatever its index.
                if (focusKey.value.section != ContentSection.HERO) {
                    // A section missing from the map counts as zero items, so the check fails for
                    // any index.
                    val itemCount = sectionItemCounts[focusKey.value.section] ?: 0
                    // The index must lie in [0, count). With 5 items, index 4 passes, and both 5
                    // and -1 fail.
                    focusKey.value.index >= 0 && focusKey.value.index < itemCount
                } else {
                    false
                }
            }
            // Keyed like the remote handler, and it passes the same shared state to
            // handleMoviesBack.
            val onBack = remember(query, focusKey, focusTrigger, onDismiss, scope, movieList, focusCoordinator) {
                {
                    handleMoviesBack(
                        lastEventTime,
                        scope,
                        query,
                        onDismiss,
                        focusKey,
                        focusTrigger,
                        backPressState,
                        movieList,
                        focusCoordinator,
                    )
                }
            }
            // The handler only takes the back press while an item holds focus and suppressBack is
            // false. Otherwise the press goes to other registered handlers, such as the system's.
            BackHandler(enabled = !suppressBack && hasFocusedItem, onBack = onBack)
        }
        }
    }
}
