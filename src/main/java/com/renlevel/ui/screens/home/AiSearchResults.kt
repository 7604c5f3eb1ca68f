/*
 * Renders AI search results for a TV screen: AiSingleSearchResult lays out one top match as a
 * large hero panel with backdrop, metadata, action buttons, cast row and gallery row, while
 * AiMultipleSearchResults lays out a horizontally scrolling row of suggestion cards. Both build on
 * shared private pieces: cachedImage makes remembered Coil requests, posterUrl picks a poster,
 * SearchMeta formats the info line, and several images keep a text placeholder until their load
 * succeeds. In the single result, one D-pad key handler on the hero panel moves focus between rows
 * using the focusZone and focusIndex state that moveFocus writes, and a focused gallery image is
 * passed back into the backdrop. Callers supply the FocusRequesters and receive the focus, open
 * and navigation callbacks.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.ImageRequest
import com.renlevel.data.remote.repository.AiSearchEntry
import com.renlevel.ui.util.ImageUrl
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * accentColor is the dark base behind the hero, backdrop and cards and also the label colour of a
 * focused action button; focusBorderColor draws every focus border and the meta line;
 * mutedTextColor is used for inactive status text and the title count.
 */
private val accentColor = Color(0xFF101D2B)
private val focusBorderColor = Color(0xFF8BCBFF)
private val mutedTextColor = Color(0xFFB8C9D9)

// Builds a sized, non-crossfading image request that survives recomposition.
@Composable
private fun cachedImage(url: String?, width: Int, height: Int): ImageRequest? {
    val context = LocalContext.current
    // Keyed on context, URL and pixel size, so the same ImageRequest is reused across
    // recompositions and rebuilt only when one of them changes; a null URL returns null without
    // building a request.
    return remember(context, url, width, height) {
        url?.let { ImageRequest.Builder(context).data(it).size(width, height).crossfade(false).build() }
    }
}

