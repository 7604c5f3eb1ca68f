/*
 * Draws a modal PIN prompt on a dimmed full-screen backdrop, keeping no state of its own: every
 * input value, error and handler comes from the caller. Typing is only reported through
 * onPinChange and onConfirmChange, so a field shows new text only after the caller passes it back
 * in as pinInput or confirmInput. The heading follows promptMode, while isConfirmMode separately
 * adds a second field and changes the submit label. Only the first field is attached to
 * focusRequester, so the caller decides when focus moves there. The back key and the Cancel item
 * both leave through onBack.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import kotlin.text.isBlank

/**
 * Full-screen category PIN prompt.
 */
private class PinDialogContent(
    private val onBack: () -> kotlin.Unit,
    private val promptMode: TelevisionPinPromptMode,
    private val title: kotlin.String,
    private val focusRequester: androidx.compose.ui.focus.FocusRequester,
    private val pinInput: kotlin.String,
    private val onPinChange: (kotlin.String) -> kotlin.Unit,
    private val isConfirmMode: kotlin.Boolean,
    private val confirmInput: kotlin.String,
    private val onConfirmChange: (kotlin.String) -> kotlin.Unit,
    private val errorMessage: kotlin.String?,
    private val onSubmit: () -> kotlin.Unit,
    private val pinPlaceholder: kotlin.String,
) : @androidx.compose.runtime.Composable () -> kotlin.Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        // While this content is composed, the back key goes to onBack, which is the same action as
        // the Cancel item.
        BackHandler(onBack = onBack)
        // The translucent black layer fills the screen, dims what lies beneath it and centres the
        // card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xAA000000)),
            contentAlignment = Alignment.Center,
        ) {
            // The card is 560dp wide. Clip comes before background so the fill follows the rounded
            // corners, and padding comes last so the content sits inside the border.
            Column(
                modifier = Modifier
                    .width(560.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFF1C242D))
                    .border(1.dp, Color(0xFF4D5967), RoundedCornerShape(18.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The heading depends on promptMode. Because this when is an expression over the
                // enum, adding a new mode will not compile until that mode is given a heading
                // here.
                Text(
                    text = when (promptMode) {
                        TelevisionPinPromptMode.CreateForLock -> "Create PIN to Lock Category"
                        TelevisionPinPromptMode.VerifyForOpen -> "Enter PIN to Open Category"
                        TelevisionPinPromptMode.VerifyForUnlock -> "Enter PIN to Unlock Category"
                    },
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The caller's title is kept to one line and ellipsized, so a long name cannot
                // make the card taller.
                Text(
                    text = title,
                    color = Color(0xFFB6C2CF),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // The main PIN field. decorationBox draws the placeholder only while pinInput is
                // blank (empty or whitespace only), then draws the real text field on top through
                // inner().
                BasicTextField(
                    value = pinInput,
                    onValueChange = onPinChange,
                    textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF111820))
                        .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                        .focusRequester(focusRequester)
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    decorationBox = { inner ->
                        if (pinInput.isBlank()) {
                            Text(text = pinPlaceholder, color = Color(0xFF7F8B99), fontSize = 14.sp)
                        }
                        inner()
                    },
                )

                // The confirm field appears only in confirm mode. It is not attached to
                // focusRequester, so requesting focus never lands on it.
                if (isConfirmMode) {
                    BasicTextField(
                        value = confirmInput,
                        onValueChange = onConfirmChange,
                        textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFF111820))
                            .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        decorationBox = { inner ->
                            if (confirmInput.isBlank()) {
                                Text(text = "Confirm PIN", color = Color(0xFF7F8B99), fontSize = 14.sp)
                            }
                            inner()
                        },
                    )
                }

                // A null, empty or whitespace-only error shows nothing, so the caller can clear
                // the message with any of these.
                errorMessage?.takeIf { it.isNotBlank() }?.let {
                    Text(text = it, color = Color(0xFFD7DFEA), fontSize = 12.sp)
                }

                // The label follows isConfirmMode, not promptMode. No input is checked here, and
                // both labels call onSubmit.
                TvCategoryOverlayItem(
                    title = if (isConfirmMode) "Save and Lock" else "Continue",
                    isHighlighted = false,
                    onSelect = onSubmit,
                )
                // Cancel shares onBack with the back key, so both ways out behave the same.
                TvCategoryOverlayItem(title = "Cancel", isHighlighted = false, onSelect = onBack)
            }
        }
    }
}
