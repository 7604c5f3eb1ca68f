/*
 * Sets passthrough to 1 only when the choice flag is true and the queue has more than one entry.
 * Otherwise it sets 0.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.State

internal fun updatePassthroughState(
    settings: PlayerSettingsState,
    items: List<PlayerQueueEntry>,
    hasChoiceState: State<Boolean>
) {
    val requestsPassthrough = hasChoiceState.value && items.size > 1
    settings.passthrough.intValue = if (requestsPassthrough) 1 else 0
}
