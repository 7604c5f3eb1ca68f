/*
 * Flow collector that logs each content update payload's eventId and then writes the payload into
 * the shared Compose state.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.renlevel.data.notifications.ContentUpdatePayload
import kotlinx.coroutines.flow.FlowCollector

internal class ContentUpdatePromptCollector(
    private val state: MutableState<ContentUpdatePayload?>,
) : FlowCollector<ContentUpdatePayload> {
    override suspend fun emit(payload: ContentUpdatePayload) {
        Log.i("ContentUpdate", "confirmation prompt shown eventId=${payload.eventId}")
        // Overwrites any payload still held, so a newer event replaces an unanswered prompt.
        state.value = payload
    }
}
