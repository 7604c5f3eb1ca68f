/*
 * Shows a TV confirmation dialog that asks whether to flip an item's watched state, using two
 * focusable pill buttons. MarkWatchedDialog owns two FocusRequesters, hands one to each
 * MarkWatchedButton, and cross-links them so left and right moves jump between the buttons. After
 * the dialog opens, a retry loop pulls focus onto the confirm button; it stops once either button
 * reports focus through the shared focusLanded flag. OK on a button runs its onSelect, while Back
 * or Escape runs onDismiss, so the caller closes the dialog in every path.
 */
package com.renlevel.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text
import kotlinx.coroutines.delay

/** "Mark as watched / unwatched?" confirmation dialog with a confirm and a
 *  cancel pill button, driven by the remote's D-pad and OK keys. */
@Composable
fun MarkWatchedDialog(
    title: String,
    watched: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val confirmFocus = remember { FocusRequester() }
    val cancelFocus = remember { FocusRequester() }
    // Set by either button's onFocusChanged and read by the retry loop; being remembered state, it
    // keeps its value across recompositions.
    var focusLanded by remember { mutableStateOf(false) }

    // Back dismisses the dialog.
    BackHandler(onBack = onDismiss)

    // Land initial focus on Confirm: the focus grant can arrive a beat after
    // the requester is attached, so retry a few times.
    LaunchedEffect(Unit) {
        // Eight tries 40 ms apart give about 320 ms for focus to land. requestFocus throws while
        // the requester is not yet attached, so runCatching keeps that from failing the effect.
        // The tries stop once either button has held focus.
        repeat(8) {
            delay(40)
            // The check follows the delay, so even the first try waits 40 ms;
            // return@LaunchedEffect ends the whole effect, not just this iteration.
            if (focusLanded) return@LaunchedEffect
            runCatching { confirmFocus.requestFocus() }
        }
    }
    // Back press and outside clicks are turned off here, so the platform does not close the dialog
    // on those; closing comes from the onDismiss calls in the key handlers.
    // usePlatformDefaultWidth false lets the Box fill the window as a dimmed scrim.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(
            Modifier.fillMaxSize().background(Color(0xBB070B12)).onPreviewKeyEvent { ev ->
                if (ev.type == KeyEventType.KeyDown) when (ev.key) {
                    // As a preview handler on the outer Box, this sees key presses before the
                    // focused button does; returning true consumes Back and Escape, while false
                    // passes every other key on to the buttons.
                    Key.Back, Key.Escape -> { onDismiss(); true }
                    else -> false
                } else false
            },
            contentAlignment = Alignment.Center,
        ) {
            Column(
                Modifier
                    .width(420.dp)
                    .background(Color(0xFF131820), RoundedCornerShape(22.dp))
                    .border(1.dp, Color.White.copy(0.09f), RoundedCornerShape(22.dp))
                    .padding(horizontal = 24.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading names the opposite of the current state: watched = true gives "Mark
                // as unwatched?".
                Text(
                    if (watched) "Mark as unwatched?" else "Mark as watched?",
                    color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
                )
                // Long titles are cut to two lines with an ellipsis so the card keeps its size.
                Text(title, color = Color(0xFFA8B4C3), fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Right moves go to Cancel, while left keeps the default search. onConfirm
                    // runs before onDismiss, so the action happens before the dialog is asked to
                    // close.
                    MarkWatchedButton(
                        if (watched) "Mark unwatched" else "Mark watched",
                        confirmFocus,
                        modifier = Modifier.onFocusChanged { if (it.isFocused) focusLanded = true },
                        rightRequester = cancelFocus,
                        isPrimary = true,
                        onSelect = { onConfirm(); onDismiss() },
                    )
                    // Left moves return to the confirm button, and selecting Cancel only
                    // dismisses.
                    MarkWatchedButton(
                        "Cancel",
                        cancelFocus,
                        modifier = Modifier.onFocusChanged { if (it.isFocused) focusLanded = true },
                        leftRequester = confirmFocus,
                        isPrimary = false,
                        onSelect = onDismiss,
                    )
                }
            }
        }
    }
}

/** Rounded pill button; focus is shown with a white fill (primary) or a
 *  white ring, and left/right focus moves go to the given requesters. */
@Composable
fun MarkWatchedButton(
    label: String,
    requester: FocusRequester,
    modifier: Modifier = Modifier,
    leftRequester: FocusRequester = FocusRequester.Default,
    rightRequester: FocusRequester = FocusRequester.Default,
    isPrimary: Boolean,
    onSelect: () -> Unit,
) {
    // Mirrors this Box's focus state via onFocusChanged and drives all three colors below.
    var focused by remember { mutableStateOf(false) }
    // When focused, the primary button gets a white fill with dark text and the secondary a
    // lighter gray; when unfocused, the primary is blue and the secondary dark.
    val containerColor = when {
        focused && isPrimary -> Color.White
        focused -> Color(0xFF2A3340)
        isPrimary -> Color(0xFF1E4D8C)
        else -> Color(0xFF1E2530)
    }
    val contentColor = when {
        focused && isPrimary -> Color(0xFF0B0D10)
        focused -> Color.White
        isPrimary -> Color.White
        else -> Color(0xFFA8B4C3)
    }
    // A focused button always has a white 2 dp border; unfocused ones use 1 dp, blue for the
    // primary or faint white otherwise.
    val borderColor = when {
        focused -> Color.White
        isPrimary -> Color(0xFF2B6DE9)
        else -> Color.White.copy(alpha = 0.10f)
    }
    // The focus and key modifiers sit before focusable() so they attach to this focus target, and
    // the padding after it spaces the label inside the drawn pill; a 999 dp corner radius exceeds
    // half the height, so the ends are fully round.
    Box(
        modifier
            .background(containerColor, RoundedCornerShape(999.dp))
            .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(999.dp))
            .focusRequester(requester)
            .playTickOnFocus()
            .focusProperties {
                // A Default requester leaves that direction to Compose's normal focus search.
                left = leftRequester
                right = rightRequester
            }
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { ev ->
                if (ev.type == KeyEventType.KeyDown) when (ev.key) {
                    // Only key-down events of Enter, D-pad center or numpad Enter run onSelect,
                    // and they are consumed; key-up events fall through.
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onSelect(); true }
                    else -> false
                } else false
            }
            .focusable()
            .padding(horizontal = 18.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label color follows the focus and primary state computed above.
        Text(label, color = contentColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
