/*
 * Builds a TV-focused CDN playback switch and maps each refusal reason for CDN playback to a
 * confirmation dialog. The dialog function picks the text and the confirm callback from its state
 * argument, while cancel and outside dismissal both go to the caller's onDismiss. The toggle
 * shares one interaction source between focusable and clickable, so focus, hover and press all
 * drive a single highlighted look. While a check is running, the toggle refuses both clicks and
 * keys and shows a checking label in place of its title.
 */
package com.renlevel.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** Why CDN playback was refused: a missing add-on, no subscription, or a failed check. */
enum class CdnAccessDialogState {
    /**
     * Each of the three reasons (missing add-on, no subscription, check error) comes in a CDN and
     * a Privacy form, and each form gets its own dialog text.
     */
    MissingCdnAddon, MissingPrivacyAddon, NoSubscriptionCdnAddon, NoSubscriptionPrivacyAddon, ErrorCdnAddon, ErrorPrivacyAddon,
}

@Composable
internal fun CdnAccessDialog(
    state: CdnAccessDialogState,
    onDismiss: () -> Unit,
    onPurchaseCdnAddon: () -> Unit,
    onViewSubscriptions: () -> Unit,
    onRetry: () -> Unit,
) {
    // The when is exhaustive over the enum, so adding a constant forces a new dialog branch here.
    when (state) {
        // Missing add-on states offer a purchase as the confirm action.
        CdnAccessDialogState.MissingCdnAddon -> ConfirmActionDialog(
            title = "CDN Add-on required",
            message = "You must have the CDN Add-on to use CDN playback.",
            dismissText = "Cancel",
            confirmText = "Purchase Add-on",
            onCancel = onDismiss,
            onConfirm = onPurchaseCdnAddon,
            onDismiss = onDismiss,
        )

        CdnAccessDialogState.MissingPrivacyAddon -> ConfirmActionDialog(
            title = "Privacy Add-on required",
            message = "You must have the Privacy Add-on to use CDN playback for this title.",
            dismissText = "Cancel",
            confirmText = "Purchase Add-on",
            onCancel = onDismiss,
            onConfirm = onPurchaseCdnAddon,
            onDismiss = onDismiss,
        )

        // A purchase cannot proceed without a subscription, so the confirm action leads to the
        // subscription list instead.
        CdnAccessDialogState.NoSubscriptionCdnAddon -> ConfirmActionDialog(
            title = "Subscription required",
            message = "You need an active subscription before you can purchase the CDN Add-on.",
            dismissText = "Cancel",
            confirmText = "View Subscriptions",
            onCancel = onDismiss,
            onConfirm = onViewSubscriptions,
            onDismiss = onDismiss,
        )

        CdnAccessDialogState.NoSubscriptionPrivacyAddon -> ConfirmActionDialog(
            title = "Subscription required",
            message = "You need an active subscription before you can purchase the Privacy Add-on.",
            dismissText = "Cancel",
            confirmText = "View Subscriptions",
            onCancel = onDismiss,
            onConfirm = onViewSubscriptions,
            onDismiss = onDismiss,
        )

        // Error states only offer a retry, and the caller repeats the access check in onRetry.
        CdnAccessDialogState.ErrorCdnAddon -> ConfirmActionDialog(
            title = "Unable to check access",
            message = "We couldn't verify your CDN Add-on. Check your connection and try again.",
            dismissText = "Cancel",
            confirmText = "Retry",
            onCancel = onDismiss,
            onConfirm = onRetry,
            onDismiss = onDismiss,
        )

        CdnAccessDialogState.ErrorPrivacyAddon -> ConfirmActionDialog(
            title = "Unable to check access",
            message = "We couldn't verify your Privacy Add-on. Check your connection and try again.",
            dismissText = "Cancel",
            confirmText = "Retry",
            onCancel = onDismiss,
            onConfirm = onRetry,
            onDismiss = onDismiss,
        )
    }
}

@Composable
internal fun CdnPlaybackToggle(
    checked: Boolean,
    checking: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so focus, hover and press state survive recomposition and stay tied to this one
    // toggle.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // Any single interaction is enough to switch the background and border to their highlighted
    // colours.
    val active = focused || hovered || pressed

    Row(
        modifier = modifier
            .semantics {
                // Declared here as well as on clickable, so accessibility services see a switch
                // even while clicking is disabled.
                role = Role.Switch
                // Checking is tested first, so a toggle that is both checked and checking reads as
                // "checking".
                stateDescription = when {
                    checking -> "checking"
                    checked -> "enabled"
                    else -> "disabled"
                }
            }
            .background(
                color = if (active) Color(0xFF202A33) else Color(0xFF141A20),
                shape = RoundedCornerShape(22.dp),
            )
            .border(
                width = 2.dp,
                color = if (active) Color.White else Color(0xFF3A4652),
                shape = RoundedCornerShape(22.dp),
            )
            .focusable(
                interactionSource = interactionSource,
            )
            // Center/Enter keys toggle on key up; all keys are swallowed while checking.
            .onPreviewKeyEvent { event ->
                if (checking) return@onPreviewKeyEvent true
                // Other keys, such as D-pad directions, pass through so focus can still move when
                // no check is running.
                if (event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter) {
                    return@onPreviewKeyEvent false
                }

                // Preview handlers run before the inner clickable sees the key, so consuming both
                // down and up stops clickable from acting on the same key, and one press toggles
                // only once.
                when (event.type) {
                    KeyEventType.KeyDown -> true
                    // Firing on key up and not key down keeps a held key from toggling again on
                    // each repeated down event.
                    KeyEventType.KeyUp -> {
                        onToggle()
                        true
                    }

                    else -> false
                }
            }
            .clickable(
                enabled = !checking,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Switch,
                onClick = onToggle,
            )
            .heightIn(min = 48.dp)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label swaps to "Checking…" so a user knows why input is ignored while the toggle is
        // busy.
        Text(
            text = if (checking) "Checking…" else "CDN (Buffering?)",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
        // The track is 38dp wide with 3dp padding on each side, leaving 32dp for the 14dp thumb,
        // so the thumb slides 18dp between start and end.
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .width(38.dp)
                .background(
                    color = if (!checked) Color(0xFF58636F) else Color(0xFF67E8D1),
                    shape = CircleShape,
                )
                .padding(3.dp),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            // The thumb colours are reversed from the track colours, so it stays visible against
            // both the on and off track.
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .background(
                        color = if (checked) Color(0xFF10201D) else Color.White,
                        shape = CircleShape,
                    ),
            )
        }
    }
}
