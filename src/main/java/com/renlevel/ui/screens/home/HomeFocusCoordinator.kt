/*
 * Moves focus on a home screen, a vertical list of sections where each section has its own
 * horizontal row state, either back to a remembered FocusKey or up to a header. The caller
 * supplies section order, sizes, the default section and the remembered key as lambdas, and these
 * are read fresh on every call. The caller also supplies a shared map from FocusKey to
 * FocusRequester, which this class prunes and removes stale entries from. Each public suspend
 * entry clamps the remembered key first. It then scrolls the outer list and the row, waits for the
 * key's requester to appear and for a few frames, and requests focus with bounded retries. When
 * that fails, it falls back to the header requester.
 */
package com.renlevel.ui.screens.home

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.abs

/**
 * sectionIndexResolver, when given and non-negative, overrides the section's position in
 * sectionOrderProvider as its item index in the outer list.
 */
class HomeFocusCoordinator(
    private val listState: LazyListState,
    private val rowStates: Map<ContentSection, LazyListState>,
    private val focusRegistry: SnapshotStateMap<FocusKey, FocusRequester>,
    private val headerRequester: FocusRequester,
    onBackToLatestTab: (Int) -> Unit,
    private val sectionOrderProvider: () -> List<ContentSection>,
    private val sectionSizesProvider: () -> Map<ContentSection, Int>,
    private val defaultSectionProvider: () -> ContentSection,
    private val lastFocusProvider: () -> FocusKey,
    private val onLastFocusChanged: (FocusKey) -> Unit,
    private val sectionIndexResolver: ((ContentSection) -> Int)? = null,
) {
    /**
     * Writes back a key that fits the current data. A section not in the order becomes the default
     * section, and the index is clamped to 0..size-1, with a missing or zero size treated as 1.
     * Example: (S, 7) with size 5 becomes (S, 4); with size 0 it becomes (S, 0). Callers re-read
     * lastFocusProvider right after, so they rely on onLastFocusChanged updating what that
     * provider returns.
     */
    private fun clampLastFocus() {
        val sections = sectionOrderProvider()
        val sizes = sectionSizesProvider()
        val current = lastFocusProvider()
        val section = if (current.section in sections) current.section else defaultSectionProvider()
        val max = (sizes[section] ?: 1).coerceAtLeast(1)
        val index = current.index.coerceIn(0, max - 1)
        onLastFocusChanged(FocusKey(section, index))
    }

    // Drops requesters whose keys no longer fit the current section sizes.
    fun pruneRegistry() {
        val sizes = sectionSizesProvider()
        // Builds every key from (section, 0) to (section, count-1). A negative count adds no keys,
        // and a section absent from the size map loses all its requesters.
        val validKeys = buildSet {
            sizes.forEach { (section, count) ->
                for (index in 0 until count.coerceAtLeast(0)) add(FocusKey(section, index))
            }
        }
        focusRegistry.keys.retainAll(validKeys)
    }

    /**
     * Reads only the row's last laid-out items. A section with no row state, or an item outside
     * the layout, gives false, even if a scroll toward it is pending.
     */
    fun isItemVisible(section: ContentSection, index: Int): Boolean {
        val state = rowStates[section]
        return state?.layoutInfo?.visibleItemsInfo?.any { it.index == index } == true
    }

    /**
     * Passes the key through unclamped; clampLastFocus corrects it at the start of the next back
     * or restore call.
     */
    fun notifyLastFocusChanged(section: ContentSection, index: Int) {
        onLastFocusChanged(FocusKey(section, index))
    }

    /**
     * Returns false without trying when no requester is registered, and an exception from
     * requestFocus counts as a failed request.
     */
    private fun requestKeyFocus(key: FocusKey): Boolean {
        val requester = focusRegistry[key] ?: return false
        val requested = runCatching { requester.requestFocus() }.getOrDefault(false)
        Log.d("HomeFocus", "requestKey key=$key focused=$requested")
        return requested
    }

    /**
     * A null or negative resolver result falls back to the position in the section order, and a
     * section missing from the order maps to 0, the top of the outer list.
     */
    private fun resolveSectionIndex(section: ContentSection): Int {
        val provided = sectionIndexResolver?.invoke(section)
        if (provided != null && provided >= 0) return provided
        return sectionOrderProvider().indexOf(section).coerceAtLeast(0)
    }

    /**
     * Waits 16 ms, then makes up to 8 attempts with 35 ms between them, about 16 + 7 × 35 = 261 ms
     * of delay at most. An attempt counts as failed only when requestFocus throws, and the final
     * failure is only logged.
     */
    private suspend fun requestHeaderFocusSafely() {
        delay(16L)
        val maxAttempts = 8
        repeat(maxAttempts) { attempt ->
            val requested = runCatching { headerRequester.requestFocus(); true }.getOrDefault(false)
            Log.d("HomeFocus", "requestHeader attempt=${attempt + 1} focused=$requested")
            if (requested) return
            delay(35L)
        }
        Log.d("HomeFocus", "requestHeader failedAfterRetries")
    }

    private suspend fun awaitRequesterAvailable(key: FocusKey) {
        // Returns at once if the key is already present. Otherwise it suspends until a snapshot
        // change adds it, with no limit of its own, which is why every caller wraps it in
        // withTimeoutOrNull.
        snapshotFlow { focusRegistry.containsKey(key) }.filter { it }.first()
    }

    // Long jumps first land next to the target, then finish with a short animated scroll.
    private suspend fun animateSlowToItem(listState: LazyListState, targetIndex: Int) {
        val first = listState.firstVisibleItemIndex
        if (first == targetIndex) return
        delay(60L)
        // Example: first visible 10 and target 2 give distance 8, so it animates to 3, waits 70
        // ms, then animates to 2. A distance of 2 or less animates straight to the target.
        val distance = abs(first - targetIndex)
        if (distance > 2) {
            val intermediate = if (targetIndex > first) targetIndex - 1 else targetIndex + 1
            // Errors from either scroll are swallowed, so the final scroll still runs.
            runCatching { listState.animateScrollToItem(intermediate.coerceAtLeast(0)) }
            delay(70L)
        }
        runCatching { listState.animateScrollToItem(targetIndex) }
    }

    // Retries focusing the key, waiting for its requester to re-register between attempts.
    private suspend fun retryFocus(section: ContentSection, key: FocusKey, maxAttempts: Int, scrollIndex: Int): Boolean {
        // Each attempt asks the row to show scrollIndex and then tries to focus. On failure the
        // stale requester is removed, so the wait below ends only when a requester is put back
        // under the key, within 350 ms. With 3 attempts the worst case is about three such waits
        // plus frames.
        repeat(maxAttempts) {
            rowStates[section]?.let { it.ensureItemVisible(scrollIndex) }
            if (runCatching { requestKeyFocus(key) }.getOrDefault(false)) return true
            focusRegistry.remove(key)
            withTimeoutOrNull(350L) { awaitRequesterAvailable(key) }
            withFrameNanos { }
        }
        return false
    }

    /**
     * A section row already among the outer list's visible items causes no scroll. After a scroll
     * it waits one frame, bounded by 800 ms.
     */
    private suspend fun smoothScrollToSectionIfNeeded(sectionIndex: Int) {
        if (sectionIndex < 0) return
        val visible = listState.layoutInfo.visibleItemsInfo.any { it.index == sectionIndex }
        if (visible) return
        runCatching { animateSlowToItem(listState, sectionIndex) }
        withTimeoutOrNull(800L) { withFrameNanos { } }
    }

    /**
     * Steps back one level per call. From an item past a row's start it goes to that row's first
     * item, and from a row below the first content row it goes to the first content row's first
     * item. Otherwise it scrolls to the top and focuses the header. HERO returns true without
     * moving focus, and false is returned only when the row start is still not visible.
     */
    suspend fun handleBackHierarchical(): Boolean {
        clampLastFocus()
        val currentFocus = lastFocusProvider()
        val sectionOrder = sectionOrderProvider()
        val currentSection = currentFocus.section
        val currentIndex = currentFocus.index

        Log.d("HomeFocus", "backHierarchical currentSection=$currentSection currentIndex=$currentIndex")

        if (currentSection == ContentSection.HERO) {
            return true
        }

        // The remembered key is updated before scrolling and waiting, so a later restore targets
        // the row start even if focusing here fails.
        if (currentIndex > 0) {
            val rowStartKey = currentFocus.copy(index = 0)
            Log.d("HomeFocus", "backHierarchicalToRowStart section=$currentSection fromIndex=$currentIndex")
            onLastFocusChanged(rowStartKey)
            rowStates[currentSection]?.let { it.ensureItemVisible(0) }
            withTimeoutOrNull(1200L) { awaitRequesterAvailable(rowStartKey) }
            // Two frame waits let the row lay out after the scroll, so visibility is checked
            // against a later layout pass.
            withFrameNanos { }
            withFrameNanos { }
            if (!isItemVisible(currentSection, 0)) {
                Log.w("HomeFocus", "backHierarchicalRowStartNotVisible section=$currentSection")
                return false
            }
            return retryFocus(currentSection, rowStartKey, 3, 0)
        }

        // HERO is excluded, so positions count only content rows. A position of -1 (section not in
        // the order) or 0 (first row) falls through to the header branch below.
        val contentSections = sectionOrder.filter { it != ContentSection.HERO }
        val currentContentPos = contentSections.indexOf(currentSection)

        if (currentContentPos > 0) {
            val firstSection = contentSections.first()
            val firstKey = FocusKey(firstSection, 0)
            Log.d("HomeFocus", "backHierarchicalToFirstRow from=$currentSection to=$firstSection")
            onLastFocusChanged(firstKey)
            smoothScrollToSectionIfNeeded(resolveSectionIndex(firstSection))
            rowStates[firstSection]?.let { it.ensureItemVisible(0) }
            withTimeoutOrNull(1200L) { awaitRequesterAvailable(firstKey) }
            withFrameNanos { }
            withFrameNanos { }
            // If the first row is still not laid out, it scrolls the outer list to the top and
            // focuses the header but still returns true, as it also does when retries fail.
            if (!isItemVisible(firstSection, 0)) {
                Log.w("HomeFocus", "backHierarchicalFirstRowNotVisible section=$firstSection")
                runCatching { listState.animateScrollToItem(0) }
                withFrameNanos { }
                withFrameNanos { }
                requestHeaderFocusSafely()
                return true
            }
            val ok = retryFocus(firstSection, firstKey, 3, 0)
            if (ok) return true
            requestHeaderFocusSafely()
            return true
        }

        Log.d("HomeFocus", "backHierarchicalToHeader from=$currentSection")
        runCatching { listState.animateScrollToItem(0) }
        withFrameNanos { }
        withFrameNanos { }
        requestHeaderFocusSafely()
        return true
    }

    /**
     * Scrolls the outer list toward the section, and for HERO just focuses the header. Otherwise
     * it scrolls the row, waits up to 1.2 s for the requester and three frames, checks bounds and
     * visibility, and makes two focus attempts before falling back to the header.
     */
    suspend fun restore() {
        clampLastFocus()
        val focus = lastFocusProvider()
        val section = focus.section
        val sectionIndex = resolveSectionIndex(section)
        Log.d(
            "HomeFocus",
            "restoreStart section=$section index=${focus.index} sectionIndex=$sectionIndex hasRequester=${focusRegistry.containsKey(focus)}"
        )

        smoothScrollToSectionIfNeeded(sectionIndex)

        if (section == ContentSection.HERO) {
            Log.d("HomeFocus", "restoreHeader section=HERO")
            requestHeaderFocusSafely()
            return
        }

        rowStates[section]?.let { it.ensureItemVisible(focus.index) }
        Log.d("HomeFocus", "restoreAwaitRequester start key=$focus")
        withTimeoutOrNull(1_200L) { awaitRequesterAvailable(focus) }
        Log.d(
            "HomeFocus",
            "restoreAwaitRequester end key=$focus hasRequester=${focusRegistry.containsKey(focus)}"
        )
        withFrameNanos { }
        withFrameNanos { }
        withFrameNanos { }

        // A section missing from the size map counts as size 1, so only index 0 passes, and a size
        // of 0 gives maxIndex -1, sending any index to the header. The index was clamped earlier,
        // so this catches sizes that shrank during the waits above.
        val sectionCount = sectionSizesProvider()[focus.section] ?: 1
        val maxIndex = sectionCount - 1
        if (focus.index > maxIndex) {
            Log.w(
                "HomeFocus",
                "restoreIndexOutOfBounds section=$section requestedIndex=${focus.index} maxValidIndex=$maxIndex fallbackToHeader"
            )
            requestHeaderFocusSafely()
            return
        }
        if (!isItemVisible(focus.section, focus.index)) {
            Log.w(
                "HomeFocus",
                "restoreItemNotVisibleAfterScroll section=$section index=${focus.index} fallbackToHeader"
            )
            requestHeaderFocusSafely()
            return
        }
        val maxAttempts = 2
        val targetScrollIndex = focus.index
        // Here ensureItemVisible runs inside runCatching, so an exception from it counts as a
        // failed attempt, unlike in retryFocus.
        repeat(maxAttempts) { attempt ->
            val attemptCount = attempt + 1
            val focused = runCatching {
                rowStates[focus.section]?.let { it.ensureItemVisible(targetScrollIndex) }
                requestKeyFocus(focus)
            }.getOrDefault(false)
            Log.d(
                "HomeFocus",
                "restoreAttempt=$attemptCount key=$focus focused=$focused hasRequester=${focusRegistry.containsKey(focus)}"
            )
            if (focused) return
            focusRegistry.remove(focus)
            withTimeoutOrNull(350L) { awaitRequesterAvailable(focus) }
            withFrameNanos { }
        }

        Log.w(
            "HomeFocus",
            "restoreCircuitBreakerFired attemptCount=$maxAttempts key=$focus fallbackToHeader"
        )
        // Removing the key again makes the next restore wait for a newly registered requester
        // rather than try the one that just failed.
        focusRegistry.remove(focus)
        requestHeaderFocusSafely()
    }

    /**
     * Works like restore, but with a fast path first: a requester already registered is focused
     * after two frames, without any scrolling. Returns true on focus or for HERO, and false
     * whenever it falls back to the header.
     */
    suspend fun restoreFocusOnly(): Boolean {
        clampLastFocus()
        val focus = lastFocusProvider()
        Log.d(
            "HomeFocus",
            "restoreFocusOnlyStart section=${focus.section} index=${focus.index} hasRequester=${focusRegistry.containsKey(focus)}"
        )
        if (focus.section == ContentSection.HERO) {
            requestHeaderFocusSafely()
            return true
        }

        if (focusRegistry.containsKey(focus)) {
            withFrameNanos { }
            withFrameNanos { }
            if (runCatching { requestKeyFocus(focus) }.getOrDefault(false)) {
                Log.d("HomeFocus", "restoreFocusOnlyFastPath key=$focus focused=true")
                return true
            }
        }

        val sectionIndex = resolveSectionIndex(focus.section)
        smoothScrollToSectionIfNeeded(sectionIndex)
        rowStates[focus.section]?.let { it.ensureItemVisible(focus.index) }
        withTimeoutOrNull(1_200L) { awaitRequesterAvailable(focus) }
        withFrameNanos { }
        withFrameNanos { }
        withFrameNanos { }

        val sectionCount = sectionSizesProvider()[focus.section] ?: 1
        val maxIndex = sectionCount - 1
        if (focus.index > maxIndex) {
            Log.w(
                "HomeFocus",
                "restoreFocusOnlyIndexOutOfBounds section=${focus.section} requestedIndex=${focus.index} maxValidIndex=$maxIndex fallbackToHeader"
            )
            requestHeaderFocusSafely()
            return false
        }
        if (!isItemVisible(focus.section, focus.index)) {
            // Used only in the log line, to show how many row items were laid out when the check
            // failed.
            val visibleCount = rowStates[focus.section]?.layoutInfo?.visibleItemsInfo?.size ?: 0
            Log.w(
                "HomeFocus",
                "restoreFocusOnlyItemNotVisible section=${focus.section} index=${focus.index} visibleCount=$visibleCount fallbackToHeader"
            )
            requestHeaderFocusSafely()
            return false
        }

        val maxAttempts = 2
        val targetScrollIndex = focus.index
        repeat(maxAttempts) { attempt ->
            val attemptCount = attempt + 1
            rowStates[focus.section]?.let { it.ensureItemVisible(targetScrollIndex) }
            val focused = runCatching { requestKeyFocus(focus) }.getOrDefault(false)
            Log.d(
                "HomeFocus",
                "restoreFocusOnlyAttempt=$attemptCount key=$focus focused=$focused hasRequester=${focusRegistry.containsKey(focus)}"
            )
            if (focused) return true
            focusRegistry.remove(focus)
            withTimeoutOrNull(350L) { awaitRequesterAvailable(focus) }
            withFrameNanos { }
        }

        val visibleCount = rowStates[focus.section]?.layoutInfo?.visibleItemsInfo?.size
        Log.w(
            "HomeFocus",
            "restoreFocusOnlyCircuitBreakerFired attemptCount=$maxAttempts key=$focus visibleCount=$visibleCount registrySize=${focusRegistry.size} fallbackToHeader"
        )
        focusRegistry.remove(focus)
        requestHeaderFocusSafely()
        return false
    }

    /**
     * Uses the two-step animation, so a far scroll first lands on item 1. The header is then
     * focused whether or not the scroll succeeded.
     */
    suspend fun scrollToTop() {
        runCatching { animateSlowToItem(listState, 0) }
        requestHeaderFocusSafely()
    }

    // Passes on only the true values of the upstream flow.
    class RequesterAvailableFilter(
        val upstream: Flow<Boolean>,
    ) : Flow<Boolean> {
        /**
         * Each false from upstream is dropped and each true is forwarded in order, and collection
         * ends when upstream completes.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { visible ->
                if (visible) {
                    collector.emit(visible)
                }
            }
        }
    }

    // Passes on only the true values of the upstream flow.
    class SectionVisibleFilter(
        val upstream: Flow<Boolean>,
    ) : Flow<Boolean> {
        /**
         * Same logic as RequesterAvailableFilter.collect; the lambda's parameter name does not
         * change what is filtered.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { visible ->
                if (visible) {
                    collector.emit(visible)
                }
            }
        }
    }
}
