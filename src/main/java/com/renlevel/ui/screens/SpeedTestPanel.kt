/*
 * Renders a TV settings screen that runs a sequential network speed test through
 * SpeedTestViewModel and shows its live progress and results. SettingsSpeedTestPanel collects the
 * view model's uiState and builds everything from that one value: a summary box, three
 * TvFocusButton actions, and a lazy list of ResultCard entries. The start button calls
 * startSequentialTest. The QR button calls generateDiagnosticQr and is enabled only once a run has
 * completed and is no longer running; the bitmap it produces appears below the buttons. Initial
 * focus goes to the start button through the caller's inputRequester, and both system back and the
 * Back button call onDone.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.viewModels.SpeedTestResult
import com.renlevel.viewModels.SpeedTestViewModel
import org.koin.compose.viewmodel.koinViewModel
import java.util.Locale

/**
 * Draws one server's result as a focusable card, so D-pad navigation can step through the report
 * list; focus is tracked locally only to thicken and recolour the border.
 */
@Composable
fun ResultCard(result: SpeedTestResult) {
    // The status match is exact and case-sensitive: "OK" is green, "Pending" is amber, and any
    // other status string falls into the red branch.
    val statusColor = when (result.status) {
        "OK" -> Color(0xFF22C55E)
        "Pending" -> Color(0xFFF59E0B)
        else -> Color(0xFFEF4444)
    }
    // onFocusChanged sits before focusable in the chain so that it observes the focus target
    // declared after it; if the two were swapped, it would not see this card's focus and the
    // border would never change.
    val focused = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
            .background(Color(0xFF141B28))
            .border(
                BorderStroke(
                    width = if (focused.value) 2.dp else 1.dp,
                    color = if (focused.value) Color(0xFF2DD4BF) else Color(0xFF2A3446),
                ),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
            )
            .padding(12.dp),
    ) {
        Text(
            text = result.serverName,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Status:",
                color = Color(0xFF9FB0C7),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.size(6.dp))
            Text(
                text = result.status,
                color = statusColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(modifier = Modifier.height(2.dp))
        // Each nullable metric is formatted with two decimals under Locale.US, so the separator
        // stays a dot whatever the device locale, e.g. 12.3 becomes "12.30". A null value prints
        // "N/A", but the unit is still appended, giving "Latency: N/A ms".
        Text(
            text = "Latency: ${result.latencyMs?.let { String.format(Locale.US, "%.2f", it) } ?: "N/A"} ms   Jitter: ${result.jitterMs?.let { String.format(Locale.US, "%.2f", it) } ?: "N/A"} ms",
            color = Color(0xFFCBD4E1),
            fontSize = 13.sp,
        )
        // Download uses the same null-to-"N/A" and two-decimal Locale.US formatting as the latency
        // line above.
        Text(
            text = "Download: ${result.downloadMbps?.let { String.format(Locale.US, "%.2f", it) } ?: "N/A"} Mbps",
            color = Color(0xFFCBD4E1),
            fontSize = 13.sp,
        )
    }
}

/**
 * The caller supplies inputRequester, which is attached to the start button and requested once on
 * entry. The model defaults to the view model that Koin provides for this composition.
 */
