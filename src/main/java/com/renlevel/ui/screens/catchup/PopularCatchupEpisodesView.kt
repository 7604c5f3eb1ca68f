/*
 * Shows a TV screen for one channel program, with artwork on the left and a focusable list of its
 * catch-up episodes on the right. The main composable asks a Koin-provided view model to load
 * episodes whenever the channel or title changes, re-reads watched state on every resume, and
 * moves focus to the first row once rows exist. Each row turns the episode file name into a
 * readable title, reformats its date, and shows Continue or Watched pills by checking keys built
 * from the episode against sets in the UI state. The public normalizeEpisodeTitle function at the
 * end reduces a raw, possibly URL-encoded title to a lowercase season/episode code, or to cleaned
 * text when no code is found.
 */
package com.renlevel.ui.screens.catchup

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.theme.popularEpisodesFocusBorder
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.data.watchstatus.buildPopularCatchupWatchedKey
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.normalizeEpisodeCode
import com.renlevel.ui.util.ImageUrl
import com.renlevel.viewModels.PopularCatchupEpisodesViewModel
import org.koin.compose.viewmodel.koinViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * The UI state chooses one of four bodies (shimmer, error text, empty text, episode list), and
 * onPlay receives the clicked episode together with programTitle, not a title derived from the
 * row.
 */
