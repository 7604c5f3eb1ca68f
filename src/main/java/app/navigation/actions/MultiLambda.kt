/*
 * A single function object with three behaviours, picked by mode, that reinterprets its generic
 * slots for each one. Mode 0 registers a MenuResumeObserver on a lifecycle and returns the
 * MainShellOnDispose value built from that owner and observer. Mode 1 fills a lazy grid with the
 * popular catchup programs read from a UI state. Any other mode fills the grid with
 * continue-watching items. The meaning of each slot depends on the mode, so a slot of the wrong
 * type fails with ClassCastException only when invoke runs.
 */
package app.navigation.actions

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import app.dispatch.ItemKeyLambda
import com.renlevel.ui.navigation.MainShellOnDispose
import com.renlevel.ui.screens.catchup.PopularCatchupContentType
import com.renlevel.ui.screens.catchup.PopularCatchupItemContent
import com.renlevel.ui.screens.catchup.PopularCatchupItemKey
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingContentType
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingItemContent
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingItemKey
import com.renlevel.viewModels.PopularCatchupProgramsUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Every slot is stored untyped. invoke casts each one to the type its mode expects.
 */
class MultiLambda private constructor(
    val mode: Int,
    val owner: Any?,
    val state1: MutableState<*>,
    val state2: MutableState<*>,
    val state3: MutableState<*>,
    val holder: Any?,
    val label: Any?,
    val action: Any?,
    val scope: Any?,
    val callback: Any?
) : (Any?) -> Any? {

    /**
     * Builds mode 0. Here state1 is the selected menu item and state2 the callback. state3,
     * holder, label, action, scope and callback become the counters for ordinals 8, 3, 9, 5, 7 and
     * 6 in that order.
     */
    constructor(
        owner: LifecycleOwner,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        holder: MutableState<*>,
        label: MutableState<*>,
        action: MutableState<*>,
        scope: MutableState<*>,
        callback: MutableState<*>
    ) : this(0, owner, state1, state2, state3, holder, label, action, scope, callback)

    /**
     * Takes the mode explicitly. callback is typed as a Function, which fits mode 1 (cast to
     * Function2) and the other modes (cast to Function1).
     */
    constructor(
        owner: Any?,
        holder: Any?,
        label: Any?,
        state1: MutableState<*>,
        state2: MutableState<*>,
        action: Any?,
        scope: Any?,
        callback: Function<*>,
        state3: MutableState<*>,
        mode: Int
    ) : this(mode, owner, state1, state2, state3, holder, label, action, scope, callback)

    /**
     * In mode 0, p1 is not used. In the other modes, p1 must be the LazyGridScope that receives
     * the items.
     */
    override fun invoke(p1: Any?): Any? {
        // Mode 0 is a DisposableEffect body; the other modes fill a LazyVerticalGrid
        return when (mode) {
            0 -> {
                val lifecycleOwner = owner as androidx.lifecycle.LifecycleOwner
                val observer = MenuResumeObserver(
                    menuItemState = state1,
                    callbackState = state2,
                    ordinal8Counter = state3,
                    ordinal3Counter = holder as MutableState<*>,
                    ordinal9Counter = label as MutableState<*>,
                    ordinal5Counter = action as MutableState<*>,
                    ordinal7Counter = scope as MutableState<*>,
                    ordinal6Counter = callback as MutableState<*>
                )
                // The observer is added before the disposal value is built, and both steps use the
                // same owner and observer instances.
                lifecycleOwner.lifecycle.addObserver(observer)
                MainShellOnDispose(lifecycleOwner, observer)
            }
            1 -> {
                val uiState = owner as State<*>
                val stateMap = holder as SnapshotStateMap<*, *>
                val text = label as String
                val onAction = action as Function0<*>
                val coroutineScope = scope as CoroutineScope
                val onItemAction = callback as Function2<*, *, *>
                val grid = p1 as LazyGridScope
                // The programs list is read once per invoke, and its size becomes the item count
                // for the grid.
                val programs = (uiState.value as PopularCatchupProgramsUiState).programs
                // The argument 16 is passed through unchanged. It selects which ItemKeyLambda is
                // used to form the keys.
                val keyLambda = ItemKeyLambda(16)
                // The key, contentType and itemContent factories all receive the same list, so
                // each index refers to the same program in all three.
                grid.items(
                    count = programs.size,
                    key = PopularCatchupItemKey(keyLambda, programs),
                    contentType = PopularCatchupContentType(programs),
                    itemContent = PopularCatchupItemContent(
                        programs,
                        stateMap,
                        text,
                        state1,
                        state2,
                        onAction,
                        uiState,
                        coroutineScope,
                        onItemAction,
                        state3
                    )
                )
                // Grid-building modes return Unit; only mode 0 returns a meaningful value.
                Unit
            }
            else -> {
                // The list in owner is used directly, so the item count equals items.size at the
                // moment of the call.
                val items = owner as List<*>
                val focusRequester = holder as FocusRequester
                val stateMap = label as SnapshotStateMap<*, *>
                val indexState = action as MutableIntState
                val secondIndexState = scope as MutableIntState
                val onItemAction = callback as Function1<*, *>
                val grid = p1 as LazyGridScope
                // Uses 17 here instead of 16, so the continue-watching keys come from a different
                // ItemKeyLambda.
                val keyLambda = ItemKeyLambda(17)
                grid.items(
                    count = items.size,
                    key = ContinueWatchingItemKey(keyLambda, items),
                    contentType = ContinueWatchingContentType(items),
                    itemContent = ContinueWatchingItemContent(
                        items,
                        focusRequester,
                        stateMap,
                        state1,
                        state2,
                        indexState,
                        secondIndexState,
                        onItemAction,
                        state3
                    )
                )
                // Returns Unit, the same as mode 1.
                Unit
            }
        }
    }
}
