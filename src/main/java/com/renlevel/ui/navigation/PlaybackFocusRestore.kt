/*
 * Hands focus back to the "shell" destination after the player dialog closes. It acts only when
 * the dialog flag is set and no error text remains: it waits 150 ms, then bumps a counter in the
 * shell entry's saved state and clears the flag.
 */
package com.renlevel.ui.navigation

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay

/** Restaura foco al shell tras cerrar el diálogo de error del player. */
internal class PlaybackFocusRestore(
    private val dialogVisibleState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>,
    private val navController: NavHostController,
) {
    suspend fun run() {
        if (!dialogVisibleState.value) return
        val hasError = !errorMessageState.value.isNullOrBlank()
        // While an error message is still set, the flag stays true, so a later run can try again.
        if (hasError) return
        Log.d("PlaybackFocus", "playbackDialogGone scheduleRestore")
        delay(150L)
        // getBackStackEntry throws when no "shell" entry exists; runCatching turns that into null,
        // so the counter step is skipped but the flag is still cleared.
        val shellEntry = runCatching { navController.getBackStackEntry("shell") }.getOrNull()
        if (shellEntry != null) {
            // A missing key counts as 0, so the first restore stores 1, the next 2, and so on.
            // Each call writes a new value.
            val tick = (shellEntry.savedStateHandle
                .get<Int>("playback_error_restore_tick") ?: 0) + 1
            Log.d("PlaybackFocus", "restoreShellFocus tick=$tick")
            shellEntry.savedStateHandle["playback_error_restore_tick"] = tick
        }
        dialogVisibleState.value = false
    }
}
