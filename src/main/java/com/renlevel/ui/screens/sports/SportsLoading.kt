/*
 * Draws the sports screen's loading placeholders: a status pill with a spinner and label, a
 * skeleton feed of one header bar above four cards, and an artwork placeholder. Every skeleton
 * shape is a SportsSkeletonBlock, a rounded rectangle whose opacity comes from an optional
 * State<Float>. rememberSportsLoadingPulse supplies that state from an infinite transition. The
 * feed creates one pulse and passes it to every block, so all its blocks fade in step. A null
 * pulse leaves a block fixed at 0.45 opacity.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * Loading states for Sports: a skeleton feed that mirrors the real layout
 * (a header row plus a row of horizontal cards), and a small spinner pill
 * with a status label.
 */

/** Status pill — small spinner + label, for the initial load or a background refresh. */
@Composable
internal fun SportsLoadingStatus(initial: Boolean, modifier: Modifier = Modifier) {
    // Polite status announcement.
    Row(
        modifier = modifier
            .testTag(if (initial) "sports-initial-loading" else "sports-refreshing")
            .semantics(mergeDescendants = true) { liveRegion = LiveRegionMode.Polite }
            .clip(RoundedCornerShape(24.dp))
            .background(SportsScrim.copy(alpha = 0.85f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner's semantics are cleared, so the row's merged polite live region carries only
        // the label text.
        CircularProgressIndicator(
            modifier = Modifier
                .size(16.dp)
                .clearAndSetSemantics {},
            color = SportsAccent,
            strokeWidth = 2.dp,
            trackColor = SportsAccent.copy(alpha = 0.15f),
        )
        // The label and the row's test tag both follow `initial`: true means the first load, false
        // a background refresh.
        Text(
            text = if (initial) "Loading your sports" else "Updating your feed",
            color = SportsAccent,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Lays out a fixed skeleton, a 180dp header bar and a row of cards, driven by a single pulse
 * state.
 */
@Composable
internal fun SportsLoadingFeed() {
    // This one State object goes to every block below, so all blocks read the same animated value
    // and share one phase.
    val alpha = rememberSportsLoadingPulse()
    // clearAndSetSemantics hides the skeleton children from accessibility and leaves only the
    // polite live-region flag on the column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("sports-loading-feed")
            .clearAndSetSemantics { liveRegion = LiveRegionMode.Polite },
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Header skeleton, then one shelf of cards.
        SportsSkeletonBlock(
            modifier = Modifier
                .width(180.dp)
                .height(18.dp),
            alpha = alpha,
        )
        // The row has no scroll modifier and is clipped to its rounded bounds, so any card content
        // past its edge is cut off rather than scrolled to.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Four cards of 264dp with three 16dp gaps need 1104dp of width in total.
            repeat(4) {
                // Each card is a surface-coloured box with a faint white border drawn on the same
                // 12dp rounded shape that it is clipped to.
                Column(
                    modifier = Modifier
                        .width(264.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SportsSurface)
                        .border(
                            width = 1.dp,
                            color = Color.White.copy(alpha = 0.06f),
                            shape = RoundedCornerShape(12.dp),
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Artwork block.
                    SportsSkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(100.dp),
                        alpha = alpha,
                    )
                    // Copy lines.
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The fractions apply to the width left after the 14dp padding on each
                        // side: 264 − 28 = 236dp, so this bar is about 200.6dp wide and the next
                        // two are about 141.6dp and 165.2dp.
                        SportsSkeletonBlock(
                            modifier = Modifier
                                .fillMaxWidth(0.85f)
                                .height(16.dp),
                            alpha = alpha,
                        )
                        SportsSkeletonBlock(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height(12.dp),
                            alpha = alpha,
                        )
                        SportsSkeletonBlock(
                            modifier = Modifier
                                .fillMaxWidth(0.7f)
                                .height(12.dp),
                            alpha = alpha,
                        )
                        // Unlike the bars above, this one has a fixed width that does not follow
                        // the card width.
                        SportsSkeletonBlock(
                            modifier = Modifier
                                .width(90.dp)
                                .height(12.dp),
                            alpha = alpha,
                        )
                    }
                }
            }
        }
    }
}

/**
 * While loading, the placeholder starts its own pulse and adds a test tag. Otherwise it passes
 * null and the block stays static. Its pulse is separate from the feed's, so the two are not kept
 * in phase.
 */
@Composable
internal fun SportsArtworkPlaceholder(
    isLoading: Boolean,
    mod: Modifier,
) {
    // Game artwork/card placeholders use the same pulsing tokens as the initial
    // and refresh loading indicators, so every loading surface feels related.
    val alpha = if (isLoading) rememberSportsLoadingPulse() else null
    // The test tag goes after the caller's modifiers, and the caller must size the block through
    // `mod`.
    SportsSkeletonBlock(mod.then(if (isLoading) Modifier.testTag("sports-artwork-loading") else Modifier), alpha)
}

@Composable
internal fun rememberSportsLoadingPulse(): State<Float> {
    // The transition lasts only while the calling composable stays in composition.
    val transition = rememberInfiniteTransition(label = "Sports loading")
    // Opacity rises from 0.45 to 0.9 over 1000ms and then reverses, so one full cycle takes two
    // seconds. The State itself is returned, not its value, so readers can defer the read to
    // drawing.
    return transition.animateFloat(
        initialValue = 0.45f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 1_000),
            RepeatMode.Reverse,
        ),
        label = "Sports placeholder opacity",
    )
}

/**
 * Draws one rounded skeleton shape. The box has no content, so its size comes only from the
 * caller's modifier.
 */
@Composable
internal fun SportsSkeletonBlock(
    modifier: Modifier,
    alpha: State<Float>?,
) {
    // Skeleton blocks share one shimmer phase; without a pulse the block is drawn static.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .drawWithCache {
                // Reading alpha.value inside onDrawBehind happens in the draw phase, so each
                // animation frame triggers a redraw without recomposition. A null pulse falls back
                // to 0.45, the pulse's lowest value.
                onDrawBehind { drawRect(SportsPrimary.copy(alpha = alpha?.value ?: 0.45f)) }
            },
    )
}
