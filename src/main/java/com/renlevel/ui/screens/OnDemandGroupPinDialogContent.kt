/*
 * Draws a full-screen modal that guards adult content behind a Category Lock PIN, with all state
 * and actions supplied by the caller. When hasPin is true it shows a single-line PIN field, an
 * optional error line, and Cancel and Unlock buttons; otherwise it explains that no PIN exists and
 * offers only OK. Every dismissal path, including the system back gesture, calls onDismiss, and
 * Unlock calls onConfirm only while confirmEnabled is true.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

/**
 * Holds no state of its own: the PIN text, error and enabled flag are fixed at construction, so
 * the caller must build a new instance with new values before an edit or error shows on screen.
 */
internal class OnDemandGroupPinDialogContent(
    private val onDismiss: () -> Unit,
    private val hasPin: Boolean,
    private val pinFocusRequester: FocusRequester,
    private val pinValue: String,
    private val onPinChange: (String) -> Unit,
    private val errorMessage: String?,
    private val dismissFocusRequester: FocusRequester,
    private val confirmFocusRequester: FocusRequester,
    private val onConfirm: () -> Unit,
    private val confirmEnabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        // System back is routed to onDismiss while the dialog is composed, so back closes the
        // dialog rather than acting on the screen underneath.
        BackHandler(onBack = onDismiss)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xAA000000)),
            contentAlignment = Alignment.Center
        ) {
            // Modifier order matters: clip precedes background so the fill gets the 18 dp rounded
            // corners, and padding comes last so the 24 dp inset sits inside the border.
            Column(
                modifier = Modifier
                    .width(560.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFF1C242D))
                    .border(1.dp, Color(0xFF4D5967), RoundedCornerShape(18.dp))
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Text(
                    text = "Adult Content Warning",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = "This page may contain adult content. To access this content, you must enter your Category Lock PIN. You can create or manage your PIN in Settings > Category Lock PIN.",
                    color = Color(0xFFB6C2CF),
                    fontSize = 13.sp,
                )
                // The branches attach different focus requesters: pinFocusRequester and
                // confirmFocusRequester exist only here, and dismissFocusRequester only in the
                // else branch, so the caller should request focus only on the one matching hasPin.
                if (hasPin) {
                    val textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                    )
                    // The field is fully controlled: it shows pinValue and hands each edit to
                    // onPinChange unchanged, so typed text appears only after the caller stores it
                    // and passes it back. The hint decoration reads the same pinValue, so the hint
                    // disappears once the stored value is non-empty.
                    BasicTextField(
                        value = pinValue,
                        onValueChange = onPinChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFF111820))
                            .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                            .focusRequester(pinFocusRequester)
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        textStyle = textStyle,
                        singleLine = true,
                        decorationBox = { innerTextField -> PinFieldContent(pinValue, innerTextField) },
                    )
                    // A null, empty or whitespace-only message hides the line, so either null or
                    // an empty string clears the error.
                    if (errorMessage != null && errorMessage.isNotBlank()) {
                        Text(
                            text = errorMessage,
                            color = Color(0xFFD7DFEA),
                            fontSize = 12.sp,
                        )
                    }
                    // Both buttons take weight 1f, so each gets half of the width left after the
                    // 10 dp gap.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // focusedScale 1.0 keeps the button at its normal size when focused, so
                        // moving focus between Cancel and Unlock does not shift the row.
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier.weight(1f),
                            scale = ButtonDefaults.scale(focusedScale = 1.0f),
                            colors = ButtonDefaults.colors(
                                containerColor = Color(0xFF4B5560),
                                contentColor = Color.White,
                                focusedContainerColor = Color(0xFF66717E),
                                focusedContentColor = Color.White,
                            ),
                            content = { Text("Cancel") },
                        )
                        // With confirmEnabled false the button ignores clicks and shows the grey
                        // disabled container, so onConfirm runs only when the caller allows it.
                        Button(
                            onClick = onConfirm,
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(confirmFocusRequester),
                            enabled = confirmEnabled,
                            scale = ButtonDefaults.scale(focusedScale = 1.0f),
                            colors = ButtonDefaults.colors(
                                containerColor = Color(0xFF66717E),
                                contentColor = Color.White,
                                focusedContainerColor = Color.White,
                                focusedContentColor = Color(0xFF182338),
                                disabledContainerColor = Color(0xFF4B5560),
                            ),
                            content = { Text("Unlock") },
                        )
                    }
                } else {
                    Text(
                        text = "No PIN has been set. Please create a Category Lock PIN in Settings > Category Lock PIN before accessing this section.",
                        color = Color(0xFFB6C2CF),
                        fontSize = 13.sp,
                    )
                    // Without a PIN there is nothing to verify, so OK only dismisses, through the
                    // same onDismiss as back.
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(dismissFocusRequester),
                        scale = ButtonDefaults.scale(focusedScale = 1.0f),
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF4B5560),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(0xFF182338),
                        ),
                        content = { Text("OK") },
                    )
                }
            }
        }
    }
}
