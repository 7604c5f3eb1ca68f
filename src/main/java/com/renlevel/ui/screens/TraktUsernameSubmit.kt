/*
 * Sends the entered username and the current state value to the repository, shows the returned
 * message as a toast, and calls onSuccess only when the result reports success.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.settings.SettingsRepository

internal suspend fun submitTraktUsername(
    repository: SettingsRepository,
    enteredUsername: String,
    context: Context,
    onSuccess: () -> Unit,
    usernameState: MutableState<String>,
) {
    val result = repository.updateTraktUsername(enteredUsername, usernameState.value)
    // The message is shown whether the update succeeded or failed.
    Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
    if (result.success) {
        onSuccess()
    }
}
