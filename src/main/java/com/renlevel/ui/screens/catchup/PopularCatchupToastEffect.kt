/*
 * Shows the view model's favourite message as a short toast, then clears it after 1800 ms.
 */
package com.renlevel.ui.screens.catchup

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.viewModels.PopularCatchupProgramsUiState
import com.renlevel.viewModels.PopularCatchupProgramsViewModel
import kotlinx.coroutines.delay

internal suspend fun popularCatchupToastEffect(
    context: Context,
    viewModel: PopularCatchupProgramsViewModel,
    uiState: State<PopularCatchupProgramsUiState>
) {
    // orEmpty and trim turn a null or whitespace-only message into a blank one, which skips the
    // toast.
    val message = uiState.value.favouriteMessage.orEmpty().trim()
    if (message.isBlank()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    // If the coroutine is cancelled during this delay, the message is not cleared.
    delay(1800)
    viewModel.clearFavouriteMessage()
}
