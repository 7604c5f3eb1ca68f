/*
 * Moves focus to a home screen section. The referral banner is focused directly through its
 * requester, with a short retry loop. Every other section is passed to focusSectionSmooth along
 * with the list states and scroll targets it needs.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.delay

suspend fun focusBannerOrSection(
    targetSection: ContentSection,
    focusCoordinator: HomeFocusCoordinator,
    targetSectionIndex: Int,
    bannerFocusHolder: BannerFocusRef,
    focusRequesterMap: SnapshotStateMap<FocusKey, FocusRequester>,
    sectionToSlot: Map<ContentSection, Int>,
    cwListState: LazyListState,
    prefsListState: LazyListState,
    cwTargetScroll: androidx.compose.runtime.MutableState<Int?>,
    prefsTargetScroll: androidx.compose.runtime.MutableState<Int?>
) {
    if (targetSection == ContentSection.REFERRAL_BANNER) {
        // If the banner row exists, request focus on it directly.
        focusCoordinator.notifyLastFocusChanged(ContentSection.REFERRAL_BANNER, 0)
        var ok = false
        // Up to six tries are made, with a 35 ms wait after each failure, so the loop waits at
        // most about 210 ms for the banner requester to become usable. Once ok is true, the
        // remaining iterations do nothing.
        repeat(6) {
            if (ok) return@repeat
            // The holder's requester takes priority, and the map entry at index 0 is the fallback.
            val req = bannerFocusHolder.bannerRequester
                ?: focusRequesterMap[FocusKey(ContentSection.REFERRAL_BANNER, 0)]
            if (req != null) {
                // If requestFocus throws, that try counts as a failure and the loop keeps going.
                ok = runCatching { req.requestFocus(); true }.getOrDefault(false)
            }
            if (!ok) delay(35)
        }
    } else {
        focusSectionSmooth(
            targetSection = targetSection,
            targetSectionIndex = targetSectionIndex,
            sectionToSlot = sectionToSlot,
            cwListState = cwListState,
            prefsListState = prefsListState,
            cwTargetScroll = cwTargetScroll,
            prefsTargetScroll = prefsTargetScroll,
            focusRequesterMap = focusRequesterMap,
            focusCoordinator = focusCoordinator
        )
    }
}
