/*
 * Draws a pill-shaped, focusable "Subscription Expired — Renew" badge for the home screen that
 * calls onRenew when tapped or confirmed with a remote or keyboard key. Focus, hover and press are
 * merged into a single active flag, which drives animated scale, fill and border changes. Callers
 * pass in the badge's own FocusRequester plus the targets for the down and right directions.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renlevel.theme.AppTextStyles

/**
 * The caller owns all three requesters and must attach downRequester and rightRequester to nodes
 * that are composed, or focus cannot move to them.
 */
@Composable
fun SubscriptionExpiredBadge(
    focusRequester: FocusRequester,
    downRequester: FocusRequester,
    rightRequester: FocusRequester,
    onRenew: () -> Unit,
) {
    // Set only by onFocusChanged; hover and press come from the interactionSource that clickable
    // shares below.
    var focused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // A badge that is focused, hovered or pressed counts as active, so all three inputs give the
    // same visual emphasis.
    val active = focused || hovered || pressed

    // Active grows the badge to 106% over 150 ms; scale changes only how it is drawn, so
    // neighbouring layout does not shift.
    val scale by animateFloatAsState(
        targetValue = if (active) 1.06f else 1f,
        animationSpec = tween(durationMillis = 150),
        label = "renewScale",
    )
    // Inactive fill is mostly transparent; active switches to an opaque dark red over 200 ms.
    val fillColor by animateColorAsState(
        targetValue = if (active) Color(0xFF3D1010) else Color(0x1A3D0808),
        animationSpec = tween(durationMillis = 200),
        label = "renewBackground",
    )
    val borderColor by animateColorAsState(
        targetValue = if (active) Color(0xFFFF6B6B) else Color(0xFFEF4444),
        animationSpec = tween(durationMillis = 200),
        label = "renewBorder",
    )
    // Border width is not animated and jumps between 1 dp and 1.5 dp at once.
    val borderWidth = if (active) 1.5.dp else 1.dp
    // A 999 dp radius is clamped to half the height, which makes fully rounded ends at any height.
    val badgeShape = RoundedCornerShape(999.dp)

    Box(
        modifier = Modifier
            .heightIn(min = 48.dp)
            .scale(scale)
            .clip(badgeShape)
            .background(fillColor)
            .border(width = borderWidth, color = borderColor, shape = badgeShape)
            .focusRequester(focusRequester)
            .focusProperties {
                // Only down and right are overridden; other directions use default focus search.
                down = downRequester
                right = rightRequester
            }
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            // Confirm keys renew on key up and are consumed on key down.
            .onPreviewKeyEvent { event ->
                if (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter) {
                    // On key up onRenew runs once per press, and repeated key-down events from a
                    // held key do nothing.
                    if (event.type == KeyEventType.KeyUp) onRenew()
                    // Both key down and key up are consumed, so these keys do not reach later key
                    // handlers.
                    event.type == KeyEventType.KeyUp || event.type == KeyEventType.KeyDown
                } else {
                    // Other keys, including D-pad arrows, pass through so focus can move using the
                    // focusProperties targets.
                    false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onRenew,
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 7 dp red status dot, clipped with the same pill shape so it renders as a circle.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(badgeShape)
                    .background(Color(0xFFEF4444)),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The label text and colour are fixed; only the container reacts to the active state.
            Text(
                text = "Subscription Expired — Renew",
                color = Color(0xFFEF4444),
                fontSize = 11.sp,
                fontFamily = AppTextStyles.BadgeFontStyle.fontFamily,
                fontWeight = AppTextStyles.BadgeWeightStyle.fontWeight,
                letterSpacing = 0.4.sp,
            )
        }
    }
}
