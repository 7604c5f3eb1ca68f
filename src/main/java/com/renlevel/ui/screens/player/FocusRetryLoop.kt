/*
 * Keeps focus on the player by asking for it again every 500 ms while no menu, settings panel,
 * sheet, dialog, selection, control lock or stats overlay is active. All of these states are read
 * fresh on each pass. The loop never ends by itself, so it runs until the calling coroutine is
 * cancelled.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

internal class FocusRetryLoop(
    private val settings: PlayerSettingsState,
    private val playerView: MutableState<PlayerView?>,
    private val menuOpen: MutableState<Boolean>,
    private val sheetOpen: MutableState<Boolean>,
    private val pendingDialog: MutableState<Boolean>,
    private val selectionActive: MutableState<Boolean>,
    private val controlsLocked: State<Boolean>,
    private val overlayOpen: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
) {

    suspend fun execute() {
        // The loop is not started when there is no PlayerView to take focus.
        if (playerView.value == null) return
        delay(500)
        while (true) {
            val isMenuOpen = menuOpen.value || settings.isPanelVisible
            val isSheetOpen = sheetOpen.value
            val isPendingDialog = pendingDialog.value
            val isSelectionActive = selectionActive.value
            val isControlsLocked = controlsLocked.value
            val isStatsOpen = overlayOpen.value
            if (!isMenuOpen && !isSheetOpen && !isPendingDialog && !isSelectionActive && !isControlsLocked && !isStatsOpen) {
                // Errors from requestFocus are swallowed so the loop keeps retrying.
                try { focusRequester.requestFocus() } catch (t: Throwable) { }
            }
            delay(500)
        }
    }
}
