/*
 * Shows a modal confirmation over a full-screen scrim and reports the chosen button only through
 * callbacks, so the dialog never closes itself. Buttons are laid out dismiss, optional
 * destructive, then confirm, which puts confirm rightmost. A short retry loop keeps requesting
 * focus for confirm until that button's focus listener reports it has held focus.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonColors
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import kotlinx.coroutines.delay

/**
 * Confirmation dialog with a dismiss and a confirm button (and, with [showDestructiveAction], a
 * third one). Each button only calls its callback; Back or a click outside calls [onCancel].
 * Focus starts on the confirm button.
 */
@Composable
fun ConfirmActionDialog(
    title: String,
    message: String,
    dismissText: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit = onDismiss,
    modifier: Modifier = Modifier,
    maxWidth: Dp = 460.dp,
    shape: Shape = RoundedCornerShape(22.dp),
    containerColor: Color = Color(0xFF131820),
    titleColor: Color = Color.White,
    messageColor: Color = Color(0xFFA8B4C3),
    confirmButtonColor: Color = Color(0xFF1E4D8C),
    confirmTextColor: Color = Color.White,
    confirmFocusedButtonColor: Color = Color.White,
    confirmFocusedTextColor: Color = Color(0xFF0B0D10),
    dismissButtonColor: Color = Color(0xFF1E2530),
    dismissTextColor: Color = Color(0xFFA8B4C3),
    dismissFocusedButtonColor: Color = Color(0xFF2A3340),
    dismissFocusedTextColor: Color = Color.White,
    scrimColor: Color = Color(0xBB070B12),
    showDestructiveAction: Boolean = false,
    destructiveActionText: String = "",
    onDestructiveAction: () -> Unit = {},
) {
    // There is one requester per DialogActionFocus entry, created once for the dialog's lifetime.
    // The buttons look them up by entry index, so at least two entries are needed, and three when
    // the destructive button is shown.
    val requesters = remember { DialogActionFocus.entries.associateWith { FocusRequester() } }
    // The window may focus the first button when it opens and the focus grant can arrive a beat
    // after the requester attaches, so focus on confirm is requested a few times, until confirm
    // has held focus.
    var focusLanded by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // There are at most 8 tries, 40 ms apart, so requests stop about 320 ms after the dialog
        // opens whether or not focus landed.
        repeat(8) {
            delay(40)
            // Once confirm has held focus the loop ends, so a later move to another button is not
            // pulled back.
            if (focusLanded) return@LaunchedEffect
            // This targets the Primary entry, so focus reaches confirm only while Primary is the
            // entry at index 0 that the confirm button attaches.
            runCatching { requesters.getValue(DialogActionFocus.Primary).requestFocus() }
        }
    }
    // Platform default width is off so the full-size Box can draw the scrim across the screen,
    // while the card stays capped at maxWidth (460 dp by default).
    Dialog(onDismissRequest = onCancel, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(scrimColor), contentAlignment = Alignment.Center) {
            // The caller's modifier applies to the card, not to the scrim.
            Column(
                modifier
                    .widthIn(max = maxWidth)
                    .background(containerColor, shape)
                    .padding(horizontal = 24.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(title, color = titleColor, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                // A blank message drops the line entirely instead of leaving an empty gap.
                if (message.isNotBlank()) Text(message, color = messageColor, fontSize = 14.sp)
                Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // This looks up by position in DialogActionFocus.entries, and an index past
                    // the last entry throws.
                    fun requester(index: Int) = requesters.getValue(DialogActionFocus.entries[index])
                    DialogAction(dismissText, requester(1), onDismiss,
                        ButtonDefaults.colors(dismissButtonColor, dismissTextColor, dismissFocusedButtonColor, dismissFocusedTextColor))
                    if (showDestructiveAction) {
                        // The destructive button shares the dismiss container colour but has its
                        // own fixed text and focused colours.
                        DialogAction(destructiveActionText, requester(2), onDestructiveAction,
                            ButtonDefaults.colors(dismissButtonColor, Color(0xFFFF8A80), Color(0xFFB3261E), Color.White))
                    }
                    // Only the confirm button reports focus, and once it has, focusLanded stays
                    // true for the rest of the dialog.
                    DialogAction(confirmText, requester(0), onConfirm,
                        ButtonDefaults.colors(confirmButtonColor, confirmTextColor, confirmFocusedButtonColor, confirmFocusedTextColor),
                        Modifier.onFocusChanged { if (it.hasFocus) focusLanded = true })
                }
            }
        }
    }
}

@Composable
private fun DialogAction(text: String, requester: FocusRequester, onClick: () -> Unit, colors: ButtonColors, modifier: Modifier = Modifier) {
    // The requester is chained after the caller's modifier, and a focused button scales to 104 %.
    Button(
        onClick = onClick,
        modifier = modifier.focusRequester(requester).playTickOnFocus(),
        scale = ButtonDefaults.scale(focusedScale = 1.04f),
        colors = colors,
    ) { Text(text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }
}