@Composable
private fun SearchPoster(entry: AiSearchEntry, modifier: Modifier) {
    // A branded placeholder stays visible until the remote poster has loaded.
    val title = entry.title.title ?: ""
    val posterUrl = posterUrl(entry)
    // Keyed on posterUrl, so a different poster URL starts again from false and shows the
    // placeholder until the new image reports success.
    val posterLoaded = remember(posterUrl) { mutableStateOf(false) }
    // Children of a Box draw in order, so the AsyncImage declared after the placeholder covers it;
    // onError leaves posterLoaded false, so a failed load keeps the placeholder visible.
    Box(modifier = modifier.clip(RoundedCornerShape(12.dp)).background(Brush.linearGradient(listOf(Color(0xFF29557A), Color(0xFF102A43), Color(0xFF0C1725)))).border(1.dp, Color(0xFF456781), RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
        if (!posterLoaded.value) {
            Column(modifier = Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.SpaceBetween) {
                Text("ASTREAM", color = Color(0xFFABD4F3), fontSize = 10.sp, fontWeight = FontWeight.Bold)
                Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 3, overflow = TextOverflow.Ellipsis)
                // Only the exact type "series" gives SERIES; any other value, including null, is
                // labelled MOVIE.
                Text(if (entry.title.type == "series") "SERIES" else "MOVIE", color = Color(0xFFABD4F3), fontSize = 10.sp)
            }

        }
        // With no poster URL from any source, nothing is loaded and the branded placeholder is all
        // that shows.
        posterUrl?.let { url ->
            AsyncImage(
                model = cachedImage(url, width = 300, height = 450),
                contentDescription = "Poster for $title",
                onSuccess = { posterLoaded.value = true },
                onError = { posterLoaded.value = false },
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }

}

@Composable
private fun SearchBackdrop(entry: AiSearchEntry, selectedImage: String?, modifier: Modifier) {
    // Backdrops only rotate while the activity is resumed.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Seeds visibility from the current lifecycle state, so the first composition already knows
    // whether rotation may run.
    var activityVisible by remember(lifecycleOwner) {
        mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    // The observer recomputes visibility on every lifecycle event, and onDispose removes it when
    // the lifecycle owner changes or this composable leaves, so no observer outlives the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, _ ->
            activityVisible = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val details = entry.title.details
    val backdrops = details?.backdrops.orEmpty()
    // Used only when there are no detail backdrops to rotate: title backdrop first, then title
    // poster, then the catalog thumbnail or cover passed through ImageUrl.resolve.
    val heroFallback = entry.title.backdrop
        ?: entry.title.poster
        ?: entry.catalogMovie?.let { ImageUrl.resolve(it.thumbnail ?: it.cover) }
    // Keyed on title and backdrop list, so a new title restarts rotation at the first backdrop.
    val index = remember(entry.title.title, backdrops) { mutableIntStateOf(0) }
    // The effect restarts whenever backdrops, visibility or the selected image change, which
    // cancels the running loop; it exits at once while an image is selected, while the activity is
    // not resumed, or with fewer than two backdrops. Example with 3 backdrops: every 8 seconds
    // index goes 0 → 1 → 2 → 0.
    LaunchedEffect(backdrops, activityVisible, selectedImage) {
        if (selectedImage != null || !activityVisible || backdrops.size < 2) return@LaunchedEffect
        while (true) {
            delay(8_000)
            val next = (index.intValue + 1) % backdrops.size
            // execute suspends until the next backdrop has been loaded into Coil's cache, and only
            // then is the index advanced, so the crossfade starts from an image that is already
            // fetched.
            context.imageLoader.execute(ImageRequest.Builder(context).data(backdrops[next]).build())
            index.intValue = next
        }
    }
    Box(modifier = modifier.background(accentColor)) {
        // A focused gallery image wins over the rotating backdrop, and the fallback is used when
        // the backdrop list has no entry at the index; a change of target triggers a 1.2 second
        // crossfade.
        Crossfade(
            targetState = selectedImage ?: backdrops.getOrNull(index.intValue) ?: heroFallback,
            modifier = Modifier.fillMaxSize(),
            animationSpec = tween(durationMillis = 1_200),
            label = "aiBackdropFade",
        ) { image ->
            AsyncImage(model = image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        // Both scrims are declared after the Crossfade, so they draw above the image: this one
        // darkens from the left edge, the next one from the bottom.
        Box(modifier = Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color(0xF509111B), Color(0xA009111B), Color.Transparent))))
        Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0x3509111B), Color(0xF509111B)))))
    }

}

@Composable
private fun SearchLogoOrTitle(entry: AiSearchEntry) {
    // The title is shown until the logo has loaded.
    val logo = entry.title.details?.logo
    val logoLoaded = remember(logo) { mutableStateOf(false) }
    Box(contentAlignment = Alignment.CenterStart) {
        if (!logoLoaded.value) {
            // Shown while the logo is missing, still loading or failed, since onError keeps
            // logoLoaded false.
            Text(entry.title.title ?: "", color = Color.White, fontSize = 39.sp, fontWeight = FontWeight.Bold, maxLines = 2)
        }
        // logoLoaded is keyed on the logo URL, so switching to another title's logo brings the
        // text title back until the new logo succeeds.
        logo?.let { url ->
            AsyncImage(
                model = cachedImage(url, width = 840, height = 360),
                contentDescription = "${entry.title.title} title logo",
                contentScale = ContentScale.Fit,
                onSuccess = { logoLoaded.value = true },
                onError = { logoLoaded.value = false },
                modifier = Modifier.size(width = 420.dp, height = 150.dp),
            )
        }
    }

}

@Composable
private fun SearchMeta(entry: AiSearchEntry) {
    val title = entry.title
    // listOfNotNull drops any part whose source is missing. Example: year 2019, 135 runtime
    // minutes, rating 8.4, a movie gives "2019 • 2h 15m • ★ 8.4 • Movie"; 45 minutes gives "45m"
    // because the hour part is zero. A series with 3 seasons adds "3 seasons", with 1 "1 season";
    // season counts are ignored for any other type.
    val parts = listOfNotNull(
        title.year?.toString(),
        title.details?.runtimeMinutes?.let {
            val hours = it / 60
            val minutes = it % 60
            if (hours > 0) "${hours}h ${minutes}m" else "${minutes}m"
        },
        title.rating?.let { "★ ${"%.1f".format(it)}" },
        if (title.type == "series") "Series" else "Movie",
        title.details?.seasons?.takeIf { title.type == "series" }?.let { "$it season${if (it == 1) "" else "s"}" },
    )
    // The same line is used in the hero panel and in every suggestion card.
    Text(parts.joinToString("   •   "), color = focusBorderColor, fontSize = 16.sp)

}

