/*
 * Draws two focusable D-pad controls for a TV home screen: an ON/OFF pill showing the privacy
 * state and a small round info button. Both follow one pattern: a remembered focus flag drives
 * animated scale, background and border colors, and the Enter, NumPad Enter or D-pad center key
 * fires the callback on release. Focus moves between them and their neighbours only through the
 * FocusRequesters the caller passes in. The privacy state is not held here; the caller flips it in
 * onToggle and passes the new value back as enabled.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

// Compact (i) round button for privacy info
@Composable
fun PrivacyInfoButton(
    focusRequester: FocusRequester,
    leftRequester: FocusRequester,
    downRequester: FocusRequester,
    onShowInfo: () -> Unit,
    upRequester: FocusRequester?,
    modifier: Modifier = Modifier
) {
    // Only onFocusChanged below sets this, and every animated value and the icon tint read it.
    var isFocused by remember { mutableStateOf(false) }
    // Animations restart whenever focus flips: the scale grows 10% over 150 ms and the colors fade
    // over 200 ms.
    val scale  by animateFloatAsState(if (isFocused) 1.10f else 1f, tween(150), label = "infoButtonScale")
    val bg     by animateColorAsState(if (isFocused) Color(0xFF1E3A5F) else Color(0x1A1E3A5F), tween(200), label = "infoButtonBg")
    val border by animateColorAsState(if (isFocused) Color(0xFF5CA9FF) else Color(0xFF2D4F6E), tween(200), label = "infoButtonBorder")

    // Scale comes first, so the background and border grow with the box. Clip comes before
    // background, so the fill is round. A 999.dp corner is more than half of the 28.dp size, which
    // gives a circle.
    Box(
        modifier = modifier
            .scale(scale)
            .size(28.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(bg)
            .border(if (isFocused) 1.5.dp else 1.dp, border, RoundedCornerShape(999.dp))
            .focusRequester(focusRequester)
            .focusProperties {
                left  = leftRequester
                down  = downRequester
                // Up is overridden only when upRequester is non-null; otherwise the default focus
                // search picks the target.
                upRequester?.let { up = it }
                // Cancel makes D-pad right do nothing while this button has focus.
                right = FocusRequester.Cancel
            }
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .onPreviewKeyEvent { e ->
                if (e.key == Key.DirectionCenter || e.key == Key.Enter || e.key == Key.NumPadEnter) {
                    // KeyDown is consumed without acting, so the press stops here. The callback
                    // runs once on KeyUp, so repeated KeyDown events from a held key do not fire
                    // it again. Other event types are not consumed.
                    when (e.type) {
                        KeyEventType.KeyDown -> true
                        KeyEventType.KeyUp -> { onShowInfo(); true }
                        else -> false
                    }
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        // When focused, the tint matches the blue of the focused border.
        Icon(
            imageVector = Icons.Filled.Info,
            contentDescription = "Privacy info",
            tint = if (isFocused) Color(0xFF5CA9FF) else Color(0xFF7FB3D3),
            modifier = Modifier.size(14.dp)
        )
    }
}

// Compact ON/OFF pill for Privacy Mode — green when ON, red when OFF
@Composable
fun PrivacyModeToggle(
    enabled: Boolean,
    focusRequester: FocusRequester,
    downRequester: FocusRequester,
    infoRequester: FocusRequester,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This has the same role as in the info button, but the focused scale below is only 6%.
    var isFocused by remember { mutableStateOf(false) }
    val scale  by animateFloatAsState(if (isFocused) 1.06f else 1f, tween(150), label = "privacyToggleScale")
    val bg     by animateColorAsState(
        targetValue = when {
            // Branch order matters because only the first branch needs both flags. For example,
            // focused and disabled skips it and lands on the dark red second branch.
            isFocused && enabled  -> Color(0xFF1C5020)
            isFocused             -> Color(0xFF2D0808)
            enabled               -> Color(0xFF0E2E12)
            else                  -> Color(0x1A3D0808)
        },
        animationSpec = tween(200),
        label = "privacyToggleBg"
    )
    // The branch order matches bg, and each focused case uses a brighter shade than its unfocused
    // one.
    val border by animateColorAsState(
        targetValue = when {
            isFocused && enabled  -> Color(0xFF4ADE80)
            isFocused             -> Color(0xFFFF6B6B)
            enabled               -> Color(0xFF22C55E)
            else                  -> Color(0xFFEF4444)
        },
        animationSpec = tween(200),
        label = "privacyToggleBorder"
    )

    // There is no fixed size, so the padding applied last sets the inner spacing and the pill's
    // width follows the label. Because the padding comes after background and border, both cover
    // the padded area.
    Box(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(999.dp))
            .background(bg)
            .border(if (isFocused) 1.5.dp else 1.dp, border, RoundedCornerShape(999.dp))
            .focusRequester(focusRequester)
            .focusProperties {
                // Only down and right are overridden; left and up use the default focus search.
                down  = downRequester
                right = infoRequester
            }
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .onPreviewKeyEvent { e ->
                if (e.key == Key.DirectionCenter || e.key == Key.Enter || e.key == Key.NumPadEnter) {
                    // Press and release work as in the info button: KeyDown is consumed and
                    // onToggle runs on KeyUp. The visuals change only when the caller passes a new
                    // enabled value.
                    when (e.type) { KeyEventType.KeyDown -> true; KeyEventType.KeyUp -> { onToggle(); true }; else -> false }
                } else false
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This 7.dp status dot depends on enabled alone, not on focus.
            Box(
                modifier = Modifier
                    .size(7.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(if (enabled) Color(0xFF4ADE80) else Color(0xFFEF4444))
            )
            Spacer(Modifier.width(8.dp))
            // The label text and color also depend only on enabled.
            Text(
                text = if (enabled) "Privacy Mode [ENABLED]" else "Privacy Mode [NOT ENABLED]",
                color = if (enabled) Color(0xFF4ADE80) else Color(0xFFEF4444),
                fontSize = 11.sp,
                fontFamily = AppTextStyles.email.fontFamily,
                fontWeight = AppTextStyles.label.fontWeight,
                letterSpacing = 0.4.sp
            )
        }
    }
}
