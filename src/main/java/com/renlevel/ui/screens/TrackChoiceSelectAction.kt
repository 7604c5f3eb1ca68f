/*
 * Binds one track choice to the select callback, so calling it with no arguments reports that
 * choice.
 */
package com.renlevel.ui.screens

import com.renlevel.ui.screens.player.TrackChoice

internal class TrackChoiceSelectAction(
    private val onSelect: (TrackChoice) -> Unit,
    private val choice: TrackChoice,
) : () -> Unit {
    override fun invoke() = onSelect(choice)
}
