/*
 * Renders the Kids Cove row of the series hub as a lazy-list item. It takes the title and at most
 * fifteen items from the hub state's kidsCove block, tags them with the Y2023 section and passes
 * them to SeriesRowSection with five cached callbacks. Each callback is kept in the composer's
 * slot table and rebuilt only when one of its checked inputs changes. This keeps the instances
 * stable for SeriesRowSection. The caches are matched to slots by position inside one replace
 * group, so the sequence of checks and remembers must not change.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.viewModels.SeriesHubUiState
import app.compose.util.ComposeHelpers
import app.effects.SectionCountLambda
import app.effects.SectionSelectHandler
import app.effects.SeriesPanelLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function3

// Lazy list item that renders the Y2023 series row of the series hub.
internal class SeriesKidsCoveRowItem(private val listState: LazyListState, private val stateMap: SnapshotStateMap<*, *>, private val focusCoordinator: HomeFocusCoordinator, private val selectedId: MutableState<*>, private val onSelect: (Any?) -> Unit, private val onAction: (Any?, ContentItemAction) -> Unit, private val hubState: State<SeriesHubUiState>, private val openOptionsId: MutableState<*>, private val onDismissFocus: () -> Unit, private val widgetSlots: SeriesWidgetSlots, private val renameId: MutableState<*>, private val deleteId: MutableState<*>, private val onRetry: () -> Unit, private val scope: CoroutineScope, private val gridState: LazyListState, private val mainFocusRequester: FocusRequester, private val selectedTabIndex: MutableIntState, private val bannerFocusRef: BannerFocusRef, private val cardWidthsPx: Map<*, *>, private val cardOffsetsPx: Map<*, *>, private val keyboardOpen: MutableState<*>, private val onOpenSection: MutableState<*>, private val sectionActive: MutableState<*>, private val pendingOpen: MutableState<*>) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The lazy list calls this with its item scope, the composer and change flags; only the
     * composer and the flags are used.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // If no flag demands recomposition and the composer is skipping, the body is bypassed and
        // the previous content is kept.
        if ((changed and 17) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Runs only during an active trace; the matching traceEventEnd must execute before
                // the return.
                traceEventStart(1009871621, changed, -1, "com.renlevel.ui.screens.series.SeriesContentScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SeriesContentScreen.kt:987)")
            }
            // The hubState.value read registers this item as a reader, so any new hub state
            // recomposes the row.
            val str = hubState.value.kidsCove.title
            // At most fifteen cards are shown: 20 items become 15, 7 stay 7, none stay none.
            val list = hubState.value.kidsCove.items.take(15)
            val contentSection = ContentSection.Y2023
            // Rendering uses this one snapshot of the flag, but the handlers capture the
            // keyboardOpen state holder and see its current value when they run.
            val keyboardOpenValue = readKeyboardOpen(keyboardOpen)
            // Slot positions inside this group pair each stored value with its change check, so
            // the calls below must keep their sequence.
            composer.startReplaceGroup(-1806062091)
            val zChanged = composer.changed(selectedId) or composer.changed(onSelect)
            var objRememberedValue = composer.rememberedValue()
            // On first composition rememberedValue returns Composer.Empty and the handler is
            // created; later passes reuse it unless selectedId or onSelect changed.
            if (zChanged || objRememberedValue === Composer.Empty) {
                objRememberedValue = SectionSelectHandler(onSelect, keyboardOpen, selectedId, 5)
                composer.updateRememberedValue(objRememberedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val function1 = objRememberedValue as (Any?) -> Unit
            // Rebuilt whenever selectedId, onAction or hubState differs from the stored value.
            val zChanged2 = ComposeHelpers.changedInGroup(composer, -1806058333, selectedId) or composer.changed(onAction) or composer.changed(hubState)
            var objRememberedValue2 = composer.rememberedValue()
            if (zChanged2 || objRememberedValue2 === Composer.Empty) {
                val sectionCountLambda = SectionCountLambda(hubState, onAction, keyboardOpen, selectedId, 4)
                composer.updateRememberedValue(sectionCountLambda)
                objRememberedValue2 = sectionCountLambda
            }
            @Suppress("UNCHECKED_CAST")
            val function0 = objRememberedValue2 as () -> Unit
            // Rebuilt when openOptionsId or onDismissFocus changes.
            val zChanged3 = ComposeHelpers.changedInGroup(composer, -1806052363, openOptionsId) or composer.changed(onDismissFocus)
            var objRememberedValue3 = composer.rememberedValue()
            if (zChanged3 || objRememberedValue3 === Composer.Empty) {
                val panelLambda = SeriesPanelLambda(onDismissFocus, onOpenSection, openOptionsId, 7)
                composer.updateRememberedValue(panelLambda)
                objRememberedValue3 = panelLambda
            }
            @Suppress("UNCHECKED_CAST")
            val function02 = objRememberedValue3 as () -> Unit
            // The checks compare by equality via changed and by identity via changedInstance; any
            // one difference forces a new action.
            val zChanged4 = ComposeHelpers.changedValue(composer, -1806049961, hubState) or composer.changed(widgetSlots)
            val zChanged5 = zChanged4 or composer.changed(renameId) or composer.changed(deleteId) or composer.changed(openOptionsId) or composer.changed(onRetry) or composer.changedInstance(focusCoordinator) or composer.changedInstance(scope) or composer.changed(gridState) or composer.changed(mainFocusRequester) or composer.changed(selectedTabIndex) or composer.changedInstance(bannerFocusRef) or composer.changedInstance(cardWidthsPx)
            val homeFocusCoordinator = focusCoordinator
            val zChanged6 = zChanged5 or composer.changedInstance(cardOffsetsPx)
            var objRememberedValue4 = composer.rememberedValue()
            if (zChanged6 || objRememberedValue4 === Composer.Empty) {
                // This action and the one below receive identical captures and differ only in the
                // trailing argument, 10 versus 11; matching check lists trigger both rebuilds.
                val seriesSectionAction = SeriesSectionAction(widgetSlots, hubState, focusCoordinator, bannerFocusRef, stateMap, cardWidthsPx, mainFocusRequester, selectedTabIndex, onRetry, renameId, deleteId, openOptionsId, sectionActive, scope, pendingOpen, gridState, cardOffsetsPx, 10)
                composer.updateRememberedValue(seriesSectionAction)
                objRememberedValue4 = seriesSectionAction
            }
            @Suppress("UNCHECKED_CAST")
            val function03 = objRememberedValue4 as () -> Unit
            val zChanged7 = ComposeHelpers.changedValue(composer, -1806046442, hubState) or composer.changed(widgetSlots) or composer.changed(renameId) or composer.changed(deleteId) or composer.changed(openOptionsId) or composer.changed(onRetry) or composer.changedInstance(focusCoordinator) or composer.changedInstance(scope) or composer.changed(gridState) or composer.changed(mainFocusRequester) or composer.changed(selectedTabIndex) or composer.changedInstance(bannerFocusRef) or composer.changedInstance(cardWidthsPx)
            val zChanged8 = zChanged7 or composer.changedInstance(cardOffsetsPx)
            var objRememberedValue5 = composer.rememberedValue()
            if (zChanged8 || objRememberedValue5 === Composer.Empty) {
                val seriesSectionAction2 = SeriesSectionAction(widgetSlots, hubState, focusCoordinator, bannerFocusRef, stateMap, cardWidthsPx, mainFocusRequester, selectedTabIndex, onRetry, renameId, deleteId, openOptionsId, sectionActive, scope, pendingOpen, gridState, cardOffsetsPx, 11)
                composer.updateRememberedValue(seriesSectionAction2)
                objRememberedValue5 = seriesSectionAction2
            }
            @Suppress("UNCHECKED_CAST")
            val function04 = objRememberedValue5 as () -> Unit
            // Ends the group opened above before SeriesRowSection composes, so its slots follow
            // the cached callbacks.
            composer.endReplaceGroup()
            // The handlers go in the order they were built, with the two section actions last.
            SeriesRowSection(str, list, contentSection, listState, stateMap, keyboardOpenValue, homeFocusCoordinator, function1, function0, function02, function03, function04, composer, 24960, 0, 12288)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Runs only when composition is skipped, leaving the prior output of this item unchanged.
        composer.skipToGroupEnd()
    }
}
