/*
 * Handles home-content key-down events: Back and Escape both run handleHomeBack and are consumed,
 * while other keys and key-up events return false so they propagate. Back presses are debounced
 * through a shared deadline that Escape also respects.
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
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope

/**
 * lastBackPressTime holds a deadline, not a press time: while elapsedRealtime is below it, back
 * keys are consumed without any action.
 */
private class HomeContentBackKeyHandler(private val lastBackPressTime: MutableLongState, private val scope: CoroutineScope, private val navigationState: MutableState<Boolean>, private val onExit: () -> Unit, private val focusState: MutableState<FocusKey>, private val pendingNav: MutableState<String?>, private val sections: List<ContentSection>, private val focusCoordinator: HomeFocusCoordinator) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        when (event.key) {
            Key.Back -> {
                // Swallow repeated back presses inside the 300 ms debounce window
                if (SystemClock.elapsedRealtime() < lastBackPressTime.longValue) return true
                // Example: Back at 10,000 ms sets the deadline to 10,300, so a repeat at 10,150 is
                // swallowed and one at 10,300 is handled.
                lastBackPressTime.longValue = SystemClock.elapsedRealtime() + 300L
                handleHomeBack(scope, navigationState, onExit, focusState, pendingNav, sections, focusCoordinator)
                return true
            }
            Key.Escape -> {
                // Escape is blocked by a window opened by Back but does not open one itself.
                if (SystemClock.elapsedRealtime() < lastBackPressTime.longValue) return true
                handleHomeBack(scope, navigationState, onExit, focusState, pendingNav, sections, focusCoordinator)
                return true
            }
            else -> return false
        }
    }
}
