/*
 * Removes one movie download by handing the item's id to the repository's removeDownload.
 */
package com.renlevel.ui.screens.downloads

import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.data.downloads.MovieDownloadRepository

private suspend fun removeItem(
    repository: MovieDownloadRepository,
    item: MovieDownloadItem,
) {
    repository.removeDownload(item.id)
}
