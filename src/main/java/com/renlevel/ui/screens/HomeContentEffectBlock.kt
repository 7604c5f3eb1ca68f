/*
 * Runs one focus-restore pass for the home screen over state holders the caller owns. run returns
 * early when there is nothing to show, a load is running, or the block is busy with no pending
 * key. Otherwise it clears the busy flag, stamps a deadline, waits, and passes the shared states
 * through four sync steps. It then picks a restore target and retries the matching restore helper
 * up to 16 times. Every path that gets past the early returns ends with restoreKeyState set to
 * null.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

internal class HomeContentEffectBlock(
    private val countState: MutableState<Int>,
    private val busyState: MutableState<Boolean>,
    private val restoreKeyState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val deadlineMillis: MutableLongState,
    private val tabList: List<Any>,
    private val selectedTabState: MutableState<Any?>,
    private val focusedIndex: MutableIntState,
    private val pendingRestoreState: MutableState<Any?>,
    private val contentItems: List<Any>,
    private val sectionItems: List<Any>,
    private val headerItems: List<Any>,
    private val trailerItems: List<Any>,
    private val scrollTargetState: MutableState<Any?>,
    private val lastIndexState: MutableState<Any?>,
    private val visibleState: MutableState<Any?>,
    private val hasFocusState: MutableState<Any?>,
    private val contentFocusState: MutableState<Any?>,
    private val uiState: HomeUiState,
    private val titleState: MutableState<Any?>,
    private val subtitleState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val progressState: MutableState<Any?>,
    private val savedTabState: MutableState<String>,
    private val initialItems: List<Any>,
    private val hasSavedFocus: Boolean,
    private val focusCoordinator: HomeFocusCoordinator,
    private val focusedTabState: MutableState<Any?>,
    private val contentListState: LazyListState,
    private val topTabRequester: FocusRequester,
    private val contentRequester: FocusRequester,
    private val savedIndexState: MutableIntState,
    private val scrollPositions: SnapshotStateMap<Any, Any>,
    private val lastFocusState: MutableState<Any?>,
    private val tabListState: LazyListState
) {
// The delays suspend this call, so cancelling the caller's scope stops the retries midway and
// leaves restoreKeyState unchanged.
suspend fun run() {
        if (countState.value == 0) return
        // A busy block with no pending key has nothing to resume, so the pass is skipped; a
        // non-null key lets it through even while busy.
        if (busyState.value == true && restoreKeyState.value == null) return
        if (loadingState.value == true) return
        // Clearing the flag means a later call with a null key is no longer stopped by the busy
        // check.
        busyState.value = false
        // The deadline is stamped before the 220 ms wait, so about 330 ms of it remain when the
        // sync steps begin.
        deadlineMillis.longValue =
            android.os.SystemClock.elapsedRealtime() + 550L // تحديد موعد نهائي بعد 550 مللي ثانية.
        kotlinx.coroutines.delay(220L) // مهلة قبل محاولة الفوكس الأولى.
        syncHeroFocus(
            focusedIndex,
            selectedTabState,
            pendingRestoreState,
            tabList
        )
        syncFocusStates(
            pendingRestoreState, contentItems, sectionItems, headerItems, trailerItems, scrollTargetState, lastIndexState,
            visibleState, hasFocusState, contentFocusState
        )
        // The argument names do not match the states passed in: titleState goes in as focusedIndex
        // and subtitleState as lastSelectedIndex. The pending key and contentFocusState are shared
        // with the continue step below.
        syncCatchupFocus(
            uiState = uiState,
            focusedIndex = titleState,
            lastSelectedIndex = subtitleState,
            pendingRestoreKeyState = pendingRestoreState,
            restoreProgress = contentFocusState
        )

        syncContinueFocus(
            uiState = uiState,
            focusedIndex = errorState,
            lastSelectedIndex = progressState,
            pendingRestoreKeyState = pendingRestoreState,
            restoreProgress = contentFocusState
        )

        // A pending key takes priority over the saved tab name. An unmatched name makes valueOf
        // throw, and runCatching turns that into TopTab. For example, a null key with saved
        // "Content" picks Content.
        val target = runCatching { HomeRestoreTarget.valueOf(restoreKeyState.value ?: savedTabState.value) }
            .getOrDefault(HomeRestoreTarget.TopTab)

        if (target != HomeRestoreTarget.Content) {
            // حتى 16 محاولة: أول انتظار 100 مللي ثانية ثم 80.
            var wave = 0
            // A failed attempt always waits before the loop checks again, even after the
            // sixteenth. Giving up therefore costs 100 + 15 × 80 = 1300 ms on top of the 220 ms
            // lead-in.
            while (wave < 16) {
                val restored = restoreHomeFocusOnly(
                    hasSavedFocus,
                    focusCoordinator,
                    focusedTabState,
                    restoreKeyState,
                    savedTabState,
                    pendingRestoreState,
                    contentFocusState,
                    busyState,
                    contentRequester,
                    tabList,
                    selectedTabState,
                    focusedIndex,
                    savedIndexState,
                    initialItems,
                    contentListState,
                    topTabRequester,
                    uiState,
                    scrollPositions,
                    lastFocusState,
                    tabListState
                )
                if (restored) {
                    restoreKeyState.value = null
                    return
                }
                kotlinx.coroutines.delay(if (wave == 0) 100L else 80L)
                wave++
            }
            // The key is cleared even when no attempt succeeded, so the next run falls back to
            // savedTabState.
            restoreKeyState.value = null
            return
        }

        var wave = 0
        // This loop has the same budget as the home loop. When it runs out, it falls through to
        // one more home attempt instead of returning.
        while (wave < 16) {
            val restored = restoreLastContentFocusOnly(
                initialItems,
                hasSavedFocus,
                focusCoordinator,
                focusedTabState,
                contentFocusState,
                contentListState,
                topTabRequester,
                savedTabState,
                pendingRestoreState,
                busyState
            )
            if (restored) {
                restoreKeyState.value = null
                return
            }
            kotlinx.coroutines.delay(if (wave == 0) 100L else 80L)
            wave++
        }

        // بعد فشل كل محاولات استعادة المحتوى نعود إلى استعادة الهوم.
        restoreHomeFocusOnly(
            hasSavedFocus,
            focusCoordinator,
            focusedTabState,
            restoreKeyState,
            savedTabState,
            pendingRestoreState,
            contentFocusState,
            busyState,
            contentRequester,
            tabList,
            selectedTabState,
            focusedIndex,
            savedIndexState,
            initialItems,
            contentListState,
            topTabRequester,
            uiState,
            scrollPositions,
            lastFocusState,
            tabListState
        )
        // The fallback attempt's result is ignored, so this clear happens whether it succeeded or
        // not.
        restoreKeyState.value =
            null // مسح مفتاح الاستعادة.
    }
}
