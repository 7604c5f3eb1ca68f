/*
 * Binds one event to the select callback so a card can run it as a no-argument action.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.data.sports.SportsEvent

internal class SportsCardSelectAction(
    private val event: SportsEvent,
    private val onSelect: (SportsEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect(event)
    }
}
