/*
 * Shows the current favourite message as a short toast and clears it after a pause, which lets the
 * same text trigger the effect again.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.delay

@Composable
internal fun FavouriteMessageToastEffect(uiState: TelevisionUiState, context: Context, clearFavouriteMessage: () -> Unit) {
    LaunchedEffect(uiState.favouriteMessage) {
        val message = uiState.favouriteMessage?.trim().orEmpty()
        if (message.isBlank()) return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // If the message changes during this 1800 ms pause, the coroutine is cancelled and this
        // clear call is skipped.
        delay(1800)
        clearFavouriteMessage()
    }
}
