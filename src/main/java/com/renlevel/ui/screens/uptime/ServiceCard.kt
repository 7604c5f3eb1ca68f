/*
 * Draws one service as a focusable TV card showing its name, a coloured dot and label picked from
 * the status string, availability as a percentage and a strip of daily history. Focus toggles a
 * local flag that drives both a short scale-up and a white border.
 */
package com.renlevel.ui.screens.uptime

import androidx.compose.animation.core.animateFloatAsState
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * Status palette; any unrecognised status falls back to unknownColor, which is the same grey as
 * pausedColor.
 */
private val operationalColor = Color(0xFF22C55E)
private val downtimeColor = Color(0xFFEF4444)
private val maintenanceColor = Color(0xFFF59E0B)
private val pausedColor = Color(0xFF6B7280)
private val unknownColor = Color(0xFF6B7280)
private val cardBackgroundColor = Color(0xFF1A1D27)
private val nameColor = Color(0xFFF1F5F9)
private val availabilityColor = Color(0xFF94A3B8)

@Composable
fun ServiceCard(
    service: ServiceStatus,
    modifier: Modifier = Modifier
) {
    // Local focus flag, set only by onFocusChanged below; remember keeps it across recompositions
    // of this card.
    var isFocused by remember { mutableStateOf(false) }
    // Animates between 1f and 1.04f over 150 ms whenever focus changes, so a focused card grows by
    // 4%.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.04f else 1f,
        animationSpec = tween(150),
        label = "cardScale"
    )
    val borderColor = if (isFocused) Color.White.copy(alpha = 0.8f) else Color.Transparent

    // Status matching is exact and case-sensitive, so "Operational" or "down" falls to the else
    // branch and shows as unknown grey.
    val statusColor = when (service.status) {
        "operational" -> operationalColor
        "downtime" -> downtimeColor
        "maintenance" -> maintenanceColor
        "paused" -> pausedColor
        else -> unknownColor
    }
    // Uses the same keys as statusColor; a new status must be added to both when blocks, or its
    // label and colour disagree.
    val statusText = when (service.status) {
        "operational" -> "Operational"
        "downtime" -> "Down"
        "maintenance" -> "Maintenance"
        "paused" -> "Paused"
        else -> "Unknown"
    }

    // Order matters: scale comes first so border and background grow together, onFocusChanged
    // precedes focusable so it sees that node's focus, and padding comes last to inset content
    // inside the border.
    Box(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(10.dp))
            .background(cardBackgroundColor)
            .border(1.5.dp, borderColor, RoundedCornerShape(10.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Long names wrap to at most two lines.
            Text(
                text = service.name,
                color = nameColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 17.sp,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(statusColor)
                )
                Text(
                    text = statusText,
                    color = statusColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // Availability is treated as a fraction: 0.9987f times 100 gives 99.87, formatted with
            // two decimals as "99.87%"; "%%" prints the literal percent sign.
            Text(
                text = "%.2f%%".format(service.availability * 100),
                color = availabilityColor,
                fontSize = 11.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Passes historyLast30 through unchanged and lets the strip take the full card width
            // inside the padding.
            UptimeBarStrip(history = service.historyLast30, modifier = Modifier.fillMaxWidth())
        }
    }
}
