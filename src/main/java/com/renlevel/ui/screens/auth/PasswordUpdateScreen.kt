/*
 * Shows a centered form where the user named by `username` enters their current password and a new
 * one, then submits both through the injected SettingsRepository. The typed text, busy flag and
 * status message live in remembered Compose state, and editing either field clears the message.
 * The button checks the input locally, then launches a coroutine on the composition scope that
 * calls changePassword. An accepted change shows a toast and calls onSuccess(username). A rejected
 * result or an exception keeps the form open with the error shown and toasted, and Back calls
 * onCancel.
 */
package com.renlevel.ui.screens.auth

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

import com.renlevel.data.settings.SettingsRepository
import com.renlevel.ui.components.playTickOnFocus

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

@Composable
fun PasswordUpdateScreen(
    username: String,
    onSuccess: (String) -> Unit,
    onCancel: () -> Unit
) {
    // Resolved from Koin; only changePassword is used on this screen.
    val settingsRepository: SettingsRepository = koinInject()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both passwords are stored exactly as typed; trimming happens only on submit, so leading or
    // trailing spaces stay visible in the fields.
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    // True from submit until the coroutine's finally block; it disables the button and also makes
    // onClick return early, so a second press cannot start a parallel request.
    var isBusy by remember { mutableStateOf(false) }
    // Null or blank means no error row is drawn; validation and server failures set it, and any
    // edit or new submit clears it.
    var statusMessage by remember { mutableStateOf<String?>(null) }
    // These focus flags only drive the two underline color animations.
    var currentFocused by remember { mutableStateOf(false) }
    var newFocused by remember { mutableStateOf(false) }
    // Only the current-password field gets a requester; the new-password field and the button are
    // reached by normal D-pad focus movement.
    val currentFocusRequester = remember { FocusRequester() }
    // Fades between the accent color while focused and the same gray the placeholder uses
    // otherwise.
    val currentUnderlineColor by animateColorAsState(
        targetValue = if (currentFocused) Color(0xFF0EA5A4) else Color(0xFF4B5560),
        label = "passwordUpdateOldUnderline"
    )
    val newUnderlineColor by animateColorAsState(
        targetValue = if (newFocused) Color(0xFF0EA5A4) else Color(0xFF4B5560),
        label = "passwordUpdateNewUnderline"
    )

    // Back always cancels, even mid-request; if the caller then removes this screen, leaving
    // composition cancels rememberCoroutineScope and with it the pending call.
    BackHandler(enabled = true) { onCancel() }

    // Keyed on Unit, so focus moves to the current-password field once when the screen first
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) { currentFocusRequester.requestFocus() }

    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .background(Color(0xFF22272F), RoundedCornerShape(12.dp))
                .padding(horizontal = 32.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "Update Password", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Enter your current password and choose a new one to continue.",
                color = Color(0xFFC0C8D3),
                fontSize = 13.sp
            )
            Spacer(modifier = Modifier.height(22.dp))
            BasicTextField(
                value = currentPassword,
                onValueChange = {
                    currentPassword = it
                    statusMessage = null
                },
                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(currentFocusRequester)
                    .playTickOnFocus()
                    .onFocusChanged { currentFocused = it.isFocused },
                decorationBox = { innerTextField ->
                    Box {
                        // Placeholder while the field is empty
                        if (currentPassword.isEmpty()) {
                            Text(text = "Current password", color = Color(0xFF4B5560), fontSize = 16.sp)
                        }
                        innerTextField()
                    }
                }
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The underline is a separate 2dp Box because the decorationBox only adds a
            // placeholder and draws no border.
            Box(modifier = Modifier.fillMaxWidth().height(2.dp).background(currentUnderlineColor))
            Spacer(modifier = Modifier.height(18.dp))
            BasicTextField(
                value = newPassword,
                onValueChange = {
                    newPassword = it
                    statusMessage = null
                },
                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .playTickOnFocus()
                    .onFocusChanged { newFocused = it.isFocused },
                decorationBox = { innerTextField ->
                    Box {
                        // Placeholder while the field is empty
                        if (newPassword.isEmpty()) {
                            Text(text = "New password", color = Color(0xFF4B5560), fontSize = 16.sp)
                        }
                        innerTextField()
                    }
                }
            )
            Spacer(modifier = Modifier.height(6.dp))
            Box(modifier = Modifier.fillMaxWidth().height(2.dp).background(newUnderlineColor))
            Spacer(modifier = Modifier.height(12.dp))
            // The letters-and-numbers rule stated here matches the isLetterOrDigit check in
            // onClick.
            Text(
                text = "Use letters and numbers only. Symbols are not allowed, and your new password must be different from your current password.",
                color = Color(0xFFC0C8D3),
                fontSize = 12.sp
            )
            // takeIf drops blank messages, and the spacer sits inside let, so no gap is left when
            // there is nothing to show.
            statusMessage?.takeIf { it.isNotBlank() }?.let {
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = it, color = Color(0xFFFFB4AB), fontSize = 13.sp)
            }
            Spacer(modifier = Modifier.height(26.dp))
            // Order matters: busy guard, trim, blank check, character check, then set busy and
            // clear the message before launching the request.
            Button(
                onClick = {
                    if (isBusy) return@Button
                    val trimmedCurrent = currentPassword.trim()
                    val trimmedNew = newPassword.trim()
                    if (trimmedCurrent.isBlank() || trimmedNew.isBlank()) { statusMessage = "Enter your current password and a new password."; return@Button }
                    if (!trimmedNew.all { it.isLetterOrDigit() }) { statusMessage = "Use letters and numbers only. Symbols are not allowed."; return@Button }
                    isBusy = true
                    statusMessage = null
                    scope.launch {
                        // The server checks the current password as part of the change. A failed
                        // result is treated like a wrong password: no success, and the message shows.
                        try {
                            // The trimmed values are sent, so " pass1 " reaches the repository as
                            // "pass1".
                            val updateResult = settingsRepository.changePassword(username, trimmedCurrent, trimmedNew)
                            if (!updateResult.success) {
                                // A failed result with an empty or blank message falls back to the
                                // wrong-password text.
                                statusMessage = updateResult.message.ifBlank { "Current password is incorrect." }
                                Toast.makeText(context, statusMessage, Toast.LENGTH_SHORT).show()
                                return@launch
                            }
                            Toast.makeText(context, "Password updated", Toast.LENGTH_SHORT).show()
                            onSuccess(username)
                        } catch (error: CancellationException) {
                            // Rethrown so that cancellation ends the coroutine normally instead of
                            // being shown to the user as an update error.
                            throw error
                        } catch (error: Exception) {
                            // Any other exception shows its own message, or a generic one when the
                            // message is null.
                            statusMessage = error.message ?: "Unable to update password."
                            Toast.makeText(context, statusMessage, Toast.LENGTH_SHORT).show()
                        } finally {
                            // Runs on every exit path, including the early return on failure and
                            // cancellation, so the button never stays stuck in the Updating state.
                            isBusy = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isBusy && currentPassword.isNotBlank() && newPassword.isNotBlank(),
                scale = ButtonDefaults.scale(focusedScale = 1f),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF66717E),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338),
                    disabledContainerColor = Color(0xFF4B5560)
                )
            ) { Text(text = if (isBusy) "Updating..." else "Update Password") }
        }
    }
}
