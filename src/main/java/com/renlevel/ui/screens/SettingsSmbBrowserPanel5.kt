/*
 * Draws the SMB credential prompt as a fixed 560dp dark card and hands what the user types to
 * connectToSmb. The caller owns every piece of state: the text fields write straight into the
 * username and password MutableStates, and Connect passes those values plus all the other holders
 * on to connectToSmb. The server name is only read, to build the prompt line. Dismiss touches
 * nothing but errorMessage.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

import com.renlevel.ui.components.playTickOnFocus

import kotlinx.coroutines.CoroutineScope

/**
 * Takes the states themselves rather than plain values. Edits made here land in the caller's
 * state, and connectToSmb gets the same holders it may update. isConnecting is a read-only State
 * and is only passed along.
 */
@Composable

internal fun SettingsSmbBrowserPanel(
    serverName: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    domain: MutableState<String>,
    shareName: MutableState<String>,
    errorMessage: MutableState<String?>,
    currentPath: MutableState<String?>,
    browseEntries: MutableState<List<SmbBrowseEntry>>,
    selectedItems: MutableState<Set<String>>,
    needsLogin: MutableState<Boolean>,
    loginFailed: MutableState<Boolean>,
    retryCount: MutableState<Int>,
    connectionSettings: MutableState<SmbFilePicker.SmbSettings?>,
    hasCredentials: MutableState<Boolean>,
    isConnecting: State<Boolean>,
    scope: CoroutineScope
) {
    // Login dialog
    Column(
        modifier = Modifier
            .width(560.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFF0E1622))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is fixed text. Only the line below it changes with the current state.
        Text(
            text = "SMB Authentication Required",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        
        // Show the server being connected to
        Text(
            text = "Enter credentials for ${if (serverName.value.isNotBlank()) serverName.value else "selected server"}",
            color = Color(0xFFB8C6D6),
            fontSize = 12.sp
        )
        
        // Each keystroke is written straight into username.value. That recomposes the field with
        // the new text, so the field holds no copy of its own.
        SettingsInputField(
            value = username.value,
            label = "Username",
            onValueChange = { username.value = it }
        )
        // Stores the password in the caller's state just as the username field stores its value.
        // Nothing here trims or checks the text before Connect sends it.
        SettingsInputField(
            value = password.value,
            label = "Password",
            onValueChange = { password.value = it }
        )
        
        // Both buttons use weight(1f), so they split the 560dp card's inner width equally, less
        // the 10dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Connect button - uses username, password, domain from the state variables above
            Button(
                onClick = {
                    connectToSmb(
                        user = username.value,
                        domain = domain.value,
                        pass = password.value,
                        selectedServer = shareName.value,
                        smbError = errorMessage,
                        smbServerName = serverName,
                        smbCurrentPath = currentPath,
                        smbBrowseEntries = browseEntries,
                        smbSelectedItems = selectedItems,
                        needsLogin = needsLogin,
                        loginFailed = loginFailed,
                        retryCount = retryCount,
                        connectionSettings = connectionSettings,
                        hasCredentials = hasCredentials,
                        isConnecting = isConnecting,
                        scope = scope
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .playTickOnFocus(),
                scale = ButtonDefaults.scale(focusedScale = 1f),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF2E5B45),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338)
                )
            ) {
                // Each click sends the current username, domain and password to connectToSmb.
                // Domain has no input field on this panel, so it goes out unchanged from the
                // caller's state. shareName is what fills the selectedServer argument.
                Text("Connect")
            }
            // Only resets errorMessage to null. The typed username and password stay in their
            // states, so a later prompt starts with the same text.
            Button(
                onClick = {
                    errorMessage.value = null
                },
                modifier = Modifier
                    .weight(1f)
                    .playTickOnFocus(),
                scale = ButtonDefaults.scale(focusedScale = 1f),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF4A5666),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338)
                )
            ) {
                // Dismiss uses a grey container where Connect uses green. When focused, both show
                // a white container with dark text, and focusedScale 1f keeps them from growing.
                Text("Dismiss")
            }
        }
    }
}
