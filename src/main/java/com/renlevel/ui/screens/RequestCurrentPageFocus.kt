/*
 * Moves focus to the control that should own focus on the current settings page, retrying briefly
 * until a request succeeds. The page's ordinal picks the target: ordinals 0 to 5 use a per-page
 * list of requesters plus a remembered index, and 6 to 18 each map to one fixed requester. Each
 * attempt rereads pageState, so a page switch during the retries redirects the next attempt.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun requestCurrentPageFocus(
    page0Focuses: List<FocusRequester>,
    page1Focuses: List<FocusRequester>,
    page2Focuses: List<FocusRequester>,
    page3Focuses: List<FocusRequester>,
    page4Focuses: List<FocusRequester>,
    page5Focuses: List<FocusRequester>,
    pageState: MutableState<SettingsPage>,
    page0Index: MutableState<Int>,
    page1Index: MutableState<Int>,
    page2Index: MutableState<Int>,
    page3Index: MutableState<Int>,
    page4Index: MutableState<Int>,
    page5Index: MutableState<Int>,
    focusRequester6: FocusRequester,
    focusRequester7: FocusRequester,
    focusRequester8: FocusRequester,
    focusRequester9: FocusRequester,
    focusRequester10: FocusRequester,
    focusRequester11: FocusRequester,
    focusRequester12: FocusRequester,
    focusRequester13: FocusRequester,
    focusRequester14: FocusRequester,
    focusRequester15: FocusRequester,
    focusRequester16: FocusRequester,
    focusRequester17: FocusRequester,
    focusRequester18: FocusRequester
) {
    // Retry a few times, since the target may not be attached yet right after a page switch.
    repeat(6) {
        // At most six attempts are made, and each failure waits 50 ms, so giving up takes about
        // 300 ms in total.
        val ok: Boolean = when (pageState.value.ordinal) {
            // The saved index is clamped into the list: with 5 requesters, index 7 becomes 4. An
            // empty list clamps to 0, getOrNull returns null, and the attempt counts as failed.
            0 -> page0Focuses.getOrNull(page0Index.value.coerceIn(0, page0Focuses.lastIndex.coerceAtLeast(0)))?.requestFocusSafely() == true
            1 -> page1Focuses.getOrNull(page1Index.value.coerceIn(0, page1Focuses.lastIndex.coerceAtLeast(0)))?.requestFocusSafely() == true
            2 -> page2Focuses.getOrNull(page2Index.value.coerceIn(0, page2Focuses.lastIndex.coerceAtLeast(0)))?.requestFocusSafely() == true
            3 -> page3Focuses.getOrNull(page3Index.value.coerceIn(0, page3Focuses.lastIndex.coerceAtLeast(0)))?.requestFocusSafely() == true
            4 -> page4Focuses.getOrNull(page4Index.value.coerceIn(0, page4Focuses.lastIndex.coerceAtLeast(0)))?.requestFocusSafely() == true
            5 -> page5Focuses.getOrNull(page5Index.value.coerceIn(0, page5Focuses.lastIndex.coerceAtLeast(0)))?.requestFocusSafely() == true
            // Ordinals 6 to 18 have a single target each; any ordinal past 18 throws instead of
            // retrying.
            6 -> focusRequester6.requestFocusSafely()
            7 -> focusRequester7.requestFocusSafely()
            8 -> focusRequester8.requestFocusSafely()
            9 -> focusRequester9.requestFocusSafely()
            10 -> focusRequester10.requestFocusSafely()
            11 -> focusRequester11.requestFocusSafely()
            12 -> focusRequester12.requestFocusSafely()
            13 -> focusRequester13.requestFocusSafely()
            14 -> focusRequester14.requestFocusSafely()
            15 -> focusRequester15.requestFocusSafely()
            16 -> focusRequester16.requestFocusSafely()
            17 -> focusRequester17.requestFocusSafely()
            18 -> focusRequester18.requestFocusSafely()
            else -> throw NoWhenBranchMatchedException()
        }
        // Stop at the first success so focus is not requested again.
        if (ok) return
        delay(50L)
    }
}
