/*
 * Requests focus on the bottom tab for the selected category, up to eight times with short waits
 * between tries. It stops early in three cases: the fallback launch window has not yet passed, an
 * overlay is showing while dialogVisible is false, or a request succeeded and the tab is confirmed
 * focused.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.delay

private suspend fun focusPrimaryTabWithRetry(
    fallbackLaunchUntilMs: MutableLongState,
    dialogVisible: MutableState<Boolean>,
    pipVisible: MutableState<Boolean>,
    vpnSettingsVisible: MutableState<Boolean>,
    debugSettingsVisible: MutableState<Boolean>,
    exitVisible: MutableState<Boolean>,
    hasPendingPlaybackRequest: MutableState<Boolean>,
    shortcutMenuVisible: MutableState<Boolean>,
    overlayVisible: MutableState<Boolean>,
    tabRequestFocusRequesters: List<FocusRequester>,
    uiState: TelevisionUiState,
) {
    // fallbackLaunchUntilMs is a deadline on the elapsedRealtime clock, which is not affected by
    // wall-clock changes. Until that deadline passes, no request is made. The check is repeated on
    // each attempt.
    if (SystemClock.elapsedRealtime() < fallbackLaunchUntilMs.longValue) return
    repeat(8) { attempt ->
        if (SystemClock.elapsedRealtime() < fallbackLaunchUntilMs.longValue) return
        // 有遮挡层显示且 dialogVisible 为 false 时停止请求底栏焦点。
        if (isAnyOverlayVisible(dialogVisible, pipVisible, vpnSettingsVisible, debugSettingsVisible,
                exitVisible, hasPendingPlaybackRequest, shortcutMenuVisible, overlayVisible) &&
            !dialogVisible.value
        ) return
        // The requester is picked by the category's ordinal, so the list needs one entry per
        // category in enum order. An out-of-range index throws, is caught, and counts as a failed
        // attempt.
        val focusResult = runCatching { tabRequestFocusRequesters[uiState.selectedCategory.ordinal].requestFocus() }
        // The first wait is 40 ms and later waits are 24 ms, so eight attempts take at most 40 + 7
        // × 24 = 208 ms.
        delay(if (attempt == 0) 40 else 24)
        // 请求成功且底栏确已获得焦点后停止重试。
        if (focusResult.isSuccess && hasPrimaryTabFocus(dialogVisible)) {
            return
        }
        // Checking again after the wait stops the retries if an overlay appeared during the delay.
        if (isAnyOverlayVisible(dialogVisible, pipVisible, vpnSettingsVisible, debugSettingsVisible,
                exitVisible, hasPendingPlaybackRequest, shortcutMenuVisible, overlayVisible) &&
            !dialogVisible.value
        ) {
            return
        }
    }
}
