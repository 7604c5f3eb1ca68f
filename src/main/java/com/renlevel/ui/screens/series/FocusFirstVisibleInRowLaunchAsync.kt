/*
 * Moves focus into one content row of the series screen. If the row's list item is not currently
 * laid out, it first scrolls that item into view. It then retries a focus request a fixed number
 * of times, pausing 35 ms between tries. The hero row and the referral banner each have their own
 * loop, and other sections fall back through three requester keys. On success, hero and ordinary
 * rows report the target through setFocusTarget, while the banner returns without it.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import kotlinx.coroutines.delay

private suspend fun focusFirstVisibleInRowLaunchAsync(
    section: ContentSection,
    listState: LazyListState,
    focusItemIndex: Int,
    slots: SeriesWidgetSlots,
    heroFirstCardRequester: FocusRequester,
    sectionFocusIndex: MutableIntState,
    onClearLastWasShowDetail: () -> Unit,
    coordinator: HomeFocusCoordinator,
    bannerHasFocused: MutableState<Boolean>,
    bannerPendingRequestFocus: MutableState<Boolean>,
    pendingFocusRetry: MutableState<Boolean>,
    hasFocusedHeroFirstCard: MutableState<Boolean>,
    bannerRef: BannerFocusRef,
    focusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    sectionRowIndex: Map<ContentSection, Int>,
    sectionColumnIndex: Map<ContentSection, Int>,
) {
    // The hero row always sits at lazy index 1.
    val lazyIndex = if (section == ContentSection.HERO) 1 else sectionFocusOffset(slots, section)
    val listInfo = listState.layoutInfo
    // Only items in the current layout pass count, so a partly shown row already counts as
    // visible.
    val rowVisible = listInfo.visibleItemsInfo.any { it.index == lazyIndex }
    // A negative offset skips scrolling, but the focus attempts below still run.
    if (lazyIndex >= 0 && !rowVisible) {
        try {
            // Scroll errors are ignored so that focus is still attempted.
            listState.animateHubSectionIntoViewDefault(lazyIndex)
        } catch (_: Throwable) {}
    }
    if (section == ContentSection.HERO) {
        // Eight tries with 35 ms pauses give the card about 280 ms to attach; after that the
        // function gives up silently.
        repeat(8) {
            val focused =
                runCatching {
                    // A requester that is not attached yet throws, which becomes false and leads
                    // to another try.
                    heroFirstCardRequester.requestFocus()
                    true
                }.getOrDefault(false)
            if (focused) {
                setFocusTarget(
                    section,
                    onClearLastWasShowDetail,
                    coordinator,
                    bannerHasFocused,
                    bannerPendingRequestFocus,
                    pendingFocusRetry,
                    sectionFocusIndex.intValue.coerceAtLeast(0),
                )
                hasFocusedHeroFirstCard.value = true
                return
            }
            delay(35L)
        }
        return
    }
    if (section == ContentSection.REFERRAL_BANNER) {
        repeat(6) {
            val requester =
                bannerRef.focusRequester
                    ?: focusRequesters[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
            if (requester != null &&
                runCatching {
                    requester.requestFocus()
                    true
                }.getOrDefault(false)
            ) {
                // Banner success does not call setFocusTarget, so the coordinator and flags are
                // left unchanged here.
                return
            }
            delay(35L)
        }
        return
    }
    val key = FocusKey(section, focusItemIndex)
    repeat(6) {
        // Lookup order is the exact item index, then the index computed from the row and column
        // maps, then item 0.
        val requester = focusRequesters[key]
                ?: focusRequesters[
                    FocusKey(
                        section,
                        computeSectionIndex(sectionRowIndex, sectionColumnIndex, section),
                    )
                ]
                ?: focusRequesters[FocusKey(section, 0)]
        if (requester != null &&
            runCatching {
                requester.requestFocus()
                true
            }.getOrDefault(false)
        ) {
            // focusItemIndex is reported even when a fallback requester took focus; for example,
            // index 5 is reported even if item 0 was focused.
            setFocusTarget(
                section,
                onClearLastWasShowDetail,
                coordinator,
                bannerHasFocused,
                bannerPendingRequestFocus,
                pendingFocusRetry,
                focusItemIndex,
            )
            return
        }
        // After six failed tries (about 210 ms of pauses), the function returns with focus
        // unchanged.
        delay(35L)
    }
}
