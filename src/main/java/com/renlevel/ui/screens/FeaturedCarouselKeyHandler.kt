/*
 * Handles keys for the featured carousel, always acting on the item at the active index. Confirm
 * keys select that item on release, held off by lastClickTime. Left on the first item calls
 * onLeftAtStart, and Up and Down defer to optional callbacks. The returned Boolean tells the
 * caller whether the event was consumed.
 */
package com.renlevel.ui.screens

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.CarouselState
import com.renlevel.data.model.MovieDto

internal class FeaturedCarouselKeyHandler(
    private val items: List<MovieDto>,
    private val carouselState: CarouselState,
    private val onSelect: (MovieDto) -> Unit,
    private val onLeftAtStart: (() -> Unit)?,
    private val onDown: (() -> Boolean)?,
    private val onUp: (() -> Boolean)?,
    private val lastClickTime: MutableLongState,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // If the active index is outside items, as with an empty list, no key is consumed.
        val item = items.getOrNull(carouselState.activeItemIndex) ?: return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter ->
                when (event.type) {
                    // Key-down is consumed with no action, so selection happens only on release.
                    KeyEventType.KeyDown -> true
                    KeyEventType.KeyUp -> {
                        // A confirm released within 300 ms of the stored time is swallowed.
                        val now = SystemClock.elapsedRealtime()
                        // This handler only reads lastClickTime. Example: stored 1000, release at
                        // 1250 gives 250 and is ignored; release at 1300 selects.
                        if (now - lastClickTime.longValue >= 300L) {
                            onSelect(item)
                        }
                        true
                    }
                    else -> false
                }
            Key.DirectionLeft ->
                if (event.type != KeyEventType.KeyDown) {
                    false
                } else if (carouselState.activeItemIndex == 0) {
                    // Left on the first item is consumed even when onLeftAtStart is null.
                    onLeftAtStart?.invoke()
                    true
                } else {
                    false
                }
            Key.DirectionDown ->
                if (event.type != KeyEventType.KeyDown) {
                    false
                } else {
                    // A null callback leaves the event unconsumed.
                    onDown?.invoke() ?: false
                }
            Key.DirectionUp ->
                if (event.type != KeyEventType.KeyDown) {
                    false
                } else {
                    onUp?.invoke() ?: false
                }
            else -> false
        }
    }
}
