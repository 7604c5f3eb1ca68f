/*
 * When run, records this card as the focus target to restore, with its row key as the fallback,
 * and then reports the event as focused.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.data.sports.SportsEvent

internal class SportsCardFocusAction(
    private val focusMemory: SportsFocusMemory,
    private val rowKey: String,
    private val event: SportsEvent,
    private val onFocused: (SportsEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        focusMemory.defaultKey = "$rowKey:${event.id}"
        focusMemory.fallbackKey = rowKey
        onFocused(event)
    }
}
