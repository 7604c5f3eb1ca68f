/*
 * Stateless Compose overlays for a TV video player screen: a paused file-name card, a two-level
 * settings panel, a quality-check notice, a seek bar, a frame thumbnail preview, a title bar and a
 * buffering spinner. Each composable draws only what its parameters describe and handles no input,
 * so the caller owns focus, selection and visibility and recomposes these with new values.
 * SeekOverlay formats its times through formatDuration. The settings panel's scroll position comes
 * from its own remembered list states, and effects keyed on the caller's indices drive that
 * scrolling.
 */
package com.renlevel.ui.screens.player

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import java.util.concurrent.TimeUnit

/**
 * Fixed 760dp card with a one-line caption above the file name; long names wrap to a second line
 * and are then cut with an ellipsis.
 */
@Composable
internal fun PausedFileNameOverlay(
    fileName: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .width(760.dp)
            .background(Color(0xCC05080C), RoundedCornerShape(14.dp))
            .border(1.dp, Color(0x663E4A58), RoundedCornerShape(14.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Selected file",
            color = Color(0xFF9FB0C2),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = fileName,
            color = Color.White,
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Draws either the list of sections (sectionView false) or the options of sections[sectionIndex]
 * (sectionView true). selectedSectionIndex and selectedOptionIndex are the focused rows in each
 * mode. selectedIndexFor maps a section key to the index of its applied option, which drives the
 * check mark and value text.
 */
@Composable
internal fun PlayerSettingsOverlay(
    sections: List<SettingSection>,
    selectedSectionIndex: Int,
    sectionIndex: Int,
    selectedOptionIndex: Int,
    selectedIndexFor: (String) -> Int,
    visible: Boolean,
    sectionView: Boolean,
    modifier: Modifier = Modifier,
) {
    // Returning before the remember calls drops both list states from composition while hidden, so
    // they are rebuilt on the next show and the effects below scroll them to the focused row
    // again.
    if (!visible) return

    // Read in both modes, so sections must be non-empty and sectionIndex in range even while the
    // section list is shown, or indexing throws.
    val section = sections[sectionIndex]
    val listState = rememberLazyListState()
    val sectionListState = rememberLazyListState()

    // Keying on section.key as well as the index re-scrolls when a different section is opened,
    // even if the index matches.
    LaunchedEffect(visible, sectionView, selectedSectionIndex, section.key) {
        if (!visible || sectionView) return@LaunchedEffect
        // The upper bound is raised to at least 0 because coerceIn rejects a maximum below its
        // minimum; with 5 sections a focus index of 7 scrolls to item 4.
        listState.scrollToItem(selectedSectionIndex.coerceIn(0, sections.lastIndex.coerceAtLeast(0)))
    }
    // Mirrors the effect above for the option list, and only runs while a section is open.
    LaunchedEffect(visible, sectionView, section.key, selectedOptionIndex) {
        if (!visible || !sectionView) return@LaunchedEffect
        // For a section with 3 options, a selectedOptionIndex of -1 scrolls to 0 and 9 scrolls to
        // 2.
        sectionListState.scrollToItem(selectedOptionIndex.coerceIn(0, section.options.lastIndex.coerceAtLeast(0)))
    }

    Column(
        modifier = modifier
            .width(440.dp)
            .background(Color(0xEE161A20), RoundedCornerShape(18.dp))
            .border(1.dp, Color(0xFF2F3945), RoundedCornerShape(18.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The arrow is only a visual back hint; going back is handled by whoever changes
            // sectionView.
            Text("←", color = Color(0xFFB6C4D4), fontSize = 18.sp)
            Text(
                text = if (sectionView) section.title else "Settings",
                color = Color(0xFFE9EEF7),
                fontSize = 18.sp,
            )
        }
        Spacer(Modifier.height(8.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF2F3945)),
        )
        Spacer(Modifier.height(8.dp))

        if (sectionView) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(560.dp),
                state = sectionListState,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Each option is checked against two indices: the applied one from
                // selectedIndexFor (selected) and the caller's focus index (focused).
                itemsIndexed(section.options) { index, option ->
                    val selected = selectedIndexFor(section.key) == index
                    val focused = selectedOptionIndex == index
                    // The semantics report the applied option as selected, not the focused one.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics(mergeDescendants = false) {
                                role = Role.Button
                                this.selected = selected
                            }
                            .background(
                                when {
                                    // Focus is tested first, so a row that is both focused and
                                    // applied takes the focus colours; the check mark below still
                                    // marks it as applied.
                                    focused -> Color(0xFFE5E7EA)
                                    selected -> Color(0xFF11384D)
                                    else -> Color.Transparent
                                },
                                RoundedCornerShape(10.dp),
                            )
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = option,
                            modifier = Modifier.weight(1f),
                            color = when {
                                focused -> Color(0xFF12161D)
                                selected -> Color(0xFFBEE6FF)
                                else -> Color(0xFFD7DEE8)
                            },
                            fontSize = 15.sp,
                            overflow = TextOverflow.Clip,
                            maxLines = 2,
                        )
                        // The check mark switches to the dark text colour on a focused row so it
                        // stays readable on the light focus background.
                        if (selected) {
                            Text(
                                text = "✓",
                                color = if (focused) Color(0xFF12161D) else Color(0xFF6FC7FF),
                                fontSize = 16.sp,
                            )
                        }
                    }
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(560.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // In this list the highlight and the selected semantics both follow the focus
                // index selectedSectionIndex.
                itemsIndexed(sections) { index, item ->
                    val selected = selectedSectionIndex == index
                    // getOrNull turns an out-of-range or negative applied index into an empty
                    // value instead of throwing; with 3 options an index of 5 shows "".
                    val selectedValue = item.options.getOrNull(selectedIndexFor(item.key)) ?: ""
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics(mergeDescendants = false) {
                                role = Role.Button
                                this.selected = selected
                            }
                            .background(
                                if (selected) Color(0xFFE5E7EA) else Color.Transparent,
                                RoundedCornerShape(10.dp),
                            )
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = item.title,
                            modifier = Modifier.weight(1f),
                            color = if (selected) Color(0xFF12161D) else Color(0xFFD7DEE8),
                            fontSize = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The value column has a fixed 190dp width and clips after two lines,
                        // leaving the weighted title the rest of the row.
                        Text(
                            text = selectedValue,
                            modifier = Modifier.width(190.dp),
                            color = if (selected) Color(0xFF12161D) else Color(0xFF8FA0B3),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Clip,
                            maxLines = 2,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shown while the available quality is being checked.
 */
@Composable
internal fun QualityProbeOverlay(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(Color(0xCC0B0D10), RoundedCornerShape(12.dp))
            .padding(horizontal = 20.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text("Checking quality…", color = Color(0xFFD7DEE8), fontSize = 15.sp)
    }
}

/**
 * Negative position or duration is clamped to zero before both the text and the bar use it.
 */
@Composable
internal fun SeekOverlay(
    positionMs: Long,
    durationMs: Long,
    modifier: Modifier = Modifier,
) {
    val safePosition = positionMs.coerceAtLeast(0L)
    val safeDuration = durationMs.coerceAtLeast(0L)
    // A duration of zero counts as unknown and yields an empty bar, which also avoids dividing by
    // zero. Position 30000 with duration 120000 gives 0.25, and a position past the end is held at
    // 1.
    val progress = if (safeDuration > 0L) (safePosition.toFloat() / safeDuration.toFloat()).coerceIn(0f, 1f) else 0f

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Seeking  ${formatDuration(safePosition)}",
                color = Color.White,
                fontSize = 18.sp,
            )
            // The total is shown only when the duration is known.
            if (safeDuration > 0L) {
                Text(
                    text = formatDuration(safeDuration),
                    color = Color(0xFFB0BAC5),
                    fontSize = 15.sp,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // Two stacked bars: a full-width track and a fill whose width is the progress fraction.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The height comes first in the chain, so fillMaxSize only stretches the track to full
            // width and it stays 10dp tall.
            Box(
                Modifier
                    .height(10.dp)
                    .fillMaxSize()
                    .background(Color(0xFF314050)),
            )
            Box(
                Modifier
                    .height(10.dp)
                    .fillMaxWidth(progress)
                    .background(Color(0xFF3AA6FF)),
            )
        }
    }
}

// Placement of the frame thumbnail; its horizontal position follows a 0..1 fraction
// of the width between the side insets.
private val ThumbnailTopPadding = 84.dp

private val ThumbnailSideInset = 36.dp

/**
 * The width sets the box size and is also used to centre the box on the computed point and to keep
 * its left edge on screen.
 */
private val ThumbnailWidth = 160.dp

private val ThumbnailHeight = 90.dp

/**
 * Appears only while visible is true and a bitmap is present, fading in and out over 80 ms.
 */
@Composable
internal fun ThumbnailPreviewOverlay(
    visible: Boolean,
    fraction: Float,
    thumbnail: Bitmap?,
    modifier: Modifier = Modifier,
) {
    AnimatedVisibility(
        visible = visible && thumbnail != null,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(animationSpec = tween(80)),
        exit = fadeOut(animationSpec = tween(80)),
    ) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // With maxWidth 960dp, usable is 888dp. A fraction of 0.5 gives centerX 480dp and left
            // 400dp. A fraction of 0 gives left -44dp, which is clamped to 0. A fraction of 1
            // gives left 844dp, which is clamped to 800dp, keeping the whole thumbnail inside.
            val usable = maxWidth - ThumbnailSideInset * 2
            val centerX = ThumbnailSideInset + usable * fraction.coerceIn(0f, 1f)
            val left = (centerX - ThumbnailWidth / 2).coerceIn(0.dp, maxWidth - ThumbnailWidth)
            Box(
                modifier = Modifier
                    .padding(start = left, top = ThumbnailTopPadding)
                    .size(ThumbnailWidth, ThumbnailHeight)
                    .shadow(elevation = 4.dp)
                    .border(2.dp, Color.White)
                    .background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                // The fade-out can still draw this content after thumbnail turns null, so the null
                // check leaves just the black framed box in that case.
                thumbnail?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }
    }
}

/**
 * Milliseconds are cut down to whole seconds, so 999 gives "00:00". 65000 gives "01:05". 3725000
 * is 3725 s, giving "1:02:05" with unpadded hours. Values of zero or less also give "00:00".
 */
internal fun formatDuration(ms: Long): String {
    if (ms <= 0L) return "00:00"
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(ms)
    val h = totalSeconds / 3600
    val m = (totalSeconds % 3600) / 60
    val s = totalSeconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}

/**
 * Single-line title on a translucent pill, cut with an ellipsis when too long.
 */
@Composable
internal fun PlayerTitleBar(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier
            .background(Color(0xCC05080C), RoundedCornerShape(10.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = Color.White,
        fontSize = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Shown while the player is buffering.
 */
@Composable
internal fun BufferingIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier.size(56.dp), color = Color(0xFF2B8BFF), strokeWidth = 4.dp)
}
