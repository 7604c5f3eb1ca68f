/*
 * Renders a pill-shaped back button that reacts to focus, hover and press, which suits D-pad,
 * mouse and touch input alike. One interaction source feeds both the clickable modifier and the
 * three state collectors, so whatever the clickable records drives the color animations. The
 * background and text colors swap roles between the idle and active states over 150 ms.
 */
package com.renlevel.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun PointerBackButton(
    onClick: () -> Unit,
    label: String = "Back",
    modifier: Modifier = Modifier
) {
    // remember keeps the same source across recompositions; a new instance would lose the current
    // focus, hover or press state.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // Any one of the three states is enough; for example, D-pad focus with no hover or press still
    // highlights the button.
    val active = focused || hovered || pressed
    // This and the content color use the same condition and duration, so they switch together.
    val background by animateColorAsState(
        targetValue = if (active) Color.White else Color(0xFF252E38),
        animationSpec = tween(150),
        label = "pointerBackButtonBackground"
    )
    val contentColor by animateColorAsState(
        targetValue = if (active) Color(0xFF111820) else Color.White,
        animationSpec = tween(150),
        label = "pointerBackButtonContent"
    )

    // clip comes before background so the fill is rounded, and padding comes after clickable so
    // the padded area is also clickable; indication is null because the color animation is the
    // only visual feedback.
    Box(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(background)
            .semantics {
                // Sets the node's description to the plain label, without the glyph prefix that
                // appears in the visible text.
                contentDescription = label
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            )
            .padding(horizontal = 18.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The visible text is a left angle quotation mark and two spaces before the label.
        Text(
            text = "\u2039  $label",
            color = contentColor
        )
    }
}