@Composable
internal fun SettingsSpeedTestPanel(
    inputRequester: FocusRequester,
    onDone: () -> Unit,
    model: SpeedTestViewModel = koinViewModel(),
) {
    // collectAsState turns each uiState emission into a recomposition; the body reads state.value
    // many times, and each read sees the current snapshot.
    val state = model.uiState.collectAsState()
    // The list state is remembered so the scroll position survives the recompositions triggered as
    // results arrive.
    val resultsListState = rememberLazyListState()
    val qrButtonFocusRequester = remember { FocusRequester() }
    val backButtonFocusRequester = remember { FocusRequester() }

    // Intercepts system back while the panel is composed and routes it to onDone, so it behaves
    // the same as the Back To Settings button.
    BackHandler { onDone() }
    // Keyed on Unit, so it runs once when the panel enters composition and not on later state
    // changes. It runs after the first composition, so the start button's focusRequester modifier
    // is already attached when focus is requested.
    LaunchedEffect(Unit) {
        inputRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 6.dp),
        ) {
            Text(
                text = "Settings",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Speedtest",
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Run native diagnostics for Latency, Jitter, and Download speed across all 7 content servers.",
                color = Color(0xFFD2D9E4),
                fontSize = 18.sp,
                lineHeight = 24.sp,
            )
        }

        // weight(1f) makes this row take the height left below the header; inside it, the two
        // columns each take weight(1f), which splits the width equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(14.dp))
                        .background(Color(0xFF131923))
                        .border(
                            BorderStroke(2.dp, Color(0xFF2DD4BF)),
                            androidx.compose.foundation.shape.RoundedCornerShape(14.dp),
                        )
                        .padding(14.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column {
                        // isRunning is checked before completed, so a rerun after a finished test
                        // shows "Testing <server>" even if completed is still true.
                        Text(
                            text = if (state.value.isRunning) {
                                "Testing ${state.value.currentServerName}"
                            } else if (state.value.completed) {
                                "Completed"
                            } else {
                                "Idle"
                            },
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        LinearProgressIndicator(
                            progress = state.value.overallProgress,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFF2DD4BF),
                            trackColor = Color(0xFF2A3341),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The peak is the highest download among results, with null downloads
                        // counted as 0.0, e.g. results 40.0, null, 55.5 give 55.5.
                        // currentSpeedMbps is used only when the results list is empty; if results
                        // exist but all downloads are null, the peak is 0.0 rather than the live
                        // speed.
                        val peak = state.value.results.maxOfOrNull { it.downloadMbps ?: 0.0 } ?: state.value.currentSpeedMbps
                        // One decimal under Locale.US, e.g. 55.5 shows as "55.5 Mbps".
                        Text(
                            text = "${String.format(Locale.US, "%.1f", peak)} Mbps",
                            color = Color.White,
                            fontSize = 34.sp,
                            fontWeight = FontWeight.Black,
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = "IP: ${state.value.identity.ip}  |  ISP: ${state.value.identity.isp}",
                            color = Color(0xFFCBD4E1),
                            fontSize = 14.sp,
                        )
                        // ifBlank substitutes "Pending" when the backend status is empty or only
                        // whitespace.
                        Text(
                            text = "Backend: ${state.value.backendStatus.ifBlank { "Pending" }}",
                            color = Color(0xFFCBD4E1),
                            fontSize = 14.sp,
                        )
                    }
                }

                // Disabled while a test runs, and its label switches to "Testing...". It carries
                // inputRequester, so it is the element the entry effect focuses.
                TvFocusButton(
                    modifier = Modifier.focusRequester(inputRequester),
                    enabled = !state.value.isRunning,
                    label = if (state.value.isRunning) "Testing..." else "Start Sequential Speedtest",
                    onClick = { model.startSequentialTest() },
                )
                // Enabled only when completed is set and isRunning is not, so a QR cannot be
                // requested mid-run or before any run has finished.
                TvFocusButton(
                    modifier = Modifier.focusRequester(qrButtonFocusRequester),
                    enabled = state.value.completed && !state.value.isRunning,
                    label = "Generate Diagnostic QR Code",
                    onClick = { model.generateDiagnosticQr() },
                )
                TvFocusButton(
                    modifier = Modifier.focusRequester(backButtonFocusRequester),
                    label = "Back To Settings",
                    onClick = onDone,
                )

                // The error line is composed only for a non-null, non-blank message; orEmpty only
                // satisfies the nullable type, since the check has already excluded null.
                if (!state.value.errorMessage.isNullOrBlank()) {
                    Text(
                        text = state.value.errorMessage.orEmpty(),
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = Color(0xFFFCA5A5),
                        fontSize = 14.sp,
                    )
                }

                // The QR block exists only while the state holds a bitmap; asImageBitmap adapts
                // the platform Bitmap for the Compose Image.
                state.value.qrBitmap?.let { bitmap ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
                            .background(Color(0xFFF4F7FB))
                            .padding(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        androidx.compose.foundation.Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "Diagnostic QR",
                            modifier = Modifier
                                .size(180.dp),
                            contentScale = ContentScale.Fit,
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = "Scan to open diagnostic email draft",
                            color = Color(0xFF1B2433),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clip(androidx.compose.foundation.shape.RoundedCornerShape(12.dp))
                    .background(Color(0xFF111725))
                    .border(
                        BorderStroke(1.dp, Color(0xFF2A3446)),
                        androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
                    )
                    .padding(10.dp),
            ) {
                Text(
                    text = "Diagnostic Report",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.height(8.dp))

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = resultsListState,
                    contentPadding = PaddingValues(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    when {
                        // The result list is used while running even if no results exist yet, so
                        // the hint disappears as soon as a run starts; the hint shows only when
                        // idle with no results.
                        state.value.isRunning || state.value.results.isNotEmpty() -> {
                            // No item keys are given, so cards are identified by position in the
                            // results list.
                            items(state.value.results) { result ->
                                ResultCard(result = result)
                            }
                        }

                        else -> {
                            item {
                                Text(
                                    text = "Click Start Sequential Speedtest to run native latency, jitter, and download diagnostics using okhttp.",
                                    color = Color(0xFF94A3B4),
                                    fontSize = 15.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A full-width TV Button that applies its own focus-driven grow animation and border. The
 * library's focused scale is pinned to 1f so that only the custom 1.06 scale applies and the two
 * do not compound.
 */
@Composable
fun TvFocusButton(
    modifier: Modifier,
    enabled: Boolean = true,
    label: String,
    onClick: () -> Unit,
) {
    // Local focus flag, written by onFocusChanged and read by both the scale animation and the
    // border.
    val focused = remember { mutableStateOf(false) }
    // Animates between 1.0 and 1.06 each time focus changes, rather than jumping between sizes.
    val buttonScale by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (focused.value) 1.06f else 1f,
        label = "speedTestBtnScale",
    )
    // The caller's modifier comes first, so its focusRequester targets this button. scale precedes
    // border in the chain, so the border grows with the button instead of staying at its unscaled
    // size.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { focused.value = it.isFocused }
            .scale(buttonScale)
            .border(
                width = if (focused.value) 3.dp else 1.dp,
                color = if (focused.value) Color(0xFF2DD4BF) else Color(0xFF3A4658),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
            ),
        enabled = enabled,
        scale = ButtonDefaults.scale(focusedScale = 1f),
        colors = ButtonDefaults.colors(
            containerColor = Color(0xFF1A2230),
            contentColor = Color.White,
            focusedContainerColor = Color(0xFF223146),
            focusedContentColor = Color.White,
            disabledContainerColor = Color(0xFF2D3644),
            disabledContentColor = Color(0xFF9AA7B8),
        ),
    ) {
        Text(
            text = label,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