@Composable
fun PopularCatchupEpisodesView(
    channelName: String,
    programTitle: String,
    imageUrl: String?,
    onPlay: (episode: CatchupEpisode, title: String) -> Unit,
    onBack: () -> Unit
) {
    val viewModel: PopularCatchupEpisodesViewModel = koinViewModel()
    // Reading through a delegated property means every uiState emission recomposes this screen,
    // but the compiler cannot smart-cast state's fields.
    val state by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // One stable focus target per episode row.
    val itemFocusRequesters = remember(state.episodes.size) { List(state.episodes.size) { FocusRequester() } }
    // Guards the initial focus so it happens once per load; it is reset when channel or program
    // changes, so a new program's list gets focused again.
    var initialFocusDone by remember { mutableStateOf(false) }

    // Keyed on both names, so this reruns only when one of them changes, and the focus flag is
    // cleared before the load starts.
    LaunchedEffect(channelName, programTitle) {
        initialFocusDone = false
        viewModel.loadEpisodes(channelName, programTitle)
    }

    // Refresh when the screen comes back to the foreground.
    DisposableEffect(lifecycleOwner, channelName, programTitle) {
        // Only ON_RESUME is handled, so the pills pick up watch progress made while another screen
        // was in front.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshWatchedState()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose matters because the effect restarts when the lifecycle
        // owner or program changes, and a leftover observer would keep refreshing for a screen no
        // longer shown.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Move focus to the first episode once the list has loaded.
    LaunchedEffect(state.episodes.size) {
        // The effect is keyed on the list size, so it runs again when the count changes, but the
        // flag stops refocusing: a list growing from 0 to 10 focuses row 0, and a later change
        // from 10 to 12 is skipped.
        if (initialFocusDone || state.episodes.isEmpty()) return@LaunchedEffect
        // Scrolling to the top first helps make sure row 0 is composed, because LazyColumn
        // composes only visible items and a requester with no attached row can make requestFocus
        // throw; runCatching swallows that, and the flag is set either way.
        listState.scrollToItem(0)
        runCatching { itemFocusRequesters.firstOrNull()?.requestFocus() }
        initialFocusDone = true
    }

    // System back is handled here wherever focus is, and rows also consume the Back key-up
    // themselves.
    BackHandler(onBack = onBack)

    // The left pane has a fixed 360dp width, and the episode column takes all remaining width
    // through weight.
    Row(
        modifier = Modifier.fillMaxSize().background(Color(0xFF3A4048)).padding(26.dp),
        horizontalArrangement = Arrangement.spacedBy(22.dp),
        verticalAlignment = Alignment.Top
    ) {
        LeftProgramPane(
            modifier = Modifier.width(360.dp).fillMaxHeight(),
            channelName = channelName,
            programTitle = programTitle,
            imageUrl = imageUrl
        )

        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Top
        ) {
            Text("Episodes", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 30.sp)
            Spacer(Modifier.height(10.dp))

            // Branch order sets priority: loading beats error, and error beats empty, so a refresh
            // with old episodes still shows the shimmer.
            when {
                state.isLoading -> ShimmerPopularEpisodesList()
                // The elvis fallback is only there for the type checker, because the delegated
                // state cannot be smart-cast after the null check.
                state.errorMessage != null -> Text(state.errorMessage ?: "Failed to load episodes.", color = Color.White)
                state.episodes.isEmpty() -> Text("No episodes found.", color = Color.White.copy(alpha = 0.7f))
                else -> ProvideAppleTvScrollBehavior(0.08f, 0f) {
                    // The snap fling is remembered against the same listState that the
                    // initial-focus effect scrolls.
                    val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
                    LazyColumn(
                        state = listState,
                        flingBehavior = flingBehavior,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        contentPadding = PaddingValues(bottom = 12.dp)
                    ) {
                        // The index picks this row's requester; sizes always match because the
                        // requester list is rebuilt whenever episodes.size changes.
                        itemsIndexed(state.episodes) { index, episode ->
                            var focused by remember { mutableStateOf(false) }
                            // Watched looks up a key built from name and date, while Continue
                            // looks up the normalized name alone. The focus modifiers come before
                            // clickable, so they attach to the focus target that clickable
                            // creates.
                            PopularCatchupEpisodeRow(
                                episode = episode,
                                title = programTitle,
                                watched = buildPopularCatchupWatchedKey(episode.name, episode.date) in state.watchedEpisodeKeys,
                                continueWatching = normalizeEpisodeCode(episode.name) in state.continueEpisodeKeys,
                                focused = focused,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(itemFocusRequesters[index])
                                    .onFocusChanged { focused = it.isFocused }
                                    .onKeyEvent { event ->
                                        if (event.type == KeyEventType.KeyUp && event.key == Key.Back) {
                                            onBack()
                                            // Consuming the key-up stops it from travelling
                                            // further once onBack has run.
                                            true
                                        } else {
                                            // Other keys stay unconsumed, so D-pad navigation and
                                            // select still reach focus handling and clickable.
                                            false
                                        }
                                    }
                                    .clickable { onPlay(episode, programTitle) }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ShimmerPopularEpisodesList() {
    // The shift value runs linearly from 0 to 1 every 900 ms and then restarts, which sweeps the
    // gradient end point across each placeholder.
    val transition = rememberInfiniteTransition(label = "episodeShimmer")
    val shift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(900, easing = LinearEasing)),
        label = "episodeShift"
    )

    // The gradient end moves from the origin to (420, 260) in pixels; at shift 0.5 it sits at
    // (210, 130). All six boxes share this one brush.
    val brush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF1A2027),
            Color(0xFF2B3340),
            Color(0xFF1A2027)
        ),
        start = Offset(0f, 0f),
        end = Offset(x = shift * 420f, y = shift * 260f)
    )

    // A fixed count of six non-focusable placeholders at 72dp, with the same spacing as the real
    // list, so the layout does not jump when data arrives.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 12.dp)) {
        items(6) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .clip(shape = RoundedCornerShape(14.dp))
                    .background(brush = brush)
            )
        }
    }
}

