/*
 * Removes an offline copy through the injected suspend callback, keyed by the item's id, then
 * confirms with a short toast.
 */
package com.renlevel.ui.screens.moviedetails

import android.content.Context
import android.widget.Toast
import com.renlevel.data.downloads.MovieDownloadItem

internal class RemoveOfflineMovie(
    private val removeOffline: suspend (String) -> Unit,
    private val context: Context,
) {
    suspend fun removeOfflineMovie(item: MovieDownloadItem) {
        removeOffline(item.id)
        // If the callback throws, this toast is never shown.
        Toast.makeText(context, "Offline file removed", Toast.LENGTH_SHORT).show()
    }
}