@Composable
private fun SearchGenres(entry: AiSearchEntry) {
    val genres = entry.title.details?.genres.orEmpty()
    // With no genres nothing is emitted, so no empty row takes space in the parent's spaced
    // column.
    if (genres.isEmpty()) return
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // At most the first five genres are shown as pills; the rest are dropped.
        genres.take(5).forEach { genre ->
            Text(
                text = genre,
                color = Color.White,
                fontSize = 13.sp,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(Color(0x664C7190)).padding(horizontal = 11.dp, vertical = 5.dp)
            )
        }
    }
}

@Composable
private fun SearchActionButton(
    label: String,
    focusRequester: FocusRequester?,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // With a null requester the button gets no focus tracking and no click handler, so it only
    // renders in its unfocused colours.
    val interaction = if (focusRequester != null) {
        Modifier
            .focusRequester(focusRequester)
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) onFocused()
            }
            .clickable(onClick = onClick)
    } else {
        Modifier
    }
    // The interaction modifiers come first, so focus and clicks apply to the whole padded, clipped
    // button, and the background and border read the focused flag set by onFocusChanged.
    Box(
        modifier = Modifier
            .then(interaction)
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) Color.White else Color(0xFF4C9BE8))
            .border(if (focused) 2.dp else 0.dp, focusBorderColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 19.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (focused) accentColor else Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun AiSingleSearchResult(
    entry: AiSearchEntry,
    firstRequester: FocusRequester,
    onFocused: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onLeft: () -> Unit,
    onOpen: () -> Unit,
    onTrailerClick: (String) -> Unit,
    isInTrakt: Boolean,
    isAddingTrakt: Boolean,
) {
    val details = entry.title.details
    val cast = details?.cast.orEmpty()
    val backdrops = details?.backdrops.orEmpty()
    val trailerYoutubeKey = details?.trailerYoutubeKey
    // A catalog match means the title can be played; without one, a non-series title counts as
    // something to add from Trakt, while a series outside the library has no action.
    val isInLibrary = entry.catalogMovie != null
    val isTraktSearchResult = !isInLibrary && entry.title.type != "series"
    val heroOverview = entry.title.overview?.takeIf { it.isNotBlank() }
        ?: entry.catalogMovie?.plot?.takeIf { it.isNotBlank() }
    // Order here sets the button order and the index used for actionRequesters: "Add from Trakt"
    // first when it applies, then "Trailer" when a trailer key exists. The list may be empty.
    val secondaryActions = remember(trailerYoutubeKey, isTraktSearchResult) {
        buildList {
            if (isTraktSearchResult) add("Add from Trakt")
            if (trailerYoutubeKey != null) add("Trailer")
        }
    }
    // One requester per action, cast member and backdrop, created again for each new entry; their
    // indices match the lists they were built from, and the key handler uses the first of each
    // list to enter a row.
    val actionRequesters = remember(entry) { secondaryActions.map { FocusRequester() } }
    val castRequesters = remember(entry) { cast.map { FocusRequester() } }
    val galleryRequesters = remember(entry) { backdrops.map { FocusRequester() } }
    // focusZone is one of "header", "actions", "cast" or "gallery" and, with focusIndex, names the
    // focused item; all this state resets when a new entry arrives.
    var focusZone by remember(entry) { mutableStateOf("header") }
    var heroFocused by remember(entry) { mutableStateOf(false) }
    var focusIndex by remember(entry) { mutableIntStateOf(0) }
    var focusedImage by remember(entry) { mutableStateOf<String?>(null) }
    var viewerImage by remember(entry) { mutableStateOf<String?>(null) }
    // -1 means no gallery image has opened the viewer, so there is nothing to restore focus to.
    var galleryReturnIndex by remember(entry) { mutableIntStateOf(-1) }

    // Records the focused row and item; a focused gallery image also becomes the backdrop.
    fun moveFocus(zone: String, index: Int) {
        focusZone = zone
        focusIndex = index
        focusedImage = if (zone == "gallery") backdrops.getOrNull(index) else null
        onFocused()
    }

    // Return focus to the gallery image that opened the viewer once it closes.
    LaunchedEffect(viewerImage) {
        // Runs after the viewer closes: focus goes back to the gallery image that opened it, and
        // the index returns to -1 so a later close does not move focus again.
        if (viewerImage == null && galleryReturnIndex >= 0) {
            galleryRequesters.getOrNull(galleryReturnIndex)?.requestFocus()
            galleryReturnIndex = -1
        }
    }
    if (viewerImage != null) {
        // Shown only while viewerImage is set; dismissing clears it, which removes the dialog and
        // triggers the focus restore above. The platform default width is turned off so the black
        // backdrop fills the screen.
        Dialog(
            onDismissRequest = { viewerImage = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                AsyncImage(
                    model = viewerImage,
                    contentDescription = entry.title.title,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    // A minimum height of 420dp is reserved only when there is a backdrop to show; otherwise the
    // panel is as tall as its content.
    val showCinematicBackdrop = backdrops.isNotEmpty() || entry.title.backdrop != null
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = if (isInLibrary) "Top match · Available to watch" else "Top match",
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = if (showCinematicBackdrop) 420.dp else 0.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(accentColor)
                .border(if (heroFocused) 2.dp else 0.dp, focusBorderColor, RoundedCornerShape(18.dp))
                .focusRequester(firstRequester)
                .onFocusChanged {
                    // isFocused is true only while the hero box itself holds focus, not its
                    // children, so its border appears only on the header row.
                    heroFocused = it.isFocused
                    if (it.isFocused) moveFocus("header", 0)
                }
                .then(
                    if (!isInLibrary && !isTraktSearchResult) {
                        // A series outside the library can take focus but has no click action;
                        // every other case opens the entry.
                        Modifier.focusable()
                    } else {
                        Modifier.clickable(onClick = onOpen)
                    }
                )
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // onPreviewKeyEvent on this ancestor runs before the focused child sees the
                    // key, so this one handler navigates for the header, the action buttons, the
                    // cast and the gallery. Only rows that have items are listed, so empty rows
                    // are skipped.
                    val rows = buildList {
                        add("header")
                        if (secondaryActions.isNotEmpty()) add("actions")
                        if (cast.isNotEmpty()) add("cast")
                        if (backdrops.isNotEmpty()) add("gallery")
                    }
                    val requestersFor = { zone: String ->
                        when (zone) {
                            "actions" -> actionRequesters
                            "cast" -> castRequesters
                            "gallery" -> galleryRequesters
                            else -> listOf(firstRequester)
                        }
                    }
                    // Example: no actions, 3 cast, 4 backdrops gives rows [header, cast, gallery];
                    // from cast (row 1) Up focuses firstRequester and Down focuses the first
                    // gallery image. A zone missing from rows gives -1, which passes Up and Down
                    // to the caller.
                    val row = rows.indexOf(focusZone)
                    when (event.key) {
                        Key.DirectionUp -> {
                            // On the header row Up leaves the panel through onUp; otherwise focus
                            // goes to the first item of the row above. The key is consumed either
                            // way.
                            if (row <= 0) onUp() else requestersFor(rows[row - 1]).firstOrNull()?.requestFocus()
                            true
                        }
                        Key.DirectionDown -> {
                            // On the last row Down leaves the panel through onDown; otherwise
                            // focus moves to the first item of the next row.
                            if (row < 0 || row == rows.lastIndex) onDown() else requestersFor(rows[row + 1]).firstOrNull()?.requestFocus()
                            true
                        }
                        // Left is consumed only on the first item of a row, to leave through
                        // onLeft; elsewhere it returns false so normal focus search moves left
                        // within the row.
                        Key.DirectionLeft -> if (focusIndex == 0) {
                            onLeft()
                            true
                        } else {
                            false
                        }
                        else -> false
                    }
                },
        ) {
            // The backdrop receives the focused gallery image, which pauses rotation and shows
            // that image.
            if (showCinematicBackdrop) {
                SearchBackdrop(
                    entry = entry,
                    selectedImage = focusedImage,
                    modifier = Modifier.matchParentSize(),
                )
            } else {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color(0xFF142E47), accentColor, Color(0xFF0B1724)),
                            ),
                        ),
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(28.dp),
                verticalArrangement = Arrangement.spacedBy(13.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(30.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        Box(modifier = Modifier.padding(4.dp)) {
                            SearchLogoOrTitle(entry)
                        }
                        SearchMeta(entry)
                        SearchGenres(entry)
                        details?.tagline?.takeIf { it.isNotBlank() }?.let {
                            Text(it, color = Color(0xFFDCE8F2), fontSize = 17.sp, fontStyle = FontStyle.Italic)
                        }
                        heroOverview?.let {
                            Text(it, color = Color(0xFFE3E9EF), fontSize = 17.sp, maxLines = Int.MAX_VALUE)
                        }
                    }
                    SearchPoster(entry, Modifier.size(width = 124.dp, height = 186.dp))
                }
                // The row also appears for a series outside the library with no trailer, just to
                // show the "Not in your library" note.
                if (!isInLibrary || secondaryActions.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        if (!isInLibrary && !isTraktSearchResult) {
                            Text(
                                text = "Not in your library",
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = mutedTextColor,
                                fontSize = 14.sp,
                            )
                        }
                        secondaryActions.forEachIndexed { index, action ->
                            val label = when (action) {
                                "Add from Trakt" -> when {
                                    // The added state wins over the adding state; both only change
                                    // the label, not the click action.
                                    isInTrakt -> "Added to On Demand"
                                    isAddingTrakt -> "Adding from Trakt…"
                                    else -> action
                                }
                                else -> action
                            }
                            SearchActionButton(
                                label,
                                actionRequesters[index],
                                onFocused = { moveFocus("actions", index) },
                                onClick = {
                                    if (action == "Trailer") {
                                        // The Trailer button passes the trailer key to the caller;
                                        // "Add from Trakt" calls onOpen, the same as clicking the
                                        // hero.
                                        trailerYoutubeKey?.let(onTrailerClick)
                                    } else {
                                        onOpen()
                                    }
                                },
                            )
                        }
                    }
                }
                if (cast.isNotEmpty()) {
                    Text(
                        text = "Cast",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        cast.forEachIndexed { index, member ->
                            val itemRequester = remember { BringIntoViewRequester() }
                            // remember calls inside forEachIndexed are tied to each item's
                            // position, so each cast member keeps its own scroll requester and
                            // scope.
                            val scope = rememberCoroutineScope()
                            val isFocused = focusZone == "cast" && focusIndex == index
                            Column(
                                modifier = Modifier
                                    .width(112.dp)
                                    .bringIntoViewRequester(itemRequester)
                                    .focusRequester(castRequesters[index])
                                    .onFocusChanged {
                                        if (it.isFocused) {
                                            moveFocus("cast", index)
                                            // Scrolls the horizontal cast row so the newly focused
                                            // member is fully in view.
                                            scope.launch { itemRequester.bringIntoView() }
                                        }
                                    }
                                    .focusable()
                                    .semantics { contentDescription = member.name },
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(if (isFocused) 102.dp else 96.dp)
                                        .clip(CircleShape)
                                        .border(
                                            if (isFocused) 3.dp else 1.dp,
                                            if (isFocused) focusBorderColor else Color(0xFF61778D),
                                            CircleShape,
                                        )
                                        .background(Color(0xFF34516A)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    if (member.photo != null) {
                                        AsyncImage(
                                            model = cachedImage(member.photo, width = 192, height = 192),
                                            contentDescription = "Photo of ${member.name}",
                                            contentScale = ContentScale.Crop,
                                            modifier = Modifier.fillMaxSize(),
                                        )
                                    } else {
                                        // Initials from the first letters of up to two words.
                                        // Example: "first second third" gives "FS"; repeated
                                        // spaces make empty words, which mapNotNull drops.
                                        Text(
                                            text = member.name.split(' ')
                                                .mapNotNull { it.firstOrNull() }
                                                .take(2)
                                                .joinToString("")
                                                .uppercase(),
                                            color = Color.White,
                                            fontSize = 25.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                }
                                Text(
                                    text = member.name,
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                // The role line is left out for blank character names, so such
                                // cards are shorter.
                                if (member.character.isNotBlank()) {
                                    Text(
                                        text = member.character,
                                        color = Color(0xFFBACDDD),
                                        fontSize = 12.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                        }
                    }
                }
                if (backdrops.isNotEmpty()) {
                    Text("Gallery", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        backdrops.forEachIndexed { index, imageUrl ->
                            val itemRequester = remember { BringIntoViewRequester() }
                            val scope = rememberCoroutineScope()
                            val isFocused = focusZone == "gallery" && focusIndex == index
                            // Requests are remembered per URL at 320×180 pixels, so thumbnails are
                            // decoded small while the viewer loads the full image.
                            val request = cachedImage(imageUrl, width = 320, height = 180)
                            val label = "Gallery image ${index + 1} for ${entry.title.title}"
                            AsyncImage(
                                model = request,
                                contentDescription = label,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .size(width = 200.dp, height = 112.dp)
                                    .bringIntoViewRequester(itemRequester)
                                    .focusRequester(galleryRequesters[index])
                                    .onFocusChanged {
                                        if (it.isFocused) {
                                            moveFocus("gallery", index)
                                            scope.launch { itemRequester.bringIntoView() }
                                        }
                                    }
                                    .clip(RoundedCornerShape(8.dp))
                                    .border(
                                        if (isFocused) 3.dp else 1.dp,
                                        if (isFocused) focusBorderColor else Color(0xFF526A80),
                                        RoundedCornerShape(8.dp),
                                    )
                                    .clickable {
                                        // The index is stored before opening the viewer, so focus
                                        // can return to this image when the dialog closes.
                                        galleryReturnIndex = index
                                        viewerImage = imageUrl
                                    },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun AiMultipleSearchResults(
    entries: List<AiSearchEntry>,
    requesters: List<FocusRequester>,
    onFocused: (Int) -> Unit,
    onOpen: (AiSearchEntry) -> Unit,
    addedKeys: Set<String>,
    addingKey: String?,
) {
    // With no entries neither the header nor the row is emitted.
    if (entries.isEmpty()) return
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text("Suggestions for you", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(
            "${entries.size} ${if (entries.size == 1) "title" else "titles"}",
            color = mutedTextColor,
            fontSize = 14.sp,
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        entries.forEachIndexed { index, entry ->
            val requester = requesters[index]
            // requesters is indexed with the same positions as entries, so it must hold at least
            // entries.size items. The Trakt flags compare traktMatchKey for this entry against
            // addedKeys and addingKey.
            AiSuggestionCard(
                entry = entry,
                number = index + 1,
                focusRequester = requester,
                onFocused = { onFocused(index) },
                onOpen = { onOpen(entry) },
                isInTrakt = addedKeys.contains(traktMatchKey(entry)),
                isAddingTrakt = traktMatchKey(entry) == addingKey,
            )
        }
    }
}

@Composable
private fun AiSuggestionCard(
    entry: AiSearchEntry,
    number: Int,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
    onOpen: () -> Unit,
    isInTrakt: Boolean,
    isAddingTrakt: Boolean,
) {
    val isInLibrary = entry.catalogMovie != null
    val isTraktSearchResult = !isInLibrary && entry.title.type != "series"
    // Keyed on title and year, so the focus flag resets when the card at this position shows a
    // different title.
    var focused by remember(entry.title.title, entry.title.year) { mutableStateOf(false) }
    val itemRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Same rule as the hero: a series outside the library can be focused but not clicked.
    val interaction = if (!isInLibrary && !isTraktSearchResult) {
        Modifier.focusable()
    } else {
        Modifier.clickable(onClick = onOpen)
    }
    Column(
        modifier = Modifier
            .width(356.dp)
            .height(340.dp)
            .bringIntoViewRequester(itemRequester)
            .focusRequester(focusRequester)
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) {
                    onFocused()
                    scope.launch { itemRequester.bringIntoView() }
                }
            }
            .clip(RoundedCornerShape(16.dp))
            .background(if (focused) Color(0xFF243F58) else Color(0xFF142638))
            .border(
                if (focused) 2.dp else 1.dp,
                if (focused) focusBorderColor else Color(0xFF344D63),
                RoundedCornerShape(16.dp),
            )
            .then(interaction),
    ) {
        SuggestionArtwork(entry, number)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The catalog title is preferred over the search title; with neither, the text is
            // empty.
            Text(
                text = entry.catalogMovie?.title ?: entry.title.title ?: "",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            SearchMeta(entry)
            // First non-blank of title overview, catalog plot and tagline; if all are missing or
            // blank, no summary line is shown.
            val summary = entry.title.overview?.takeIf { it.isNotBlank() }
                ?: entry.catalogMovie?.plot?.takeIf { it.isNotBlank() }
                ?: entry.title.details?.tagline?.takeIf { it.isNotBlank() }
            summary?.let {
                Text(
                    text = it,
                    color = Color(0xFFD2DFEB),
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Takes the remaining height of the fixed 340dp card, pushing the status line to the
            // bottom.
            Spacer(Modifier.weight(1f))
            // Checked in order, so library availability wins over Trakt state, and an added title
            // wins over one still being added.
            val status = when {
                isInLibrary -> "Available to watch  ›"
                isInTrakt -> "Added to On Demand"
                isAddingTrakt -> "Adding from Trakt…"
                isTraktSearchResult -> "Add from Trakt  ›"
                else -> "Not in your library"
            }
            val inactive = !isInLibrary && !isTraktSearchResult
            Text(
                text = status,
                color = if (inactive) mutedTextColor else Color(0xFF9CE2C5),
                fontSize = 13.sp,
                fontWeight = if (inactive) FontWeight.Normal else FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Detail posters first, then the title poster, then the catalog thumbnail or cover passed through
 * ImageUrl.resolve; null when none is present.
 */
private fun posterUrl(entry: AiSearchEntry): String? = entry.title.details?.posters?.firstOrNull()
    ?: entry.title.poster
    ?: entry.catalogMovie?.let { ImageUrl.resolve(it.thumbnail ?: it.cover) }
@Composable
private fun SuggestionArtwork(entry: AiSearchEntry, number: Int) {
    // The title stays visible until the artwork has loaded.
    val title = entry.title.title ?: ""
    val backdrop = entry.title.details?.backdrops?.firstOrNull() ?: entry.title.backdrop
    // Artwork prefers the first detail backdrop, then the title backdrop, and only then a poster.
    val artwork = backdrop ?: posterUrl(entry)
    val artworkLoaded = remember(artwork) { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(174.dp)
            .background(Brush.linearGradient(listOf(Color(0xFF315F83), Color(0xFF173650), Color(0xFF0C1F32)))),
        contentAlignment = Alignment.TopStart,
    ) {
        if (!artworkLoaded.value) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 24.dp),
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        artwork?.let {
            // A poster (no backdrop found) is fitted so the whole tall image shows in the wide
            // box; a backdrop is cropped to fill it.
            AsyncImage(
                model = cachedImage(it, width = 720, height = 360),
                contentDescription = "Artwork for $title",
                contentScale = if (backdrop == null) ContentScale.Fit else ContentScale.Crop,
                onSuccess = { artworkLoaded.value = true },
                onError = { artworkLoaded.value = false },
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Drawn after the artwork, so this bottom gradient lies over the image.
        Box(modifier = Modifier.fillMaxWidth().height(52.dp).align(Alignment.BottomCenter).background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xB30A1724)))))
        // Two-digit badge: number 3 shows "03", 12 shows "12"; numbers start at 1 from the
        // caller's index.
        Text(
            text = number.toString().padStart(2, '0'),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.TopStart).padding(12.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xB30A1724)).padding(horizontal = 9.dp, vertical = 5.dp)
        )
    }
}
