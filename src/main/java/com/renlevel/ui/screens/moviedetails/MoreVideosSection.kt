/*
 * Renders a section of extra videos for a details screen, with three states: a shimmer placeholder
 * while loading, a message when nothing is left to show, or one titled row per video type.
 * MoreVideosSection keeps only YouTube-hosted videos that are not trailers or teasers, groups them
 * into sorted categories and hands each VideoCategoryRow its own focus targets. Each row lays out
 * VideoCard items in a lazy horizontal list and applies those targets as the cards' up, down and
 * left focus exits. Each card tracks its own focus to draw a border, a play overlay and a brighter
 * title, and passes its video to onPlayVideo when clicked.
 */
package com.renlevel.ui.screens.moviedetails

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.renlevel.data.remote.api.TmdbVideo
import com.renlevel.data.remote.api.TmdbVideoType
import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.components.ShimmerBox

// ══════════════════════════════════════════════════════════════════════════════
// MoreVideosSection component
// ══════════════════════════════════════════════════════════════════════════════

@Composable
fun MoreVideosSection(
    videos:              List<TmdbVideo>,
    isLoading:           Boolean,
    onPlayVideo:         (TmdbVideo) -> Unit,
    modifier:            Modifier,
    firstFocusRequester: FocusRequester,
    moreVideosReqLeft:   FocusRequester,
    moreVideosReqUp:     FocusRequester,
) {
    val context: Context = LocalContext.current

    // Videos with a YouTube URL, grouped by type (trailers and teasers excluded), sorted by type name
    val categories = remember(videos) {
        // Only videos with a YouTube URL are kept, since each card's thumbnail is built
        // from the video key on the YouTube image host. Grouping is by display name, so
        // different types that share a display name end up in one row. If every video is a
        // trailer or teaser, no rows are left and the empty-state text is shown instead.
        // The map sorts keys by plain string order, which is case-sensitive.
        videos
            .filter { it.youtubeUrl != null }
            .groupBy { TmdbVideoType.fromString(it.type).displayName }
            .filterKeys { key ->
                key != TmdbVideoType.TRAILER.displayName &&
                    key != TmdbVideoType.TEASER.displayName
            }
            .toSortedMap()
    }

    when {
        // Loading is checked first, so the shimmer replaces the rows even when videos are already
        // present.
        isLoading -> MoreVideosLoading(modifier = modifier)
        // This case covers an empty input list, a list with no YouTube videos, and a list whose
        // YouTube videos are all filtered out as trailers or teasers.
        categories.isEmpty() -> {
            // The fixed 200dp height keeps the section from collapsing when there is only one line
            // of text to show.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text     = "No additional videos available",
                    color    = Color(0xFFCFD7E1),
                    fontSize = 14.sp,
                )
            }
        }
        else -> {
            // The caller's modifier goes on whichever of the three branches renders, so padding or
            // size set by the caller applies in every state.
            Column(
                modifier            = modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the first row gets the upward focus target and only the last row gets the
                // downward one; the rows in between get FocusRequester.Default for both. With
                // three categories, row 0 takes firstFocusRequester, row 2 takes
                // moreVideosReqLeft, and row 1 takes neither. With a single category, row 0 takes
                // both. Every row gets moreVideosReqUp.
                categories.entries.forEachIndexed { index, (category, categoryVideos) ->
                    VideoCategoryRow(
                        title               = category,
                        videos              = categoryVideos,
                        onPlayVideo         = onPlayVideo,
                        firstFocusRequester = if (index == 0) firstFocusRequester else FocusRequester.Default,
                        moreVideosReqLeft   = if (index == categories.size - 1) moreVideosReqLeft else FocusRequester.Default,
                        moreVideosReqUp     = moreVideosReqUp,
                        isFirst             = index == 0,
                    )
                }
            }
        }
    }
}

/**
 * Draws a placeholder with three category blocks, each a header bar above three card-sized
 * shimmers. It takes no video data, so its size does not change with the number of categories that
 * load later.
 */
@Composable
fun MoreVideosLoading(modifier: Modifier) {
    Column(
        modifier            = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Category header and card shimmers
        repeat(3) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This header placeholder stands in for the accent bar, title and count in
                // VideoCategoryRow.
                ShimmerBox(120.dp, 20.dp, 4.dp)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment     = Alignment.Top,
                ) {
                    // These use the same 200dp width, 112dp height and 8dp corners as a VideoCard
                    // thumbnail. The full placeholder therefore shows nine card shapes in three
                    // rows.
                    repeat(3) { ShimmerBox(200.dp, 112.dp, 8.dp) }
                }
            }
        }
    }
}

/**
 * Draws one category as a header followed by a lazy horizontal list of cards. It only passes the
 * focus requesters it receives down to its cards. A FocusRequester.Default value means that
 * direction keeps Compose's normal focus search.
 */
