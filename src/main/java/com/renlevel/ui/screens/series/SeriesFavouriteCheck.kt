/*
 * Checks whether the series is a favourite of the logged-in user and, on success, stores a
 * PendingSeriesFavouriteAction for the UI to act on. A missing username, a blank series id or a
 * repository error each shows a short toast and calls restoreSeriesFocus with the position instead
 * of setting the action.
 */
package com.renlevel.ui.screens.series

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class SeriesFavouriteCheck(
    private val prefs: AppPrefs,
    private val context: Context,
    private val position: Int,
    private val series: MovieDto,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val repository: FavouritesRepository,
    private val pendingAction: MutableState<PendingSeriesFavouriteAction?>,
) {

    suspend fun run() {
        // Only the first credentials emission is read; null credentials or a null username fall
        // through to the blank check below.
        val username = prefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        if (username.isBlank()) {
            Toast.makeText(context, "Login required", Toast.LENGTH_SHORT).show()
            restoreSeriesFocus(scope, busy, position)
            return
        }
        val itemId = series.id.trim()
        if (itemId.isBlank()) {
            Toast.makeText(context, "Series id missing", Toast.LENGTH_SHORT).show()
            restoreSeriesFocus(scope, busy, position)
            return
        }
        // runCatching sends any exception from isFavourite to the toast path, with a fixed text
        // used when the error has no message.
        val isFavourite = runCatching {
            repository.isFavourite(username, FavouriteType.SERIES, itemId)
        }.getOrElse { error ->
            Toast.makeText(context, error.message ?: "Unable to check favourite state", Toast.LENGTH_SHORT).show()
            restoreSeriesFocus(scope, busy, position)
            return
        }
        pendingAction.value = PendingSeriesFavouriteAction(series, position, isFavourite)
    }
}
