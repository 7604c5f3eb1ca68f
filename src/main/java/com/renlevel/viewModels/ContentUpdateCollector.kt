/*
 * Two collectors handle content-update events: each acknowledges the event id first, logs, and
 * then refreshes its view model. The home collector just calls refresh. The television collector
 * first waits for a premium profile sync, then reads the stored profile and refreshes premium data
 * with the profile's trimmed url keyword.
 */
package com.renlevel.viewModels

import android.util.Log
import com.renlevel.data.notifications.ContentUpdatePayload
import com.renlevel.data.notifications.ContentUpdateSync
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class ContentUpdateCollector(private val viewModel: HomeViewModel) : FlowCollector<ContentUpdatePayload> {
    override suspend fun emit(value: ContentUpdatePayload) {
        ContentUpdateSync.acknowledgeContentUpdate(value.eventId)
        Log.d("ContentUpdate", "home refresh triggered")
        viewModel.refresh()
    }
}

internal class TelevisionContentUpdateCollector(private val viewModel: TelevisionViewModel) : FlowCollector<ContentUpdatePayload> {
    override suspend fun emit(value: ContentUpdatePayload) {
        val payload = value
                    ContentUpdateSync.acknowledgeContentUpdate(payload.eventId)
                    Log.d("ContentUpdate", "television refresh triggered eventId=${payload.eventId}")
                    // join runs only when a job is returned; on null the profile is read at once.
                    viewModel.syncPremiumProfileAsync("contentUpdate", false)?.join()
                    val profile = viewModel.appPrefs.storedUserProfileFlow.first()
                    // A missing profile or keyword gives an empty code, and " ab " becomes "ab".
                    val premiumCode = profile?.urlKeyword?.trim().orEmpty()
                    Log.d("ContentUpdate", "television refresh starting premiumCode=$premiumCode epg=true")
                    viewModel.refreshPremiumData(premiumCode)
    }
}
