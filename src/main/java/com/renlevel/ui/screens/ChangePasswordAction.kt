/*
 * Runs a password change as a suspend callback: it reads the old and new passwords from Compose
 * state and asks the repository to change them for the user. On failure it writes the result
 * message into the error state.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.settings.SettingsRepository

class ChangePasswordAction(
        private val repository: SettingsRepository,
        val username: String,
        val context: Context,
        private val prefs: AppPrefs,
        private val onDone: () -> Unit,
        private val oldPasswordState: MutableState<String>,
        private val newPasswordState: MutableState<String>,
        private val errorState: MutableState<String?>
) : suspend () -> Unit {
    override suspend fun invoke() {
        val oldPassword = oldPasswordState.value
        val newPassword = newPasswordState.value
        val result = repository.changePassword(username, oldPassword, newPassword)
        if (!result.success) {
            errorState.value = result.message
        } else {
            // On success it clears any earlier error, shows the repository message in a toast, and
            // stores the new password in prefs. It calls onDone last.
            errorState.value = null
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
            prefs.updateSavedPassword(newPassword)
            onDone()
        }
    }
}