@Composable
fun VideoCategoryRow(
    title:               String,
    videos:              List<TmdbVideo>,
    onPlayVideo:         (TmdbVideo) -> Unit,
    firstFocusRequester: FocusRequester,
    moreVideosReqLeft:        FocusRequester,
    moreVideosReqUp:     FocusRequester,
    isFirst:             Boolean,
) {
    Column(
            modifier            = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Category header
            Row(
                modifier          = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This is the small 4x16dp accent bar drawn in front of the category title.
                Box(
                    modifier = Modifier
                        .size(width = 4.dp, height = 16.dp)
                        .background(Color(0xFFE50914), RoundedCornerShape(2.dp)),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text       = title,
                    color      = Color.White,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTextStyles.sectionTitle.fontFamily,
                )
                Spacer(Modifier.width(8.dp))
                // The count is the size of this row's list after MoreVideosSection has filtered
                // it. For example, a group of five featurettes shows "5".
                Text(
                    text     = videos.size.toString(),
                    color    = Color(0xFF8B95A5),
                    fontSize = 12.sp,
                )
            }

            // Horizontal video list
            LazyRow(
                contentPadding        = PaddingValues(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The remembered requester belongs to the item's composition inside the lazy list,
                // so each card keeps its own FocusRequester across recompositions.
                items(videos) { video ->
                    val requester = remember { FocusRequester() }

                    VideoCard(
                        video    = video,
                        onClick  = { onPlayVideo(video) },
                        modifier = Modifier
                            .focusRequester(requester)
                            .focusProperties {
                                // Every card in a row shares the same up target. On rows after the
                                // first this is FocusRequester.Default, so moving up uses the
                                // default search.
                                up   = firstFocusRequester
                                // Only cards in the last category row send downward focus to the
                                // outside target. The other rows move down with the default
                                // search.
                                down = moreVideosReqLeft
                                // Only a card equal to the row's first element redirects left
                                // focus. Other cards move left within the row as usual.
                                left = if (video == videos.first()) moreVideosReqUp else FocusRequester.Default
                            },
                    )
                }
            }
        }
}

/**
 * Draws a 200dp-wide clickable card: a 112dp thumbnail with a focus border, an optional play
 * overlay and an optional OFFICIAL badge, followed by the video title and its site.
 */
@Composable
fun VideoCard(
    video: TmdbVideo,
    onClick:  () -> Unit,
    modifier: Modifier,
) {
        // Focus tracking via MutableInteractionSource + collectIsFocusedAsState()
        val interactionSource = remember { MutableInteractionSource() }
        // Focus events come from the interaction source passed to clickable. This state change
        // recomposes the border, the overlay and the title color.
        val isFocused         by interactionSource.collectIsFocusedAsState()

        // The URL is rebuilt only when the key changes. It relies on MoreVideosSection having kept
        // only YouTube videos with a non-blank key.
        val thumbnailUrl = remember(video.key) {
            "https://img.youtube.com/vi/${video.key}/mqdefault.jpg"
        }

        // The incoming modifier, which carries the focus requester and focus exits, is applied
        // before width and clickable. Clickable makes the card focusable and reports focus into
        // interactionSource. With indication set to null there is no ripple, so the border and
        // overlay are the only focus feedback.
        Column(
            modifier            = modifier
                .width(200.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication        = null,
                    role              = Role.Button,
                    onClick           = onClick,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── Thumbnail ─────────────────────────────────────────────────────
            Box(
                modifier         = Modifier
                    .fillMaxWidth()
                    .height(112.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        if (isFocused) 2.dp else 0.dp,
                        if (isFocused) Color.White else Color.Transparent,
                        RoundedCornerShape(8.dp),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Loading and error use the same dark gray box, so a thumbnail that fails to load
                // looks the same as one still loading.
                SubcomposeAsyncImage(
                    model              = ImageRequest.Builder(LocalContext.current)
                        .data(thumbnailUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = video.name,
                    modifier           = Modifier.fillMaxWidth(),
                    loading            = {
                        Box(Modifier.fillMaxSize().background(Color.DarkGray))
                    },
                    error              = {
                        Box(Modifier.fillMaxSize().background(Color.DarkGray))
                    },
                )

                // Play overlay — shown on focus
                if (isFocused) {
                    // The overlay matches the thumbnail's 112dp height and 8dp corners and darkens
                    // the image with 40% black while the card is focused.
                    Box(
                        modifier         = Modifier
                            .fillMaxWidth()
                            .height(112.dp)
                            .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A 24dp corner radius on a 48dp square gives a full circle behind the
                        // play glyph.
                        Box(
                            modifier         = Modifier
                                .size(48.dp)
                                .background(Color(0xFFE50914), RoundedCornerShape(24.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text     = "▶",
                                color    = Color.White,
                                fontSize = 20.sp,
                            )
                        }
                    }
                }

                // Official badge — top-left
                if (video.official == true) {
                    // Only an exact true shows the badge. The first 6dp padding sits outside the
                    // red background as a margin from the thumbnail edge, and the second padding
                    // is the space inside the badge.
                    Box(
                        modifier = Modifier
                            .padding(6.dp)
                            .background(Color(0xFFE50914), RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                            .align(Alignment.TopStart),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text       = "OFFICIAL",
                            color      = Color.White,
                            fontSize   = 8.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            // This gap separates the thumbnail from the two-line title below it.
            Spacer(Modifier.height(8.dp))

            // ── Title ─────────────────────────────────────────────────────────
            Text(
                text      = video.name,
                color     = if (isFocused) Color.White else Color(0xFFD8E1EC),
                fontSize  = 12.sp,
                maxLines  = 2,
                overflow  = TextOverflow.Ellipsis,
                lineHeight = 16.sp,
            )

            // ── Site ──────────────────────────────────────────────────────────
            Text(
                text     = video.site,
                color    = Color(0xFF8B95A5),
                fontSize = 10.sp,
                modifier = Modifier.padding(top = 2.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
}

/** The YouTube watch URL of a TMDB video, or null when it is not hosted on YouTube. */
private val TmdbVideo.youtubeUrl: String?
    get() = if (site.equals("YouTube", ignoreCase = true) && key.isNotBlank()) "https://www.youtube.com/watch?v=$key" else null
