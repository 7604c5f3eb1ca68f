/*
 * Acts as a key-event callback that consumes Back and Escape key-downs. For each one it stamps
 * backPressTime with an instant on the elapsed-realtime clock and then passes all of its shared
 * state to handleBack. Every other key, and every key-up, passes through unhandled.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.ui.screens.home.HomeFocusCoordinator

/**
 * کلیدهای Back و Escape را در KeyDown مدیریت می‌کند.
 */
internal class MoviesBackKeyHandler(
    private val backPressTime: MutableLongState,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val menuOpen: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val searchVisible: MutableState<Boolean>,
    private val focusedItem: MutableState<TopNavItem>,
    private val selectedTab: MutableState<TopNavItem>,
    private val entries: List<TopNavItem>,
    private val focusCoordinator: HomeFocusCoordinator,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown is handled. The matching release of Back or Escape returns false here, so
        // it is not consumed by this handler.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Back, Key.Escape -> {
                // The stored value lies 300 ms ahead of now. For example, an elapsedRealtime of
                // 10,000 ms stores 10,300 ms. It is written before handleBack runs, so anything
                // reading it during that call already sees the new value.
                backPressTime.longValue = SystemClock.elapsedRealtime() + 300L
                handleBack(
                    scope = scope,
                    menuOpen = menuOpen,
                    onDismiss = onDismiss,
                    searchVisible = searchVisible,
                    focusedItem = focusedItem,
                    selectedTab = selectedTab,
                    entries = entries,
                    focusCoordinator = focusCoordinator
                )
                // Returns true whatever handleBack did, so Back and Escape key-downs never go past
                // this handler.
                true
            }
            else -> false
        }
    }
}
