/*
 * Draws a full-screen dialog that lists registered devices and lets the user pick one to remove.
 * Key events reach a dismiss handler before any child sees them. Each row maps back to an id by
 * position, so devices and deviceIds are parallel lists. The list's scroll position lives in the
 * caller's listState, so it survives recomposition and the caller can control it.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

@Composable
private fun RegisteredDevicesDialogContent(
    listState: LazyListState,
    devices: List<RegisteredDeviceDisplayItem>,
    deviceIds: List<String>,
    onDismiss: () -> Unit,
    onRemove: (String) -> Unit,
    hasCurrentDevice: Boolean
) {
    // The outer box fills the screen with the same dark colour as the panel and centres the panel
    // in it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
            .onPreviewKeyEvent(remember(onDismiss) { RegisteredDevicesDismissKeyHandler(onDismiss = onDismiss) }),
        contentAlignment = Alignment.Center
    ) {
        // The panel is fixed at 520 dp wide and 74% of the available height, and the clip and
        // border share one 26 dp rounded shape so the outline follows the clipped corners.
        Column(
            modifier = Modifier
                .width(520.dp)
                .fillMaxHeight(0.74f)
                .clip(RoundedCornerShape(26.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(26.dp))
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "Registered devices",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )

            Text(
                text = "Select a device to remove its service. Current device cannot be removed.",
                color = TextSecondary,
                fontSize = 12.sp,
                lineHeight = 17.sp
            )

            ProvideAppleTvScrollBehavior(0.08f, 0) {
                LazyColumn(
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are keyed by position only; the click looks up deviceIds at the same
                    // index, so deviceIds must hold at least devices.size entries or a click
                    // throws IndexOutOfBoundsException.
                    items(devices.size) { index ->
                        RegisteredDeviceRow(
                            device = devices[index],
                            onSelect = { onRemove(deviceIds[index]) }
                        )
                    }
                }
            }
        }
    }
}
