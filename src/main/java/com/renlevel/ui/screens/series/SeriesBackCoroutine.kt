/*
 * Handles the Back key on the series screen by moving focus back one step at a time. It tries the
 * first card of the current row, then the first card of the Continue row, then the hero header,
 * and finally the top controls. Each try scrolls the relevant lists, waits briefly, then requests
 * focus. A successful request updates the shared focus-key state and the coordinator. All state
 * lives in Compose state objects passed in, and handleBack must run in a coroutine because it
 * scrolls and delays.
 */
package com.renlevel.ui.screens.series

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SeriesBackCoroutine(
    private val listStates: Map<ContentSection, LazyListState>,
    private val focusRequesters: SnapshotStateMap<FocusKey, FocusRequester>,
    private val focusCoordinator: HomeFocusCoordinator,
    private val busyState: MutableState<Boolean>,
    private val focusKeyState: MutableState<FocusKey>,
    private val coroutineScope: CoroutineScope,
    private val onFocusTopControls: () -> Unit,
    private val listState: LazyListState,
    private val lastFocusKeyState: MutableState<FocusKey?>,
    private val bannerFocusRef: BannerFocusRef,
    private val sectionFocusKeys: Map<ContentSection, FocusKey>,
    private val topRequester: FocusRequester,
    private val focusIndexState: MutableIntState,
    private val onFocusHero: () -> Unit,
    private val selectedTabState: MutableState<Int>,
    private val heroVisibleState: MutableState<Boolean>,
    private val widgetSlots: SeriesWidgetSlots,
) {
    suspend fun handleBack() {
        val currentKey = focusKeyState.value

        // While busy, or when focus is already on the hero, the row steps are skipped and Back
        // goes straight to the top controls.
        if (!busyState.value && currentKey.section != ContentSection.HERO) {
            val sectionIndex = currentKey.index
            val section = currentKey.section

            Log.d("SeriesBack", "handleSeriesBack: currentSection=$section currentIndex=$sectionIndex")

            // For example, focus at index 3 of a row first moves to index 0 of that row. At index
            // 0 this step is skipped.
            if (sectionIndex > 0) {
                // Try to move to first card in this section
                val firstCardKey = FocusKey(currentKey.section, 0)
                listStates[section]?.let { state ->
                    runCatching { state.scrollToItem(0) }
                    // The pause after scrolling gives item 0 a chance to be laid out before its
                    // requester is looked up.
                    delay(60)
                }
                if (recordFocus(firstCardKey)) return
                // A second try after another short wait covers a first card that was not yet
                // registered or focusable.
                delay(60)
                if (recordFocus(firstCardKey)) return
            }

            // From the Continue row, the next step is the hero header rather than Continue again.
            if (section != ContentSection.CONTINUE) {
                runCatching { listState.scrollToItem(2) } // Scroll main list before focusing Continue
                listStates[ContentSection.CONTINUE]?.let { state ->
                    runCatching { state.scrollToItem(0) }
                }
                // This wait is longer than the in-row one because both the main list and the
                // Continue row were scrolled.
                delay(100)
                val continueFirstFocus = FocusKey(ContentSection.CONTINUE, 0)
                if (recordFocus(continueFirstFocus)) return
                delay(80)
                if (recordFocus(continueFirstFocus)) return
            }
        } else {
            Log.d("SeriesBack", "Back from Hero Header -> requesting TabRow focus")
            // Launched separately, so handleBack returns without waiting for the top controls to
            // take focus.
            coroutineScope.launch {
                focusTopControls(onFocusTopControls, listState)
            }
            return
        }

        Log.d("SeriesBack", "At index 0 of Indian TV Series -> focusing Hero Header")
        // Reached when every row-level focus try failed or was skipped. The hero is tried with all
        // the shared state passed through.
        val focusedHero = tryFocusSection(
            262144,
            listState,
            focusIndexState,
            focusKeyState,
            lastFocusKeyState,
            selectedTabState,
            busyState,
            heroVisibleState,
            focusRequesters,
            topRequester,
            ContentSection.HERO,
            focusCoordinator,
            bannerFocusRef,
            widgetSlots,
            sectionFocusKeys,
            listStates,
            onFocusHero,
            coroutineScope,
        )
        // If the hero cannot take focus, Back falls back to the top controls.
        if (!focusedHero) {
            coroutineScope.launch {
                focusTopControls(onFocusTopControls, listState)
            }
        }
    }

    /**
     * The current key, last key and coordinator are updated only after focus really moved, so a
     * failed try leaves them unchanged.
     */
    private fun recordFocus(key: FocusKey): Boolean {
        if (!tryFocus(key)) return false
        focusKeyState.value = key
        lastFocusKeyState.value = key
        focusCoordinator.setFocusedItem(key.section, key.index)
        return true
    }

    /**
     * Returns false when no requester is registered for the key or requestFocus throws, which lets
     * callers retry after a delay.
     */
    private fun tryFocus(key: FocusKey): Boolean {
        val requester = focusRequesters[key] ?: return false
        return runCatching {
            requester.requestFocus()
            true
        }.getOrDefault(false)
    }
}
