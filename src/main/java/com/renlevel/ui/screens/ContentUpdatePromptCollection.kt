/*
 * Collects ContentUpdateSync events until the flow ends or is cancelled, handing each payload to
 * ContentUpdatePromptCollector to store in the state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.notifications.ContentUpdatePayload
import com.renlevel.data.notifications.ContentUpdateSync

internal suspend fun collectContentUpdatePrompts(state: MutableState<ContentUpdatePayload?>) {
    ContentUpdateSync.events.collect(ContentUpdatePromptCollector(state))
}
