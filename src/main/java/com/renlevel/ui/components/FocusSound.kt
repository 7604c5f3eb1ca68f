/*
 * Adds a key-press click. On the first key-down of centre, Enter or numpad Enter, it plays the
 * shared click sound, at most once per 70 ms across all users of the player. The event is never
 * consumed, so focus handling and click actions still receive it.
 */
package com.renlevel.ui.components

import android.os.SystemClock
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext

fun Modifier.playTickOnFocus(enabled: Boolean = true): Modifier = composed {
    val context = LocalContext.current
    val onKeyEvent = remember(enabled, context) {
        { event: KeyEvent ->
            if (enabled && event.type == KeyEventType.KeyDown && event.nativeKeyEvent.repeatCount == 0) {
                val key = event.key
                if (key == Key.DirectionCenter || key == Key.Enter || key == Key.NumPadEnter) {
                    // Locking the player object makes the check and update of lastPlayTime a
                    // single step, so two handlers cannot both pass the check.
                    synchronized(FocusClickSoundPlayer) {
                        val now = SystemClock.uptimeMillis()
                        // Ignore presses less than 70 ms after the last one that played.
                        if (now - FocusClickSoundPlayer.lastPlayTime >= 70L) {
                            // E.g. a press at 1000 ms plays and stores 1000; a press at 1050 is
                            // skipped, and one at 1070 plays.
                            FocusClickSoundPlayer.lastPlayTime = now
                            FocusClickSoundPlayer.play(context)
                        }
                    }
                }
            }
            false
        }
    }
    onPreviewKeyEvent(onKeyEvent)
}

/** Another name for [playTickOnFocus]. */
fun Modifier.focusSound(enabled: Boolean = true): Modifier = playTickOnFocus(enabled)
