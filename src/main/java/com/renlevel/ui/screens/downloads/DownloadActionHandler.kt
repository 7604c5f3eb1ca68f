/*
 * Maps a download item to one repository call keyed by its id: 0 resumes, 1 pauses, and any other
 * value removes.
 */
package com.renlevel.ui.screens.downloads

import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.data.downloads.MovieDownloadRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadActionHandler(
    private val scope: CoroutineScope,
    private val repository: MovieDownloadRepository,
    private val actionType: Int
) : Function1<MovieDownloadItem, Unit> {
    // actionType selects which repository action is launched for the item
    override fun invoke(item: MovieDownloadItem) {
        // Each branch only launches a coroutine, so invoke returns at once and any failure goes to
        // the scope rather than to the caller.
        when (actionType) {
            0 -> scope.launch { repository.resumeDownload(item.id) }
            1 -> scope.launch { repository.pauseDownload(item.id) }
            else -> scope.launch { repository.removeDownload(item.id) }
        }
    }
}
