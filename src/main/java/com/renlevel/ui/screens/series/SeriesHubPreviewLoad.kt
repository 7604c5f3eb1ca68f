/*
 * Restores the series hub preview and paging state from SeriesHubPreviewStore's cache for the
 * current filter's category. The first call, made while stopPolling is false, only sets
 * stopPolling and copies a cached snapshot if one exists. Later calls either copy the snapshot or
 * reset every field, then clear the page index and the pending-submit flag, wait 50 ms and call
 * onPreviewReady.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal class SeriesHubPreviewLoad(
    private val onPreviewReady: () -> Unit,
    private val stopPolling: MutableState<Boolean>,
    private val filter: State<SeriesFilter>,
    private val previewTitle: MutableState<String?>,
    private val previewOverview: MutableState<String?>,
    private val previewImageUrl: MutableState<String?>,
    private val previewTitleLogoUrl: MutableState<String?>,
    private val sessionPageSubmittedItemCount: MutableState<Int>,
    private val sessionPageLastCursor: MutableState<String?>,
    private val sessionPageHasMore: MutableState<Boolean>,
    private val sessionPageIndex: MutableState<Int>,
    private val sessionPageSubmitPending: MutableState<Boolean>,
) {

    suspend fun execute() {
        // First run only restores the cached preview for the current filter.
        if (!stopPolling.value) {
            stopPolling.value = true
            // The as? cast yields null both for a missing entry and for one that is not a
            // SeriesPreviewSnapshot, so either case skips the restore.
            val cached = SeriesHubPreviewStore.previewCache[filter.value.categoryId] as? SeriesPreviewSnapshot
            if (cached != null) {
                previewTitle.value = cached.title
                previewOverview.value = cached.description
                previewImageUrl.value = cached.imageUrl
                previewTitleLogoUrl.value = cached.titleLogoUrl
                sessionPageSubmittedItemCount.value = cached.submittedItemCount
                sessionPageLastCursor.value = cached.lastPageCursor
                // More pages are assumed when a cursor remains or any items were submitted. A null
                // cursor with 3 submitted items still gives true, and a null cursor with 0 gives
                // false.
                sessionPageHasMore.value = cached.lastPageCursor != null || cached.submittedItemCount > 0
            }
        } else {
            val cached = SeriesHubPreviewStore.previewCache[filter.value.categoryId] as? SeriesPreviewSnapshot
            if (cached != null) {
                previewTitle.value = cached.title
                previewOverview.value = cached.description
                previewImageUrl.value = cached.imageUrl
                previewTitleLogoUrl.value = cached.titleLogoUrl
                sessionPageSubmittedItemCount.value = cached.submittedItemCount
                sessionPageLastCursor.value = cached.lastPageCursor
                sessionPageHasMore.value = cached.lastPageCursor != null || cached.submittedItemCount > 0
            } else {
                // With no snapshot, title and overview become empty strings, not null, while the
                // URLs and the cursor become null.
                previewTitle.value = ""
                previewOverview.value = ""
                previewImageUrl.value = null
                previewTitleLogoUrl.value = null
                sessionPageSubmittedItemCount.value = 0
                sessionPageLastCursor.value = null
                sessionPageHasMore.value = false
            }
            sessionPageIndex.value = 0
            sessionPageSubmitPending.value = false
            // onPreviewReady runs only on this later-call path and only after the 50 ms pause.
            delay(50)
            onPreviewReady()
        }
    }
}
