/*
 * Turns remote and D-pad key events for one movie card into callbacks. Up and down fire their
 * callbacks only when no matching focus requester is given, left is throttled on the first card,
 * and the menu key acts on release. The select keys tell a short click from a hold of at least one
 * second. Press state lives in MutableState holders from the caller, so it outlasts recomposition
 * and is shared with the coroutine that runs longPressAction. A key down must come before its key
 * up: down records the start time and launches the timer, and up cancels it, resets the state and
 * chooses the action.
 */
package com.renlevel.ui.screens.home

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements (KeyEvent) -> Boolean so an instance can be passed straight in as a key handler,
 * where returning true consumes the event.
 */
class KeyEventHandler(
    private val firstFocusRequester: FocusRequester?,
    private val onUpKey: (() -> Unit)?,
    private val index: Int,
    private val movie: MovieDto,
    private val secondFocusRequester: FocusRequester?,
    private val onDownKey: (() -> Unit)?,
    private val onLeftKey: (() -> Unit)?,
    private val onMenuKey: ((MovieDto) -> Unit)?,
    private val scope: CoroutineScope,
    private val onClick: (MovieDto) -> Unit,
    private val leftKeyTime: MutableState<Long>,
    private val keyPressed: MutableState<Boolean>,
    private val pressStartTime: MutableState<Long>,
    private val longPressTriggered: MutableState<Boolean>,
    private val longPressJob: MutableState<Job?>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {

        val isClick = event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter
        val isMenu = event.key == Key.Menu || event.key == Key.Settings
        val isDownKey = event.type == KeyEventType.KeyDown
        val isUpKey = event.type == KeyEventType.KeyUp
        val keyEvent = event.nativeKeyEvent

        // Up is handled here only when no focus requester is given; otherwise the event falls
        // through and ends with false, since it is not a click key.
        if (isDownKey && event.key == Key.DirectionUp && firstFocusRequester == null && onUpKey != null) {
            android.util.Log.d(
                "FavouriteMoviesRow",
                "UP key handled movie index=$index title='${movie.title}' id=${movie.id}"
            )
            onUpKey.invoke()
            return true
        }

        if (isDownKey && event.key == Key.DirectionDown && secondFocusRequester == null && onDownKey != null) {
            android.util.Log.d(
                "FavouriteMoviesRow",
                "DOWN key handled movie index=$index title='${movie.title}' id=${movie.id}"
            )
            onDownKey.invoke()
            return true
        }

        // Handle left navigation for first item with throttle
        if (index == 0 && isDownKey && event.key == Key.DirectionLeft && onLeftKey != null) {
            // A repeatCount above zero means the key is being held, so a held left key calls
            // onLeftKey at most once per press.
            val isAutoRepeat = keyEvent.repeatCount > 0
                if (!isAutoRepeat) {
                    val currentTime = SystemClock.elapsedRealtime()
                    // leftKeyTime is the earliest elapsed-realtime moment at which left may fire
                    // again, and this handler only reads it. True is returned even when the call
                    // is skipped, so the event is always consumed.
                    if (currentTime >= leftKeyTime.value) {
                        onLeftKey.invoke()
                    }
                }
                return true
        }

        // Menu key (separate from click)
        if (isMenu && onMenuKey != null) {
            when {
                // Menu key down is consumed so the action fires once, on release; other event
                // types return false.
                isDownKey -> return true
                isUpKey -> {
                    onMenuKey.invoke(movie)
                    return true
                }
            }
            return false
        }

        if (!isClick) return false

        when {
            isDownKey -> {
                // keyPressed stops auto-repeated key downs from resetting the start time or
                // restarting the timer.
                if (!keyPressed.value) {
                    keyPressed.value = true
                    pressStartTime.value = SystemClock.elapsedRealtime()
                    longPressTriggered.value = false

                    if (onMenuKey != null) {
                        // Cancelling the previous job first keeps at most one timer per card.
                        longPressJob.value?.cancel()
                        longPressJob.value = scope.launch {
                            longPressAction(keyPressed, onMenuKey, movie, longPressTriggered)
                        }
                    }

                } else if (onMenuKey != null &&
                    pressStartTime.value > 0 &&
                    SystemClock.elapsedRealtime() - pressStartTime.value >= 1000
                ) {
                    // On a repeated key down, if the key started at 5000 ms and it is now 6200 ms,
                    // 1200 ≥ 1000, so onMovieSelected runs without waiting for the timer job.
                    onMenuKey.let { onMovieSelected(it, movie, longPressTriggered) }
                }

                return true
            }

            isUpKey -> {
                val isLongPress = onMenuKey != null &&
                        pressStartTime.value > 0 &&
                        SystemClock.elapsedRealtime() - pressStartTime.value >= 1000

                longPressJob.value?.cancel()
                longPressJob.value = null
                keyPressed.value = false
                pressStartTime.value = 0L

                // A release 400 ms after the start, with no flag set, gives a plain onClick; any
                // long-press path goes to onMovieSelected instead.
                if (!longPressTriggered.value && !isLongPress) {
                    onClick(movie)
                } else {
                    onMenuKey.let { onMovieSelected(it, movie, longPressTriggered) }
                }

                // Cleared after the decision so the next press starts unflagged.
                longPressTriggered.value = false
                return true
            }
        }

        return false
    }
}
