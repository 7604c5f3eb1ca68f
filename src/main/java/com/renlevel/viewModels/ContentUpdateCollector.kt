package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.notifications.ContentUpdatePayload
import com.renlevel.data.notifications.ContentUpdateSync
import kotlinx.coroutines.flow.FlowCollector

private class ContentUpdateCollector(private val viewModel: HomeViewModel) : FlowCollector<ContentUpdatePayload> {
    override suspend fun emit(value: ContentUpdatePayload) {
        // Each payload is acknowledged by its event id before the home refresh starts.
        ContentUpdateSync.acknowledgeContentUpdate(value.eventId)
        Log.d("ContentUpdate", "home refresh triggered")
        viewModel.refresh()
    }
}
