/*
 * Renders one row of the home list as a referral banner, acting as the lazy-list item content that
 * Compose calls with the item scope, the composer and change flags. Each call either skips when
 * Compose reports nothing changed, or emits ReferralBannerItem with five callbacks built from the
 * constructor's state holders. Each callback is cached in a remembered slot of the composer and
 * rebuilt only when the inputs it compares are reported changed. Repeated recompositions therefore
 * hand the banner the same lambda instances. Trace events bracket the body when tracing is active.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import androidx.recyclerview.widget.a_2
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.home.ReferralBannerItem
import kotlinx.coroutines.CoroutineScope
import app.compose.util.ComposeHelpers
import kotlin.jvm.functions.Function3

/**
 * Holds every value the banner callbacks capture. The fields are passed straight into the callback
 * objects below, so a new capture needs both a field here and, if it should trigger a rebuild, a
 * matching change check in that callback's block.
 */
internal class HomeContentRowItem(
    private val appName: String,
    private val focusCoordinator: HomeFocusCoordinator,
    private val installedState: MutableState<Boolean>,
    private val onRefresh: () -> Unit,
    private val items: List<*>,
    private val scope: CoroutineScope,
    private val progressMap: Map<String, Float>,
    private val statusMap: Map<*, *>,
    private val listState: LazyListState,
    private val selectedIndex: MutableIntState,
    private val uiState: HomeUiState,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val featuredApps: List<*>,
    private val recentApps: List<*>,
    private val categories: List<*>,
    private val banners: List<*>,
    private val focusedItem: MutableState<Any?>,
    private val selectedItem: MutableState<Any?>,
    private val pendingAction: MutableState<Any?>,
    private val showPicker: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val sortOrder: MutableState<Any?>,
    private val focusedIndex: MutableIntState,
    private val pinnedItems: List<*>,
    private val installPending: MutableState<Boolean>,
    private val downloadProgress: SnapshotStateMap<String?, Float?>,
    private val pendingFeatured: MutableState<FeaturedAppItem?>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val isRefreshing: MutableState<Boolean>,
    private val featuredClickState: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, kotlin.Unit> {
    // Follows the composable calling convention: changed carries the caller's flags for the scope
    // argument. The body must make the same sequence of composer calls on every pass so that
    // remembered slots are read back in the order they were written.
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Bit 0 clear with bit 4 set means no forced recomposition and an unchanged scope
        // argument. For example, changed = 16 gives 16 and 17 = 16, so if the composer also allows
        // skipping, the previous output is kept and nothing below runs. With changed = 17, the
        // result is 17, so the body runs.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end are guarded by the same check, so the trace events stay paired
            // whenever tracing is active.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1194375802,
                    changed,
                    -1,
                    "com.renlevel.ui.screens.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:2707)"
                )
            }
            ReferralBannerItem(
                appName = appName,
                onCheckUpdate = run {
                    // Opens a replace group keyed by this constant, which holds this callback's
                    // remembered slot; the group is closed right after the lambda is read.
                    composer.startReplaceGroup(1628967008)
                    // Only the coordinator instance is compared. installPending is handed over as
                    // the state holder itself, so later writes to its value reach the existing
                    // lambda without a rebuild.
                    val coordinatorChanged = composer.changedInstance(focusCoordinator)
                    var remembered = composer.rememberedValue()
                    // Composer.Empty marks a slot with nothing stored yet, so the first
                    // composition builds the lambda. Later passes reuse it unless the coordinator
                    // instance differs.
                    if (coordinatorChanged || remembered == Composer.Empty) {
                        val created = ReferralBannerAction(
                            focusCoordinator,
                            installPending,
                            0
                        )
                        composer.updateRememberedValue(created)
                        remembered = created
                    }
                    // Remembered slots are untyped, so the cast restores the no-argument callback
                    // type that ReferralBannerItem takes.
                    val onAction = remembered as kotlin.jvm.functions.Function0<kotlin.Unit>
                    composer.endReplaceGroup()
                    onAction
                },
                onCardFocused = run {
                    composer.startReplaceGroup(1628975408)
                    var remembered = composer.rememberedValue()
                    // No inputs are compared, so this callback is built once for its slot and kept
                    // for as long as the slot exists, even if downloadProgress is replaced by a
                    // different map.
                    if (remembered == Composer.Empty) {
                        val created = MultiActionLambda2(
                            downloadProgress,
                            3
                        )
                        composer.updateRememberedValue(created)
                        remembered = created
                    }
                    val function = remembered as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>
                    function
                },
                onInstallClick = run {
                    // This helper receives the composer, a key and installedState; its result,
                    // together with the onRefresh comparison, decides whether HomeActionLambda is
                    // rebuilt.
                    val installedChanged = ComposeHelpers.changedState(
                        composer,
                        1628980936,
                        installedState
                    )
                    val refreshChanged = composer.changed(onRefresh)
                    var remembered = composer.rememberedValue()
                    // The non-short-circuit or makes both checks run on every pass. For example,
                    // the first pass finds an empty slot and builds the callback; on a later pass
                    // where only onRefresh is a new instance, refreshChanged is true and the
                    // callback is rebuilt with it.
                    if (installedChanged or refreshChanged || remembered == Composer.Empty) {
                        val created = HomeActionLambda(
                            onRefresh,
                            pendingFeatured,
                            installedState,
                            4
                        )
                        composer.updateRememberedValue(created)
                        remembered = created
                    }
                    val onInstall = remembered as kotlin.jvm.functions.Function0<kotlin.Unit>
                    onInstall
                },
                onCatchUpClick = run {
                    // The result of a_2.C on items and this key seeds the chain of change flags.
                    val changedUpToItems = a_2.C(items, composer, 1628983470)
                    // Each step uses the Boolean or, which evaluates both sides, so every changed
                    // and changedInstance call runs on every pass. Compose stores each compared
                    // value in its own slot, and skipping a call would shift the slots read
                    // afterwards. changedInstance compares by identity for the lists, maps and
                    // objects, while changed compares with equals for the state holders and
                    // listState.
                    val changedUpToScope = composer.changedInstance(scope) or
                            changedUpToItems
                    val changedUpToProgressMap = composer.changedInstance(progressMap) or
                            changedUpToScope
                    val changedUpToStatusMap = composer.changedInstance(statusMap) or
                            changedUpToProgressMap
                    val changedUpToListState = composer.changed(listState) or
                            changedUpToStatusMap
                    val changedUpToCoordinator = composer.changedInstance(focusCoordinator) or
                            changedUpToListState
                    val changedUpToSelectedIndex = composer.changed(selectedIndex) or
                            changedUpToCoordinator
                    val changedUpToUiState = composer.changedInstance(uiState) or
                            changedUpToSelectedIndex
                    val changedUpToLoading = composer.changed(isLoading) or
                            changedUpToUiState
                    val changedUpToError = composer.changed(errorMessage) or
                            changedUpToLoading
                    val changedUpToFeatured = composer.changedInstance(featuredApps) or
                            changedUpToError
                    val changedUpToRecent = composer.changedInstance(recentApps) or
                            changedUpToFeatured
                    val changedUpToCategories = composer.changedInstance(categories) or
                            changedUpToRecent
                    val changedUpToBanners = composer.changedInstance(banners) or
                            changedUpToCategories
                    val changedUpToFocusedItem = composer.changed(focusedItem) or
                            changedUpToBanners
                    val changedUpToSelectedItem =
                        composer.changed(selectedItem) or changedUpToFocusedItem
                    val changedUpToPendingAction =
                        composer.changed(pendingAction) or changedUpToSelectedItem
                    val changedUpToPicker =
                        composer.changed(showPicker) or changedUpToPendingAction
                    val changedUpToQuery = composer.changed(searchQuery) or
                            changedUpToPicker
                    val changedUpToSort = composer.changed(sortOrder) or
                            changedUpToQuery
                    val changedUpToFocusedIndex = composer.changed(focusedIndex) or
                            changedUpToSort
                    val changedUpToPinned = composer.changedInstance(pinnedItems) or
                            changedUpToFocusedIndex
                    var remembered = composer.rememberedValue()
                    // The accumulated flag is true if any compared input differs from the last
                    // pass. Together with the empty-slot check, it is the only trigger for
                    // building a new CatchupRefreshAction.
                    if (changedUpToPinned || remembered == Composer.Empty) {
                        // firstFocusRequester, secondFocusRequester, downloadProgress,
                        // isRefreshing and featuredClickState are captured but not compared, so a
                        // new instance of any of them alone does not rebuild this callback. The
                        // same class and captures are used for onRefreshPricing, where only the
                        // final argument differs: 6 here, 7 there.
                        val created = CatchupRefreshAction(
                            items,
                            focusCoordinator,
                            firstFocusRequester,
                            downloadProgress,
                            progressMap,
                            selectedIndex,
                            secondFocusRequester,
                            listState,
                            scope,
                            isRefreshing,
                            featuredClickState,
                            statusMap,
                            uiState,
                            pinnedItems,
                            isLoading,
                            errorMessage,
                            featuredApps,
                            recentApps,
                            categories,
                            banners,
                            focusedItem,
                            selectedItem,
                            pendingAction,
                            showPicker,
                            searchQuery,
                            sortOrder,
                            focusedIndex,
                            6
                        )
                        composer.updateRememberedValue(created)
                        remembered = created
                    }
                    // The cached action is returned without closing a group here; the next group
                    // call in this body is the one after the pricing callback.
                    val onCatchUp = remembered as kotlin.jvm.functions.Function0<kotlin.Unit>
                    onCatchUp
                },
                onRefreshPricing = run {
                    // Repeats the comparison chain with a different key. This callback keeps its
                    // own remembered slot and is rebuilt under the same conditions as onCatchUp,
                    // so the two can differ only by the final argument.
                    val changedUpToItems = a_2.C(items, composer, 1628989229)
                    val changedUpToScope = composer.changedInstance(scope) or
                            changedUpToItems
                    val changedUpToProgressMap = composer.changedInstance(progressMap) or
                            changedUpToScope
                    val changedUpToStatusMap = composer.changedInstance(statusMap) or
                            changedUpToProgressMap
                    val changedUpToListState = composer.changed(listState) or
                            changedUpToStatusMap
                    val changedUpToCoordinator = composer.changedInstance(focusCoordinator) or
                            changedUpToListState
                    val changedUpToSelectedIndex =
                        composer.changed(selectedIndex) or changedUpToCoordinator
                    val changedUpToUiState =
                        composer.changedInstance(uiState) or changedUpToSelectedIndex
                    val changedUpToLoading =
                        composer.changed(isLoading) or changedUpToUiState
                    val changedUpToError =
                        composer.changed(errorMessage) or changedUpToLoading
                    val changedUpToFeatured = composer.changedInstance(featuredApps) or
                            changedUpToError
                    val changedUpToRecent = composer.changedInstance(recentApps) or
                            changedUpToFeatured
                    val changedUpToCategories = composer.changedInstance(categories) or
                            changedUpToRecent
                    val changedUpToBanners =
                        composer.changedInstance(banners) or changedUpToCategories
                    val changedUpToFocusedItem =
                        composer.changed(focusedItem) or changedUpToBanners
                    val changedUpToSelectedItem =
                        composer.changed(selectedItem) or changedUpToFocusedItem
                    val changedUpToPendingAction =
                        composer.changed(pendingAction) or changedUpToSelectedItem
                    val changedUpToPicker =
                        composer.changed(showPicker) or changedUpToPendingAction
                    val changedUpToQuery =
                        composer.changed(searchQuery) or changedUpToPicker
                    val changedUpToSort = composer.changed(sortOrder) or
                            changedUpToQuery
                    val changedUpToFocusedIndex = composer.changed(focusedIndex) or
                            changedUpToSort
                    val changedUpToPinned = composer.changedInstance(pinnedItems) or
                            changedUpToFocusedIndex
                    var remembered = composer.rememberedValue()
                    // As with onCatchUp, a changed input or an empty slot builds a fresh action
                    // holding the current values of all the captured fields.
                    if (changedUpToPinned || remembered == Composer.Empty) {
                        val created = CatchupRefreshAction(
                            items,
                            focusCoordinator,
                            firstFocusRequester,
                            downloadProgress,
                            progressMap,
                            selectedIndex,
                            secondFocusRequester,
                            listState,
                            scope,
                            isRefreshing,
                            featuredClickState,
                            statusMap,
                            uiState,
                            pinnedItems,
                            isLoading,
                            errorMessage,
                            featuredApps,
                            recentApps,
                            categories,
                            banners,
                            focusedItem,
                            selectedItem,
                            pendingAction,
                            showPicker,
                            searchQuery,
                            sortOrder,
                            focusedIndex,
                            7
                        )
                        composer.updateRememberedValue(created)
                        remembered = created
                    }
                    val onRefreshPricing = remembered as kotlin.jvm.functions.Function0<kotlin.Unit>
                    // Closes the replace group after this callback's comparisons and its
                    // remembered slot have been read, so no group call sits between the chain and
                    // the slot it guards.
                    composer.endReplaceGroup()
                    onRefreshPricing
                },
                modifier = null,
                composer = composer,
                `$changed` = 384
            )
            // Ends the trace event opened above when tracing is active, after ReferralBannerItem
            // has returned.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
