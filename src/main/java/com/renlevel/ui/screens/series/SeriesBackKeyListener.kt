/*
 * Handles Back and Escape key-down events for the series screen as a key-event callback. Each
 * accepted press sets lastBackPressTime to a deadline 300 ms ahead, and any press before that
 * deadline is consumed without action. The real back handling runs in a coroutine on the supplied
 * scope, where a SeriesHandleBack is built from every piece of screen state this listener holds
 * and its run is called.
 */
package com.renlevel.ui.screens.series

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementing the function type (KeyEvent) -> Boolean lets an instance be passed wherever such a
 * handler lambda is accepted. A true result marks the event as consumed.
 */
internal class SeriesBackKeyListener(
    private val lastBackPressTime: MutableLongState,
    private val scope: CoroutineScope,
    private val seriesMap: Map<SeriesItem, VodItem>,
    private val progressMap: SnapshotStateMap<String, Float>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val selectedSeason: MutableState<String>,
    private val selectedEpisode: MutableState<Int>,
    private val onBack: () -> Unit,
    private val listState: LazyListState,
    private val focusedItem: MutableState<SeriesItem?>,
    private val bannerFocusRef: SeriesBannerFocusRef,
    private val visibleState: MutableState<Int>,
    private val focusRequester: FocusRequester,
    private val focusIndex: MutableIntState,
    private val onDismiss: () -> Unit,
    private val backState: MutableState<SeriesBackState>,
    private val errorMessage: MutableState<String?>,
    private val widgetSlots: SeriesWidgetSlots
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down counts, so the key-up of the same Back press returns false and is left to
        // other handlers.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        if (event.key != Key.Back && event.key != Key.Escape) {
            return false
        }
        // Swallow repeated back presses within the 300 ms debounce window
        val now = SystemClock.elapsedRealtime()
        // lastBackPressTime holds a deadline, not a press time. For example, a press at 1000 ms
        // stores 1300, so a second press at 1200 is consumed here while one at 1300 gets through.
        if (now < lastBackPressTime.longValue) {
            return true
        }
        lastBackPressTime.longValue = SystemClock.elapsedRealtime() + 300L
        scope.launch {
            SeriesHandleBack(
                seriesMap = seriesMap,
                progressMap = progressMap,
                focusCoordinator = focusCoordinator,
                selectedSeason = selectedSeason,
                selectedEpisode = selectedEpisode,
                scope = scope,
                onBack = onBack,
                listState = listState,
                focusedItem = focusedItem,
                bannerFocusRef = bannerFocusRef,
                visibleState = visibleState,
                focusRequester = focusRequester,
                focusIndex = focusIndex,
                onDismiss = onDismiss,
                backState = backState,
                errorMessage = errorMessage,
                widgetSlots = widgetSlots
            ).run()
        }
        // This returns true before the launched coroutine finishes, so the event counts as
        // consumed whatever SeriesHandleBack later does.
        return true
    }
}
