/*
 * Draws a fixed-height row of equal-width rounded bars, one per day of status history, each
 * coloured by its day's status string.
 */
package com.renlevel.ui.screens.uptime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One colour per recognised status; unknownColor covers every other status string, including the
 * padding days added below.
 */
private val operationalColor = Color(0xFF22C55E)
private val downtimeColor = Color(0xFFEF4444)
private val maintenanceColor = Color(0xFFF59E0B)
private val unknownColor = Color(0xFF374151)

@Composable
internal fun UptimeBarStrip(
    history: List<DayStatus>,
    modifier: Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(10.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Pad with "unknown" days at the front so the strip always shows 30 bars
        val displayHistory = if (history.size < 30) {
            // The padding days have an empty date and sit before the real entries, so the history
            // fills the right end; for example, 25 entries give 5 unknown bars followed by the 25
            // real ones.
            List(30 - history.size) { DayStatus(date = "", status = "unknown") } + history
        } else {
            // With 45 entries, the first 15 are dropped and the last 30 are kept.
            history.takeLast(30)
        }

        // Both branches produce exactly 30 entries, so this is always 1/30; equal weights split
        // the width left after the 2.dp gaps evenly among the bars.
        val barWidthWeight = 1f / displayHistory.size

        displayHistory.forEach { day ->
            val color = when (day.status) {
                "operational" -> operationalColor
                "downtime" -> downtimeColor
                "maintenance" -> maintenanceColor
                else -> unknownColor
            }

            Box(
                modifier = Modifier
                    .weight(barWidthWeight)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(2.dp))
                    .background(color),
            )
        }
    }
}
