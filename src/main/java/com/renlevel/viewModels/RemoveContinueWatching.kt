/*
 * Removes a title from the signed-in user's continue-watching list on a coroutine in the view
 * model's scope. It reads the username from stored credentials, calls the repository, refreshes
 * the row, and passes a response to the callback. A missing login and a thrown repository error
 * both become error responses instead of escaping the coroutine.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.renlevel.data.watchlist.ContinueWatchActionResponse
import com.renlevel.data.watchlist.ContinueWatchingSync
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

fun HomeViewModel.removeContinueWatching(
    movieId: Long,
    onResult: (ContinueWatchActionResponse) -> Unit,
) {
    viewModelScope.launch {
        Log.d("ContinueWatch", "homeRemove start movieId=$movieId")
        val authCredentials = appPrefs.authCredentialsFlow.first()
        val username = authCredentials?.username.orEmpty()
        Log.d("ContinueWatch", "homeRemove auth username=$username movieId=$movieId")
        // A null credential and a blank username both end here, so neither the repository call nor
        // the refresh runs.
        if (username.isBlank()) {
            onResult(
                ContinueWatchActionResponse(
                    status = "error",
                    message = "Login required",
                    success = false,
                ),
            )
            return@launch
        }
        // runCatching turns any throwable from the call into an error response that uses the
        // exception's message, unless that message is null or blank.
        val response = runCatching {
            Log.d("ContinueWatch", "homeRemove callingRepository username=$username movieId=$movieId")
            continueWatchingRepository.removeFromWatchlist(username = username, movieId = movieId)
        }.getOrElse { throwable ->
            Log.e("ContinueWatch", "homeRemove failedBeforeResult username=$username movieId=$movieId", throwable)
            ContinueWatchActionResponse(
                status = "error",
                message = throwable.message?.takeIf(String::isNotBlank) ?: "Unable to remove title",
                success = false,
            )
        }
        Log.d(
            "ContinueWatch",
            "homeRemove result username=$username movieId=$movieId success=${response.isSuccess()} message=${response.message}",
        )
        // The row is refreshed even after a failure so that it matches server state, but only a
        // success notifies other listeners.
        refreshContinueWatchingInternal(username)
        if (response.isSuccess()) {
            ContinueWatchingSync.notifyChanged()
        }
        onResult(response)
    }
}
