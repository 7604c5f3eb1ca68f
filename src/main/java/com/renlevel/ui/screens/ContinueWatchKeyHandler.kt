/*
 * Turns key events on one continue-watch card into navigation, removal and long-press handling.
 * Checks run in a fixed order: Left on the first card, Up, Down, the remove keys, then the select
 * keys. A MutableState shared with the caller records whether a held select key has repeated, so
 * the following key-up can tell a long press from a tap. Returning true consumes the event; false
 * lets it pass on.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.watchlist.ContinueWatchItem

internal fun continueWatchKeyHandler(
    index: Int,
    item: ContinueWatchItem,
    longPressState: MutableState<Boolean>,
    onLeft: (() -> Unit)?,
    onUp: (() -> Boolean)?,
    onDown: (() -> Boolean)?,
    onRemove: (ContinueWatchItem, Int) -> Unit,
): (KeyEvent) -> Boolean = ContinueWatchKeyHandler(index, onLeft, onUp, onDown, item, onRemove, longPressState)

private class ContinueWatchKeyHandler(
    private val index: Int,
    private val onLeft: (() -> Unit)?,
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?,
    private val item: ContinueWatchItem,
    private val onRemove: (ContinueWatchItem, Int) -> Unit,
    private val longPressState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val isSelectKey = event.key == Key.DirectionCenter ||
            event.key == Key.Enter ||
            event.key == Key.NumPadEnter

        // Only the card at index 0 captures Left, and it consumes the event even when no callback
        // is set; on other cards Left falls through.
        if (index == 0 && event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
            onLeft?.invoke()
            return true
        }

        // Up and Down return the callback's own answer, so the callback decides whether the event
        // is consumed; with no callback, the event goes on to the later checks.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
            onUp?.let { return it.invoke() }
        }

        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            onDown?.let { return it.invoke() }
        }
        val isRemoveKey = event.key == Key.Menu || event.key == Key.Settings

        // Menu or Settings removes the item on key-up only; key-down is consumed so that nothing
        // else reacts before the release.
        if (isRemoveKey) {
            return when (event.type) {
                KeyEventType.KeyDown -> true
                KeyEventType.KeyUp -> {
                    Log.d(
                        "ContinueWatch",
                        "homeRemove menuTrigger title=${item.title} movieId=${item.movieId} index=$index",
                    )
                    onRemove(item, index)
                    true
                }
                else -> false
            }
        }

        if (!isSelectKey) return false

        return when (event.type) {
            KeyEventType.KeyDown -> {
                // The first key-down has repeatCount 0, so a tap never sets the flag; the first
                // repeat, for example repeat = 1, sets it once, and later repeats return false.
                val repeat = event.nativeKeyEvent.repeatCount
                if (!longPressState.value && repeat > 0) {
                    longPressState.value = true
                    Log.d(
                        "ContinueWatch",
                        "homeRemove longPressDetected title=${item.title} movieId=${item.movieId} index=$index repeat=$repeat",
                    )
                    true
                } else {
                    false
                }
            }
            KeyEventType.KeyUp -> {
                // The flag is read before it is cleared, so every release resets the shared state;
                // a tap leaves it false and returns false, letting normal click handling run.
                val shouldRemove = longPressState.value
                longPressState.value = false
                if (shouldRemove) {
                    Log.d(
                        "ContinueWatch",
                        "homeRemove longPressTrigger title=${item.title} movieId=${item.movieId} index=$index",
                    )
                    onRemove(item, index)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
