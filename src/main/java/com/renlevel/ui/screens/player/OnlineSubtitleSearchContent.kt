/*
 * Draws the online subtitle search modal: a dimmed full-screen backdrop holding a fixed-width card
 * with a header, a divider and a body chosen by the current OnlineSubtitleUiState. The caller owns
 * that state and the callbacks; this code only reads the state and passes callbacks on, never
 * changing it. In the Results state the items, resultsHolder, onResultSelected and context go to
 * SubtitleResultList. In the Applied state AppliedSubtitleContent shows a focusable confirmation
 * row that calls onDismiss on a confirm key. The JvmName and JvmMultifileClass annotations put
 * these top-level functions in the OnlineSubtitleSearchDialogKt facade class for Java callers.
 */
@file:JvmName("OnlineSubtitleSearchDialogKt")
@file:JvmMultifileClass

package com.renlevel.ui.screens.player

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.player.callbacks.SubtitleCallback
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo

/**
 * Main body content for the Online Subtitle Search modal.
 *
 * Renders a centered card overlay containing the panel header, a divider,
 * and the body section which switches on [uiState].
 */
@Composable
fun AnimatedVisibilityScope.OnlineSubtitleSearchContent(
    uiState: OnlineSubtitleUiState,
    onDismiss: () -> Unit,
    resultsHolder: SubtitleCallback,
    onResultSelected: () -> Unit,
    context: Context,
    quotaInfo: OpenSubtitlesUserQuotaInfo?,
) {
    // Full-screen dim backdrop.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.72f)),
        contentAlignment = Alignment.Center
    ) {
        // Panel card — 640 dp wide, centered, rounded.
        val panelShape = RoundedCornerShape(20.dp)
        // Padding comes after background and border in the chain, so the fill and outline cover
        // the whole card and only the content is inset. heightIn caps the card at 760dp, which
        // bounds the weighted list in the Results state.
        Column(
            modifier = Modifier
                .width(640.dp)
                .heightIn(max = 760.dp)
                .background(Color(0xFF1A1F2A), panelShape)
                .border(1.dp, Color(0xFF2F3D50), panelShape)
                .padding(horizontal = 28.dp, vertical = 24.dp)
        ) {
            // Header row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left side of the header stacks the title over a status line; SpaceBetween pushes
                // the close hint to the far right.
                Column {
                    Text(
                        text = "Online Subtitles",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // With quota info, for example remainingDownloads 3 and dailyLimit 20, this
                    // reads "Search (3 out of 20 left)". When quotaInfo is null it falls back to
                    // the fixed source line.
                    val sub = quotaInfo?.let { "Search (${it.remainingDownloads} out of ${it.dailyLimit} left)" } ?: "via OpenSubtitles.com"
                    Text(
                        text = sub,
                        color = Color(0xFF7A92A8),
                        fontSize = 12.sp
                    )
                }
                // This is only a label; this composable installs no Back or Esc key handler
                // itself.
                Text(
                    text = "Back / Esc to close",
                    color = Color(0xFF596877),
                    fontSize = 11.sp
                )
            }

            // 16dp gaps on both sides of a 1dp line give the header divider.
            Spacer(Modifier.height(16.dp))
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF2A3340))
            )
            // Matches the gap above the divider so the body starts 33dp below the header.
            Spacer(Modifier.height(16.dp))

            // Body — switches on UI state
            when (val state = uiState) {

                is OnlineSubtitleUiState.Idle -> {
                    // Idle, Searching, Downloading, NoResults and Error all use an 80dp full-width
                    // box, so the card keeps the same height while these status messages change.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "Preparing…",
                            color = Color(0xFF7A92A8),
                            fontSize = 14.sp
                        )
                    }
                }

                is OnlineSubtitleUiState.Searching -> {
                    // Shown while a search is in progress; same dimensions as the Idle
                    // placeholder.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "Searching…",
                            color = Color(0xFF7A92A8),
                            fontSize = 15.sp
                        )
                    }
                }

                is OnlineSubtitleUiState.Applied -> {
                    // Hands the Applied state and the dismiss callback to the confirmation row
                    // below; no other state gets onDismiss.
                    AppliedSubtitleContent(state, onDismiss)
                }

                is OnlineSubtitleUiState.Downloading -> {
                    // The light-blue text sets the download phase apart from the grey search and
                    // idle messages.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "Downloading subtitle…",
                            color = Color(0xFF4FC3F7),
                            fontSize = 15.sp
                        )
                    }
                }

                is OnlineSubtitleUiState.NoResults -> {
                    // Empty search outcome gets its own state instead of an empty result list.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "No subtitles found for this title.",
                            color = Color(0xFF7A92A8),
                            fontSize = 14.sp
                        )
                    }
                }

                is OnlineSubtitleUiState.Error -> {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The error text comes straight from the state; it is capped at three
                        // lines with an ellipsis so a long message cannot grow the body.
                        Text(
                            state.message,
                            color = Color(0xFFFF6B6B),
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3
                        )
                    }
                }

                is OnlineSubtitleUiState.Results -> {
                    // weight(1f) works here because this sits in the card Column's scope. The list
                    // takes whatever height is left under the 760dp cap after the header and
                    // divider, so it scrolls within the card and does not stretch it.
                    SubtitleResultList(
                        searchResults = state.items,
                        resultsHolder = resultsHolder,
                        onResultSelected = onResultSelected,
                        context = context,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * "Now using: <name>" confirmation row shown after a subtitle is applied.
 * Pressing Enter, NumPad Enter or D-pad center invokes [onDismiss].
 */
@Composable
fun AppliedSubtitleContent(
    state: OnlineSubtitleUiState.Applied,
    onDismiss: () -> Unit,
) {
    // Remembered so the same interaction source survives recomposition. focusable emits focus
    // interactions into it, and collectIsFocusedAsState reads them back to drive the highlight
    // colours.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()

    // Background, border and both texts switch between a green highlight and a dark neutral look
    // based on focused. All of them read the same flag, so they change together.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (focused) Color(0xFF003722) else Color(0xFF111111),
                androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
            )
            .border(
                1.5.dp,
                if (focused) Color(0xFF00E676) else Color(0xFF333333),
                androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
            )
            .focusable(interactionSource = interactionSource)
            .padding(horizontal = 16.dp, vertical = 18.dp)
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter ||
                            event.key == Key.DirectionCenter ||
                            event.key == Key.NumPadEnter)
                ) {
                    // Only KeyDown of Enter, D-pad center or NumPad Enter reaches here, so one
                    // press calls onDismiss once. Returning true consumes that event; other keys
                    // and the KeyUp return false and continue normal dispatch.
                    onDismiss()
                    true
                } else false
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label the width left after the hint. A long subtitle name wraps to
        // at most two lines and then ends in an ellipsis, and the hint keeps its size.
        Text(
            text = "Now using: ${state.label}",
            color = if (focused) Color(0xFF00E676) else Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            maxLines = 2,
            modifier = Modifier.weight(1f)
        )
        // Keeps a 12dp gap between the label and the hint even when the label fills its weighted
        // width.
        Spacer(Modifier.width(12.dp))
        // Hint text follows focus too, turning green only when the row is focused and Enter will
        // take effect.
        Text(
            text = "OK / Enter to dismiss",
            color = if (focused) Color(0xFF00E676) else Color(0xFF666666),
            fontSize = 11.sp
        )
    }
}