@Composable
private fun LeftProgramPane(
    modifier: Modifier,
    channelName: String,
    programTitle: String,
    imageUrl: String?
) {
    val context = LocalContext.current
    // The normalized URL may be null or blank, and in that case only the placeholder background,
    // gradient and text are drawn.
    val imageModel = ImageUrl.normalizeUrl(imageUrl)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(520.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0xFF1A212B))   // placeholder when no image is shown
        ) {
            if (!imageModel.isNullOrBlank()) {
                // Crop fills the fixed 520dp box and cuts the overflow, so artwork of any aspect
                // ratio keeps the pane the same size.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageModel)
                        .build(),
                    contentDescription = programTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // Darkens the bottom of the artwork so the text stays readable.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color(0xD90F172A)
                            )
                        )
                    )
            )
            // Anchored bottom-start over the darkened gradient; a blank title falls back to the
            // word Program, and the channel name is limited to one line.
            Column(
                modifier = Modifier.align(Alignment.BottomStart).padding(14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = programTitle.ifBlank { "Program" },
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 30.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = channelName,
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Stateless apart from animations: every visual change follows the focused flag passed in by the
 * list.
 */
@Composable
private fun PopularCatchupEpisodeRow(
    episode: CatchupEpisode,
    title: String,
    watched: Boolean,
    continueWatching: Boolean,
    focused: Boolean,
    modifier: Modifier
) {
    // A 1.5% grow on focus; scaling through graphicsLayer leaves the layout size alone, so
    // neighbouring rows do not move.
    val scale by animateFloatAsState(targetValue = if (focused) 1.015f else 1.0f, label = "episodeRowScale")
    val border by animateColorAsState(
        targetValue = if (focused) popularEpisodesFocusBorder else Color(0xFF334155),
        animationSpec = tween(150),
        label = "episodeRowBorder"
    )
    val rowBg by animateColorAsState(
        targetValue = if (focused) Color(0xFF111C2A) else Color(0xFF0B1522),
        animationSpec = tween(150),
        label = "episodeRowBg"
    )

    // Example: "Show_Name.S01E05.mp4" loses the suffix, and its underscores and dots become
    // spaces, giving "Show Name S01E05". removeSuffix is case-sensitive, so an upper-case
    // extension stays as a trailing word.
    val cleanedName = Regex("\\s+").replace(
        episode.name.removeSuffix(".mp4").replace('_', ' ').replace('.', ' '),
        " "
    ).trim()
    val titlePrefix = title.trim()
    // A season-plus-episode code wins over an episode-only one; a space is allowed before E, so
    // "S1 E5" matches and is compacted to "S1E5".
    val seasonEpisodeMatch = Regex("(?i)\\bS\\d{1,2}\\s*E\\d{1,4}\\b").find(cleanedName)
    val episodeOnlyMatch = Regex("(?i)\\bE\\d{1,4}\\b").find(cleanedName)
    val episodeCode = seasonEpisodeMatch?.value?.replace(Regex("\\s+"), "")?.uppercase(Locale.ENGLISH)
        ?: episodeOnlyMatch?.value?.replace(Regex("\\s+"), "")?.uppercase(Locale.ENGLISH)

    // Prefer "<title> <episode code>"; without a code fall back to the title, then the file name.
    val displayTitle = if (!episodeCode.isNullOrBlank()) {
        // toInt drops leading zeros: "S01E05" becomes "S1 E5" and "E007" becomes "E7". At most
        // four digits means toInt cannot overflow, and the second pattern, anchored at E, never
        // touches an already formatted season code.
        val seasonEpisodeCode = Regex("(?i)^S(\\d{1,2})E(\\d{1,4})$").replace(episodeCode) { match ->
            "S${match.groupValues[1].toInt()} E${match.groupValues[2].toInt()}"
        }
        val formattedCode = Regex("(?i)^E(\\d{1,4})$").replace(seasonEpisodeCode) { match ->
            "E${match.groupValues[1].toInt()}"
        }
        // A blank title is dropped, so the result is just the code, for example "S1 E5", rather
        // than having a leading space.
        listOfNotNull(titlePrefix.ifBlank { null }, formattedCode).joinToString(" ")
    } else {
        // With no code found, the trimmed title is used, and the cleaned file name only when the
        // title is blank.
        titlePrefix.ifBlank { null } ?: cleanedName
    }

    // Try the known date layouts in order; keep the raw text if none parses.
    val rawDate = episode.date
    // A null or blank date gives null, and the date line is then left out of the row.
    val dateText = if (rawDate != null && rawDate.isNotBlank()) {
        val trimmedDate = rawDate.trim()
        // Patterns are tried in order, and the first one that parses wins; parse throws on
        // failure, and runCatching turns that into null so the next pattern is tried. Date-only
        // input fails the first two patterns and matches the third.
        listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull { pattern ->
            runCatching {
                SimpleDateFormat(pattern, Locale.ENGLISH).parse(trimmedDate)?.let { parsed ->
                    val outputPattern = if (pattern == "yyyy-MM-dd") "MMM d, yyyy" else "MMM d, yyyy \u2022 hh:mm a"
                    SimpleDateFormat(outputPattern, Locale.ENGLISH).format(parsed)
                }
            }.getOrNull()
        } ?: trimmedDate
    } else {
        null
    }

    // The caller's modifier comes first so focus and click cover the whole row. The thicker border
    // only appears when focused, and the inner padding sits inside the clipped, bordered shape.
    Row(
        modifier = modifier
            .playTickOnFocus()
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(RoundedCornerShape(14.dp))
            .background(rowBg)
            .border(width = if (focused) FocusBorderWidth else 1.dp, color = border, shape = RoundedCornerShape(14.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = displayTitle,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = if (focused) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (!dateText.isNullOrBlank()) {
                Text(
                    text = dateText,
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Both pills can show at once, with Continue placed before Watched.
            if (continueWatching) {
                EpisodeTagPill(
                    text = "Continue",
                    bg = Color(0xFF1E3A8A),
                    border = Color(0xFF60A5FA)
                )
            }
            if (watched) {
                EpisodeTagPill(
                    text = "Watched",
                    bg = Color(0xFF14532D),
                    border = Color(0xFF22C55E)
                )
            }
        }
    }
}

@Composable
private fun EpisodeTagPill(text: String, bg: Color, border: Color) {
    // The 999dp radius gives fully round ends at any height, and the start padding sits outside
    // the clip, adding to the 8dp spacing between pills.
    Box(
        modifier = Modifier
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(bg)
            .border(width = 1.dp, color = border, shape = RoundedCornerShape(999.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(text = text, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Example: "Show+Name.S1E5.mp4" becomes "show name s1e5 mp4" and then returns "s01e5". Only the
 * season is zero-padded to two digits, and the episode number keeps its digits as written.
 */
fun normalizeEpisodeTitle(raw: String): String {
    // If decoding throws, the raw input is used unchanged.
    val decoded = runCatching { Uri.decode(raw) }.getOrDefault(raw)
    // Plus signs are turned into spaces after decoding, since Uri.decode leaves '+' as it is.
    var value = decoded.replace('+', ' ').trim().lowercase(Locale.ROOT)

    // After lowercasing, only a-z, digits and spaces survive, so accented or non-Latin letters
    // become spaces and are then collapsed.
    value = value
        .replace('_', ' ')
        .replace('.', ' ')
        .replace('-', ' ')
        .replace(Regex("[^a-z0-9 ]"), " ")
        .replace(Regex("\\s+"), " ")
        .trim()

    // This pattern has no word boundary, so it matches wherever an s is followed by digits, an e
    // and more digits, even at the end of a longer word.
    val seasonEpisodeMatch = Regex("s\\s*(\\d{1,2})\\s*e\\s*(\\d{1,4})", RegexOption.IGNORE_CASE).find(value)
    if (seasonEpisodeMatch != null) {
        val season = seasonEpisodeMatch.groupValues[1].padStart(2, '0')
        val episode = seasonEpisodeMatch.groupValues[2]
        return "s${season}e$episode"
    }

    // The episode-only code needs a word boundary before the e, and leading zeros are kept: "e007"
    // stays "e007".
    val episodeOnlyMatch = Regex("\\be\\s*(\\d{1,4})\\b", RegexOption.IGNORE_CASE).find(value)
    if (episodeOnlyMatch != null) {
        return "e${episodeOnlyMatch.groupValues[1]}"
    }

    // With no code found, the cleaned, space-collapsed text is returned.
    return value
}
