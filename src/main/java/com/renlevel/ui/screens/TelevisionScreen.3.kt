package com.renlevel.ui.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import androidx.tv.material3.Text
import com.renlevel.viewModels.PpvDisplayEvent

/* ═══════════════════════════════════════════════════════════════════════
 *  LIVE TELEVISION SCREEN
 * ═══════════════════════════════════════════════════════════════════════ */

@Composable
fun PpvInlineEventRow(
    event: PpvDisplayEvent,
    modifier: Modifier,
    onUp: (() -> Unit)?
) {
    // Set only by onFocusChanged; it drives the two animated colours.
    var focused by remember { mutableStateOf(false) }
    val isActive = event.isActive

    // Background and border fade over 160 ms, while the icon and title colours switch at once.
    val bgColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF1E2F42) else Color(0xFF131C27),
        animationSpec = tween(160), label = "ppv_row_bg"
    )
    val borderColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF3A7BD5) else Color(0xFF1E2A38),
        animationSpec = tween(160), label = "ppv_row_border"
    )
    val iconBg = if (isActive) Color(0xFF1A3A5C) else Color(0xFF1A2030)
    val iconFg = if (isActive) Color(0xFF5A9BFF) else Color(0xFF4A5568)
    val titleText = if (isActive) Color.White else Color(0xFF8A9BB0)

    // onFocusChanged sits before focusable so it sees this row's own focus; clip comes before
    // background so the fill follows the rounded corners.
    val rowMod = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(bgColor)
        .border(1.5.dp, borderColor, RoundedCornerShape(10.dp))
        .onFocusChanged { focused = it.isFocused }
        .focusable()
        .then(
            if (onUp != null) Modifier.onPreviewKeyEvent {
                // Only KeyDown is handled; the matching KeyUp returns false and passes on, so onUp
                // fires once per press.
                if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (it.key) {
                    // Returning true consumes Up, so the default focus move does not also run.
                    // Every other key returns false and keeps normal D-pad navigation.
                    Key.DirectionUp -> { onUp(); true }
                    else -> false
                }
            } else Modifier
        )

    // Padding goes after the border and background, so the content is inset inside the highlighted
    // area, not outside it.
    Row(
        modifier = rowMod.padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ── Event number ──
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(iconBg),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "${event.number}",
                color = iconFg,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // ── Title + time ──
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = event.title,
                color = titleText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(3.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Local time, shown with a clock emoji.
                Text(
                    text = "🕐 ${event.localTime}",
                    color = if (isActive) Color(0xFF5A9BFF) else Color(0xFF4A5568),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
                // These are compared as strings, so the ET time is shown only when the two
                // formatted texts differ.
                if (event.localTime != event.estTime) {
                    Text(
                        text = "(${event.estTime} ET)",
                        color = Color(0xFF3A4A58),
                        fontSize = 11.sp
                    )
                }
            }
        }

        // ── LIVE badge ──
        if (isActive) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xFF1A3A5C))
                    .padding(horizontal = 7.dp, vertical = 3.dp)
            ) {
                Text(
                    text = "LIVE",
                    color = Color(0xFF5A9BFF),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )
            }
        }
    }
}

/**
 * The cast throws when the value is null or not a Number. A fractional value is truncated toward
 * zero, so 2.9 gives 2.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun readIntState(state: State<*>): Int = (state.value as Number).toInt()
