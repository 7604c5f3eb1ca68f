/*
 * Renders a TV status screen as a grid of service cards, driven by the view model's uiState and
 * isRefreshing flows. UptimeScreen collects both flows, shows a red banner with a Retry button
 * while the state is Error, and then chooses the list to show. That list is empty while loading,
 * the fresh services on Success, or the stale services kept on Error. UptimeHeader reads the same
 * state to build the overall badge and the last-updated text, and RefreshingDot pulses beside them
 * while a refresh is running.
 */
package com.renlevel.ui.screens.uptime

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

// ── Color tokens ────────────────────────────────────────────
private val Dark       = Color(0xFF0F1117)
private val Green      = Color(0xFF22C55E)
private val Amber      = Color(0xFFF59E0B)
private val Red        = Color(0xFFEF4444)
private val White      = Color(0xFFF1F5F9)
private val MutedText  = Color(0xFF94A3B8)

/** YAMS service status screen — 3-column grid of ServiceCards. */
@Composable
fun UptimeScreen(viewModel: UptimeViewModel, onBack: () -> Unit) {
    // Handles the system back press while this screen is composed, sending it to onBack instead of
    // the default back handling.
    BackHandler { onBack() }

    // Each new emission recomposes the screen; isRefreshing is a separate flow, so the pulsing dot
    // can appear while the last state stays on screen.
    val uiState by viewModel.uiState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()

    // Remembered once here so the grid and its snap fling behavior share the same scroll state.
    val gridState = rememberLazyGridState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Dark)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // ── Header ──────────────────────────────────────
            UptimeHeader(uiState, isRefreshing)

            // ── Error banner ────────────────────────────────
            if (uiState is UptimeUiState.Error) {
                val err = uiState as? UptimeUiState.Error
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF3B0C0C))
                        .padding(horizontal = 32.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Falls back to a generic text when the error carries no message.
                    Text(
                        text = "⚠  ${err?.message ?: "Unable to refresh"}",
                        color = Red,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.weight(1f),
                    )
                    // Retry only asks the view model to refresh; the outcome comes back through
                    // uiState.
                    Button(
                        onClick = { viewModel.refresh() },
                        colors = ButtonDefaults.colors(
                            containerColor = Red,
                            contentColor = androidx.compose.ui.graphics.Color.White,
                            focusedContainerColor = Color(0xFFFF6B6B),
                            focusedContentColor = androidx.compose.ui.graphics.Color.White,
                        ),
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .height(28.dp),
                    ) {
                        Text("Retry", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            // The Error state keeps showing earlier data when it has any. For example, an Error
            // holding 5 stale services still renders 5 cards under the banner, while an Error with
            // null staleData yields an empty list.
            val services = when (val s = uiState) {
                is UptimeUiState.Loading -> emptyList()
                is UptimeUiState.Success -> s.services
                is UptimeUiState.Error -> s.staleData ?: emptyList()
            }

            // ── Loading state ───────────────────────────────
            if (services.isEmpty() && uiState is UptimeUiState.Loading) {
                // Only the Loading state shows this placeholder; an Error with no stale data falls
                // through to the else branch and renders an empty grid under the banner.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("Loading service status…", color = MutedText, fontSize = 14.sp)
                }
            } else {
                // ── Grid ────────────────────────────────────
                ProvideAppleTvScrollBehavior(0.1f, 0f) {
                    // Three fixed columns, so 7 services fill rows of 3, 3 and 1, with 16dp gaps
                    // between cards and 32dp side padding.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        state = gridState,
                        contentPadding = PaddingValues(top = 16.dp, bottom = 32.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 32.dp),
                        flingBehavior = rememberAppleTvSnapFlingBehavior(gridState),
                    ) {
                        // Keys are list positions, not service identities, so after a reorder each
                        // slot keeps its card and only its data changes.
                        itemsIndexed(services, key = { index, _ -> index }) { _, status ->
                            ServiceCard(service = status)
                        }
                    }
                }
            }
        }
    }
}

// ── Header ──────────────────────────────────────────────────

@Composable
private fun UptimeHeader(state: UptimeUiState, isRefreshing: Boolean) {
    // Only a Success state can turn the badge red; Loading and Error both count as operational
    // here.
    val overallOk = when (state) {
        is UptimeUiState.Success -> state.overallOk
        is UptimeUiState.Error -> true
        else -> true
    }

    // Only a Success state supplies lastChecked; Loading and Error show a dash, even when stale
    // data is on screen.
    val lastRefreshed = (state as? UptimeUiState.Success)?.lastChecked ?: "–"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Dark)
            .padding(horizontal = 32.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "YAMS · Service Status",
            color = White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        // The weighted spacer takes all the free width, pushing the dot, timestamp and badge to
        // the right edge.
        Spacer(Modifier.weight(1f))

        // Live dot when refreshing
        if (isRefreshing) {
            // Shown only while isRefreshing is true, with a 12dp gap before the timestamp.
            RefreshingDot()
            Spacer(Modifier.width(12.dp))
        }

        Text(
            text = "Updated $lastRefreshed",
            color = MutedText,
            fontSize = 11.sp,
        )
        // The badge below uses a 999dp corner radius, far larger than its height, so the ends are
        // fully rounded into a pill. Its background is the status color at 15% alpha.
        Spacer(Modifier.width(16.dp))

        // Overall badge
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(if (overallOk) Green.copy(alpha = 0.15f) else Red.copy(alpha = 0.15f))
                .padding(horizontal = 12.dp, vertical = 6.dp),
        ) {
            // Text and color both follow overallOk, so the label and its tint always match the
            // badge background.
            Text(
                text = if (overallOk) "● All Systems Operational" else "● Service Disruption",
                color = if (overallOk) Green else Red,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

// ── Pulsing “Refreshing…” dot ───────────────────────────────

@Composable
private fun RefreshingDot() {
    // The infinite transition runs for as long as the dot stays composed, so it stops as soon as
    // isRefreshing turns false.
    val transition = rememberInfiniteTransition(label = "refresh")
    // Alpha rises from 0.3 to 1 over 600ms, then reverses back down, giving a full pulse every
    // 1200ms.
    val alpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "refreshAlpha",
    )
    // An 8dp green circle whose alpha changes each frame to follow the animated value.
    Box(
        modifier = Modifier
            .size(8.dp)
            .clip(CircleShape)
            .background(Green.copy(alpha = alpha)),
    )
}
