/*
 * Packs several unrelated Compose and player callbacks into one Function1, dispatching on
 * selector. The three captured values sit in secondArg, thirdArg and firstArg, and each branch
 * casts them and the invocation argument to the types it expects. A mismatched slot or argument
 * therefore fails with ClassCastException at call time, not at construction. The secondary
 * constructors fix the selector and map their named parameters into the right slots. Most branches
 * return Unit; branch 0 returns true and branch 3 returns whatever selectChannel produces.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.viewModels.SearchResultItem
import com.renlevel.viewModels.SearchResultType
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MultiActionLambda(
    val secondArg: Any?,
    val thirdArg: Any?,
    val firstArg: Any?,
    val selector: Int
) : Function1<Any?, Any?> {
    /**
     * Parameter order differs from slot order: player goes to firstArg, showTrackDialog to
     * secondArg and trackDialogChoices to thirdArg, matching the casts in branch 7.
     */
    constructor(player: Player, showTrackDialog: MutableState<*>, trackDialogChoices: MutableState<*>) : this(showTrackDialog, trackDialogChoices, player, selector = 7)
    /**
     * onValueChange lands in thirdArg, keyboardController in firstArg and controlsVisible in
     * secondArg, as branch 5 reads them.
     */
    constructor(onValueChange: (String) -> Unit, keyboardController: SoftwareKeyboardController?, controlsVisible: MutableState<Boolean>) : this(controlsVisible, onValueChange, keyboardController, selector = 5)
    /**
     * profileTileFocused goes to secondArg, scope to thirdArg and the bring-into-view requester to
     * firstArg, as branch 2 expects.
     */
    constructor(scope: CoroutineScope, profileTileFocused: MutableState<Boolean>, bringIntoViewRequester: BringIntoViewRequester) : this(profileTileFocused, scope, bringIntoViewRequester, selector = 2)
    override fun invoke(arg1: Any?): Any? {
        return when (selector) {
            0 -> {
                val hasSeparateTvUi = secondArg as State<() -> Boolean>
                val searchInputValue = thirdArg as MutableState<*>
                val latestSubtabBringIntoViewRequester = firstArg as FocusRequester
                // Both paths return true, so the caller sees the same result for repeats. Only a
                // non-repeat event can change the top button.
                val isRepeat = arg1 as Boolean
                if (isRepeat) {
                    Log.d("MoviesFocus", "JUST_IN up repeat suppressed")
                    true
                } else {
                    Log.d("MoviesFocus", "JUST_IN up accepted → Latest Movies subtab")
                    // The state holds a function, so the predicate is re-evaluated on every event.
                    // When it returns true, only the log line takes effect.
                    if (!hasSeparateTvUi.value.invoke()) {
                        setMoviesTopButton(
                            searchInputValue,
                            latestSubtabBringIntoViewRequester,
                            MoviesTopButton.Latest
                        )
                    }
                    true
                }
            }
            1 -> {
                val trimmed = secondArg as MutableState<String>
                val onDemandTab = thirdArg as State<OnDemandTab?>
                val addMoviesSubMenu = firstArg as MutableState<AddMoviesSubMenu?>
                val value = arg1 as String
                // The value is stored exactly as received, before the tab check, so it updates on
                // every tab.
                trimmed.value = value
                if (onDemandTab.value == OnDemandTab.AddMovies) {
                    // For example, on the AddMovies tab the inputs "" or "  " select Browse and
                    // "abc" selects SearchMovies. On any other tab the submenu is untouched.
                    addMoviesSubMenu.value = if (value.isBlank()) AddMoviesSubMenu.Browse else AddMoviesSubMenu.SearchMovies
                }
                Unit
            }
            2 -> {
                val profileTileFocused = secondArg as MutableState<Boolean>
                val scope = thirdArg as CoroutineScope
                val c = firstArg as BringIntoViewRequester
                val it = arg1 as FocusState
                // The flag follows every focus change, including losing focus. bringIntoView is a
                // suspend call, so it is launched in the scope and only on gaining focus.
                profileTileFocused.value = it.isFocused
                if (it.isFocused) {
                    scope.launch { c.bringIntoView() }
                }
                Unit
            }
            3 -> {
                val currentPlaylistRecordingChannelId = secondArg as SnapshotStateMap<String, String>
                val screen = thirdArg as TelevisionFocusMemory
                val state = firstArg as TelevisionUiState
                val channel = arg1 as TelevisionChannel
                // The trailing null is passed to selectChannel, and its result becomes this
                // branch's return value.
                selectChannel(currentPlaylistRecordingChannelId, screen, state, channel, null)
            }
            4 -> {
                val onChannelClick = secondArg as ((String) -> Unit)
                val onMovieClick = thirdArg as ((String) -> Unit)
                val onSeriesClick = firstArg as ((String) -> Unit)
                val result = arg1 as SearchResultItem
                when (result.resultType) {
                    SearchResultType.Channel -> onChannelClick(result.id)
                    SearchResultType.Movie -> onMovieClick(result.id)
                    else -> onSeriesClick(result.actorName ?: result.title)
                }
                Unit
            }
            5 -> {
                val state = thirdArg as (String) -> Unit
                val keyboardController = firstArg as SoftwareKeyboardController?
                val controlsVisible = secondArg as MutableState<Boolean>
                val value = arg1 as String
                // Controls are made visible before the value is forwarded. The keyboard is shown
                // only when a controller exists.
                setControlsVisible(controlsVisible, true)
                state(value)
                keyboardController?.show()
                Unit
            }
            6 -> {
                val selectDate = secondArg as List<Any?>
                val onItemGapsPx = thirdArg as List<Any?>
                val onItemClick = firstArg as (() -> Unit)
                val lazyListScope = arg1 as LazyListScope
                // Lazy list keys must be unique, so IndexedKeySelector(28) must yield distinct
                // keys across selectDate. Each row receives its index, the item, the gap list and
                // the shared click callback.
                lazyListScope.itemsIndexed(
                    selectDate,
                    key = IndexedKeySelector(28) as (Int, Any?) -> Any
                ) { index, item ->
                    FullscreenGuideRow(index, item, onItemGapsPx, onItemClick)
                }
                Unit
            }
            7 -> {
                val player = firstArg as Player
                val showTrackDialog = secondArg as MutableState<*>
                val trackDialogChoices = thirdArg as MutableState<*>
                val choice = arg1 as TrackChoice
                // Clearing existing audio overrides first leaves only the chosen track pinned
                // within its group. Any exception from building or applying the parameters is
                // discarded, and the dialog reset below runs either way.
                runCatching {
                    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                        .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                        .addOverride(TrackSelectionOverride(choice.group.mediaTrackGroup, listOf(choice.trackIndex)))
                        .build()
                }
                resetTrackSelection(showTrackDialog, trackDialogChoices)
                Unit
            }
            8 -> {
                val showMessage = secondArg as (String?) -> Unit
                val setPendingFavourite = thirdArg as (Any?) -> Unit
                val onFavouriteChanged = firstArg as () -> Unit
                val result = arg1 as FavouriteActionResult
                // The message is shown on both outcomes. Only on success is the pending favourite
                // cleared and the change callback fired.
                showMessage(result.message)
                if (result.success) {
                    setPendingFavourite(null)
                    onFavouriteChanged()
                }
                Unit
            }
            else -> {
                val focusRequesters = secondArg as ArrayList<FocusRequester>
                val index = thirdArg as List<FocusRequester>
                val focusRequester = firstArg as FocusRequester
                val focusProperties = arg1 as FocusProperties
                // The emptiness check reads the secondArg list, but the target is the last element
                // of the thirdArg list. That list must therefore be non-empty whenever the first
                // is, since last() throws on an empty list.
                focusProperties.up = if (!focusRequesters.isEmpty()) {
                    index.last()
                } else {
                    FocusRequester.Cancel
                }
                // Down always goes to the captured requester, whatever the lists hold.
                focusProperties.down = focusRequester
                Unit
            }
        }
    }
}
