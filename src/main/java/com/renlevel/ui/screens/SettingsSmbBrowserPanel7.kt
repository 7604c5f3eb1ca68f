/*
 * Shows a card that reports a failed SMB login, with the message taken from errorText. Both of its
 * buttons do the same thing: they set dialogVisible to false, and the caller decides what that
 * hides.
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

/**
 * Reads errorText.value while composing, so the message shown follows any later change to that
 * state. Its buttons write only dialogVisible.
 */
@Composable

internal fun LoginFailureDialog(
    errorText: MutableState<String>,
    dialogVisible: MutableState<Boolean>,
    usernameState: MutableState<String>,
    passwordState: MutableState<String>,
    domainState: MutableState<String>,
    connectionState: MutableState<SmbFilePicker.SmbSettings?>
) {
    // Uses the same 560dp width, 14dp corners and dark background as the credential panel, so the
    // two cards match on screen.
    Column(
        modifier = Modifier
            .width(560.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFF0E1622))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The heading is fixed, and the details come from the error line below it.
        Text(
            text = "SMB Login Failed",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        
        // Show the error message
        Text(
            text = errorText.value,
            color = Color(0xFFB8C6D6),
            fontSize = 12.sp
        )
        
        // The two buttons each take weight(1f) and share the row equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Sets dialogVisible to false and nothing else. No retry or login step starts from
            // this click.
            Button(
                onClick = {
                    dialogVisible.value = false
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
                // The "User" label sits on a button that behaves the same as Cancel.
                Text("User")
            }
            // Also hides the dialog by clearing dialogVisible. It has a grey container to tell it
            // apart from the green button.
            Button(
                onClick = { dialogVisible.value = false },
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
                // When focused, Cancel switches to a white container with dark text, and
                // focusedScale 1f keeps its size unchanged.
                Text("Cancel")
            }
        }
    }
}
