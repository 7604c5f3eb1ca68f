/*
 * Renders a TV sports feed from a SportsViewModel's state: a hero banner for one event,
 * horizontally scrolling event rows, per-league rows, and overlay dialogs for editing follows and
 * opening a match. SportsScreen derives filtered and sorted event lists on every composition and
 * groups them into keyed rows. It also builds an ordered key list that must match the LazyColumn's
 * items, because the up/down navigation lambda uses it to pick and scroll to rows. One
 * SportsFocusMemory is shared by the screen and every SportsEventRow: rows register their lazy
 * state with it, and the screen asks it to restore focus after the screen is shown again or an
 * overlay closes. SportsOverlay, SportsAction and the sportsFocusable modifier supply the shared
 * back handling, click handling and focus styling.
 */
package com.renlevel.ui.screens.sports

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsSnapshot
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.data.sports.contextFor
import com.renlevel.data.sports.matchesFollows
import com.renlevel.data.sports.matchesTeam
import com.renlevel.data.sports.mergeEvents
import com.renlevel.ui.util.AppleTvSnapFlingProvider
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel
import kotlinx.coroutines.launch

/**
 * Shared palette: the background sits under the hero gradient, the surface fills every focusable
 * tile and dialog panel, and the accent marks focus borders and live labels.
 */
private val sportsBackground = Color(0xFF0B1019)
private val sportsSurface = Color(0xFF172333)
private val sportsAccent = Color(0xFF8DEDC5)

/**
 * Host-facing entry point. hidden is true while another screen covers this one. Each new
 * focusRequest value asks for focus to be restored. onFocusRestorerChanged receives a restore
 * callback while the screen is composed and null once it leaves. The play callbacks fire from the
 * match dialogs.
 */
@Composable
fun SportsScreen(
    model: SportsViewModel,
    onBack: () -> Unit,
    onFocusRestorerChanged: ((() -> Unit)?) -> Unit,
    hidden: Boolean,
    focusRequest: Int,
    onPlayEvent: (SportsEvent) -> Unit,
    onPlayStream: (SportsStreamOption) -> Unit,
    progress: SportsGuideProgress = rememberSportsGuideProgress()
) {
    // Every list below is recomputed from this state on each recomposition, so rows always reflect
    // the latest discovery and followed data.
    val state by model.uiState.collectAsState()
    val heroFocus = remember { FocusRequester() }
    val optionsFocus = remember { FocusRequester() }
    val feedFocus = remember { FocusRequester() }
    val feedList = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val currentHidden = rememberUpdatedState(hidden)
    val lifecycleOwner = LocalLifecycleOwner.current
    // An open editor or detail dialog counts as an overlay; while one is open the feed's controls
    // are disabled and its own back handler is off.
    val overlayOpen = state.editorOpen || state.detailEvent != null
    val interactive = !hidden && !overlayOpen
    // Held in an updated-state holder so remembered lambdas read the current value without being
    // rebuilt.
    val currentOverlayOpen = rememberUpdatedState(overlayOpen)
    // One memory object per screen instance, passed to every row so focus can be remembered and
    // restored across rows.
    val focusMemory = remember { SportsFocusMemory() }
    // Combined event list: ended events and events that do not match the follows are removed, then
    // live events come first and the rest are ordered by start time. For example, a live match
    // that started at 20:00 sorts ahead of a non-live one at 18:00, because compareByDescending on
    // a Boolean puts true first.
    val liveEvents = mergeEvents(state.discovery.events + state.followed.events)
        .filter { event -> !event.hasEnded && matchesFollows(event, state.preferences) }
        .sortedWith(compareByDescending<SportsEvent> { it.isLive }.thenBy { it.startsAt })
    // League rows: contexts from both sources go through contextFor with the preferences. Only the
    // first row per league id is kept, so item keys stay unique. Ended events are stripped, and
    // rows left empty are dropped.
    val contextRows = contextFor(
        SportsSnapshot(
            contexts = state.discovery.contexts + state.followed.contexts
        ),
        state.preferences
    )
        .distinctBy { it.league.id }
        .map { row -> row.copy(events = row.events.filter { !it.hasEnded }) }
        .filter { it.events.isNotEmpty() }
    // Nothing to show yet while the first load for the current follows is still running.
    val loadingFeed = state.isLoading &&
            (!state.preferencesReady || state.preferences.hasFollows) &&
            liveEvents.isEmpty() && contextRows.isEmpty()
    // One card per followed team: the first matching entry in the already sorted liveEvents, so a
    // live game wins, then the soonest. Teams without an event are skipped. distinctBy collapses
    // the case where two followed teams meet in the same match.
    val followedTeamEvents = state.preferences.teams
        .mapNotNull { team -> liveEvents.firstOrNull { matchesTeam(it, team) } }
        .distinctBy { it.id }
    // Insertion order of this linked map is the on-screen order of rows: live, then spotlight,
    // then upcoming, then leagues. The keys double as LazyColumn item keys and focus-memory row
    // keys.
    val liveRows = linkedMapOf(
        "feed-live" to liveEvents.filter { it.isLive }
    )
    // The spotlight row is added only when teams are followed; it can still be empty, and is then
    // removed by the filter below.
    if (state.preferences.teams.isNotEmpty()) {
        liveRows["spotlight"] = followedTeamEvents
    }
    // The timeline takes every non-live event, so a spotlight card may also appear in the live or
    // upcoming row.
    liveRows["timeline"] = liveEvents.filter { !it.isLive }
    // League keys carry the "context-" prefix; later code relies on this prefix to split league
    // rows from the feed rows.
    contextRows.forEach { context ->
        liveRows["context-${context.league.id}"] = context.events
    }
    // Empty rows are never rendered; when none remain, the feed shows the empty-feed action
    // instead.
    val renderedRows = liveRows.filterValues { it.isNotEmpty() }
    // Forgets the remembered focus before leaving, so the next visit does not restore a stale
    // position.
    val exitSports = remember(focusMemory, onBack) {
        {
            focusMemory.clear()
            onBack()
        }
    }
    // Focusing an event with openDetails set is the only path to the match dialogs, which are
    // shown whenever state.detailEvent is non-null.
    val openEvent = remember(focusMemory, model) {
        { event: SportsEvent -> model.focusEvent(event, openDetails = true) }
    }
    // Keys of the feed's lazy items, in display order.
    val orderedFocusKeys = buildList {
        // The hero is always item 0, matching item("hero") in the LazyColumn.
        add("hero")
        // Included only when the error item is emitted, so positions in this list stay equal to
        // LazyColumn item indices.
        if (state.error != null) add("error")
        if (!loadingFeed) {
            // takeWhile works because every non-league key was inserted before the first
            // "context-" key, which mirrors the filterKeys loop that emits these items.
            addAll(renderedRows.keys.takeWhile { !it.startsWith("context-") })
            // The heading has a key here only to keep indices aligned; it is removed again before
            // navigation targets are chosen.
            if (contextRows.isNotEmpty()) add("contextHeading")
            // Same keys as the league entries in renderedRows, because contextRows already
            // excludes empty rows.
            addAll(contextRows.map { "context-${it.league.id}" })
            if (renderedRows.isEmpty()) add("empty-feed")
        } else {
            // While loading, one placeholder replaces every row, exactly as in the LazyColumn.
            add("loading-feed")
        }
    }
    // Restores focus only while the screen is visible and no overlay is open. The checks read the
    // updated-state holders, so a call that arrives after the screen is hidden does nothing. The
    // lambda is rebuilt when the key list changes, so restore sees the current layout.
    val restoreFocus: suspend () -> Unit = remember(
        currentHidden,
        currentOverlayOpen,
        focusMemory,
        feedList,
        orderedFocusKeys
    ) {
        {
            if (!currentHidden.value && !currentOverlayOpen.value) {
                focusMemory.restore(feedList, heroFocus, orderedFocusKeys)
            }
        }
    }
    // Effects and the host callback call through this holder so they always use the newest
    // restoreFocus.
    val currentRestoreFocus = rememberUpdatedState(restoreFocus)
    // Clears memory and jumps the feed to the top without animation. The trailing Unit makes the
    // lambda return Unit instead of the launched Job.
    val resetFeedPosition = remember(focusMemory, scope, feedList) {
        {
            focusMemory.clear()
            scope.launch { feedList.scrollToItem(0) }
            Unit
        }
    }
    // Handles Up/Down from a row and ignores the third argument (the card index). The error and
    // heading entries cannot take focus, so the neighbour is picked from the filtered list. The
    // scroll index comes from the unfiltered list, because that matches LazyColumn positions. For
    // example, with keys hero, error, feed-live, timeline, contextHeading, context-4: Down from
    // timeline selects context-4 and scrolls to index 5.
    val moveBetweenRows: (String, Int, Int) -> Boolean = remember(
        renderedRows,
        focusMemory,
        resetFeedPosition,
        scope,
        feedList,
        orderedFocusKeys
    ) {
        { rowKey: String, delta: Int, _: Int ->
            val focusKeys = orderedFocusKeys.filter { it != "error" && it != "contextHeading" }
            // Out-of-range neighbours give null, so the row's key event is not consumed at the top
            // or bottom edge. A rowKey not in the list yields index -1, so Down resolves to hero.
            val target = focusKeys.getOrNull(focusKeys.indexOf(rowKey) + delta)
            when {
                target == null -> false
                // Returning false while resetting leaves the Up key unconsumed, so default focus
                // search can carry focus into the hero.
                target == "hero" -> {
                    resetFeedPosition()
                    false
                }
                else -> {
                    // The target row is handed to focusMemory.select before scrolling, and true
                    // consumes the key so default focus search does not also move.
                    focusMemory.select(target)
                    scope.launch { feedList.animateScrollToItem(orderedFocusKeys.indexOf(target)) }
                    true
                }
            }
        }
    }
    // These flags tell a real close apart from the initial false value, so focus is restored only
    // after an overlay was actually shown.
    var editorWasOpen by remember { mutableStateOf(false) }
    var detailWasOpen by remember { mutableStateOf(false) }
    // Loads data as soon as stored preferences are available; before that, the follow filter has
    // nothing to match.
    LaunchedEffect(state.preferencesReady) {
        if (state.preferencesReady) model.refresh()
    }
    // repeatOnLifecycle runs the block on every transition into RESUMED and cancels it below that
    // state, so returning to the app refreshes the feed. On first start this can call refresh
    // alongside the effect above.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            model.refresh()
        }
    }
    // Registers the restore callback with the host once. The callback launches in the screen's
    // scope because restoreFocus suspends, and it always calls the latest lambda. It is cleared on
    // dispose so the host never calls into a removed screen.
    DisposableEffect(Unit) {
        onFocusRestorerChanged { scope.launch { currentRestoreFocus.value() } }
        onDispose { onFocusRestorerChanged(null) }
    }
    // Runs when the host bumps focusRequest, when visibility changes, or once preferences are
    // ready. overlayOpen is the value captured when the effect was launched.
    LaunchedEffect(focusRequest, hidden, state.preferencesReady) {
        if (!hidden && !overlayOpen && state.preferencesReady) currentRestoreFocus.value()
    }
    // Handles the editor closing after having been open.
    LaunchedEffect(state.editorOpen) {
        if (state.editorOpen) {
            editorWasOpen = true
        } else if (editorWasOpen && !hidden) {
            editorWasOpen = false
            // Jumps to the top first, because the follows may have changed and the old row
            // positions no longer apply.
            feedList.scrollToItem(0)
            // During loading no rows exist to restore into, so the focusable loading placeholder
            // takes focus instead.
            if (loadingFeed) feedFocus.requestFocus() else currentRestoreFocus.value()
        }
    }
    // Closing the match dialog sends focus back through focus memory to the remembered row.
    LaunchedEffect(state.detailEvent != null) {
        if (state.detailEvent != null) {
            detailWasOpen = true
        } else if (detailWasOpen) {
            detailWasOpen = false
            currentRestoreFocus.value()
        }
    }
    // Overlays install their own back handling through SportsOverlay, so this one is disabled
    // while one is open.
    BackHandler(enabled = !hidden && !overlayOpen, onBack = { exitSports() })

    // Prefers the focused event's fresh copy from liveEvents, filling a blank fanart or empty
    // broadcast list from the focused snapshot. If the focused event has dropped out of the feed,
    // the first live event is used instead. Since liveEvents holds no ended events, the last
    // fallback is simply the earliest upcoming event, or null when the feed is empty.
    val activeEvent = state.focusedEvent?.let { focused ->
        liveEvents.firstOrNull { it.id == focused.id }?.let { current ->
            current.copy(
                fanart = current.fanart.ifBlank { focused.fanart },
                broadcasts = current.broadcasts.ifEmpty { focused.broadcasts }
            )
        }
    } ?: liveEvents.firstOrNull { it.isLive }
    ?: liveEvents.firstOrNull { !it.hasEnded }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(sportsBackground)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            AppleTvSnapFlingProvider {
                // Items here must be emitted in the same order and with the same keys as
                // orderedFocusKeys, because navigation scrolls by indices taken from that list.
                LazyColumn(
                    state = feedList,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 48.dp, vertical = 28.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // heroFocus is the fallback target that focusMemory.restore is given.
                    item("hero") {
                        SportsHero(
                            event = activeEvent,
                            needsFollows = !state.preferences.hasFollows,
                            modifier = Modifier.focusRequester(heroFocus),
                            enabled = interactive,
                            loading = loadingFeed,
                            refreshing = state.isLoading,
                            onClick = { activeEvent?.let(openEvent) }
                        )
                    }
                    // Emitted under the key "error", matching the conditional entry in
                    // orderedFocusKeys.
                    state.error?.let { message ->
                        item("error") { SportsMessage(message) }
                    }
                    if (loadingFeed) {
                        item("loading-feed") {
                            // Made focusable explicitly so feedFocus can take focus after the
                            // editor closes while the feed is still loading.
                            SportsLoadingStatus(true, Modifier.focusRequester(feedFocus).focusable())
                        }
                    } else {
                        // Feed rows in map order. Any key other than feed-live or spotlight, which
                        // here is only timeline, gets the UPCOMING title.
                        renderedRows.filterKeys { !it.startsWith("context-") }.forEach { (rowKey, events) ->
                            item(rowKey) {
                                // The spotlight row uses portrait cards. The empty-row label and
                                // handler are blank because renderedRows never holds an empty
                                // list.
                                SportsEventRow(
                                    title = when (rowKey) {
                                        "feed-live" -> "LIVE MATCHES"
                                        "spotlight" -> "YOUR TEAMS"
                                        else -> "UPCOMING"
                                    },
                                    events = events,
                                    onEmptyClick = {},
                                    portrait = rowKey == "spotlight",
                                    disabled = !interactive,
                                    onBack = exitSports,
                                    onFocused = { model.focusEvent(it) },
                                    onOpen = openEvent,
                                    emptyLabel = "",
                                    memory = focusMemory,
                                    rowKey = rowKey,
                                    onNavigate = moveBetweenRows
                                )
                            }
                        }
                        // The heading is not focusable; navigation skips it through the filter in
                        // moveBetweenRows.
                        if (contextRows.isNotEmpty()) {
                            item("contextHeading") {
                                Text(
                                    "LEAGUES",
                                    color = Color.White,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // League rows use the league name as title and share the feed's memory and
                        // navigation callback.
                        contextRows.forEach { context ->
                            val rowKey = "context-${context.league.id}"
                            item(rowKey) {
                                SportsEventRow(
                                    title = context.league.name,
                                    events = context.events,
                                    onEmptyClick = {},
                                    portrait = false,
                                    disabled = !interactive,
                                    onBack = exitSports,
                                    onFocused = { model.focusEvent(it) },
                                    onOpen = openEvent,
                                    emptyLabel = "",
                                    memory = focusMemory,
                                    rowKey = rowKey,
                                    onNavigate = moveBetweenRows
                                )
                            }
                        }
                        // With no rows at all, this single action opens the follows editor.
                        if (renderedRows.isEmpty()) {
                            item("empty-feed") {
                                SportsAction(
                                    label = "No upcoming sports events are available yet.",
                                    modifier = Modifier.focusRequester(optionsFocus),
                                    enabled = interactive,
                                    onClick = { model.editFavorites() }
                                )
                            }
                        }
                    }
                }
            }
        }
        // Drawn after the feed inside the root Box, so it layers above it.
        SportsPreferencesWithGuide(state, model, hidden, progress)
        // The AI dialog variant captures the event before calling closeDetails, then plays either
        // the chosen stream or the event itself. Its first callback argument is ignored.
        if (state.detailEvent != null && !hidden && state.eventAiOpen) {
            SportsEventAiDialog(state, model) { _, option -> val event = state.detailEvent ?: return@SportsEventAiDialog
                model.closeDetails()
                if (option != null) onPlayStream(option) else onPlayEvent(event)
            }
        } else if (state.detailEvent != null && !hidden) {
            SportsMatchDialog(state, model) { option ->
                if (option != null) onPlayStream(option) else state.detailEvent?.let(onPlayEvent)
            }
        }
    }
}

/**
 * Full-width banner for one event, or a prompt when there is none. scale 1f keeps the banner from
 * growing on focus, but it still gets the focus border.
 */
@Composable
fun SportsHero(
    event: SportsEvent?,
    needsFollows: Boolean,
    modifier: Modifier,
    enabled: Boolean,
    loading: Boolean,
    refreshing: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(210.dp)
            .testTag("sports-hero")
            .sportsFocusable(
                enabled = enabled,
                onClick = onClick,
                scale = 1f
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Falls back from fanart to the thumbnail; with no event the image gets null and only the
        // placeholder shows.
        SportsImage(
            event?.let { it.fanart.ifBlank { it.thumb } },
            Modifier.fillMaxSize(),
            ContentScale.Crop
        )
        // Left-to-right fade from nearly opaque background, so the text column stays readable over
        // bright artwork.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            sportsBackground.copy(alpha = .96f),
                            sportsBackground.copy(alpha = .28f)
                        )
                    )
                )
        )
        // A small indicator for background refreshes, shown only when the full loading message
        // below is not already shown.
        if (refreshing && !loading) {
            SportsLoadingStatus(
                false,
                Modifier.align(Alignment.TopStart).padding(16.dp)
            )
        }
        Column(
            Modifier.align(Alignment.BottomStart).padding(24.dp).fillMaxWidth(.82f),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (loading) {
                SportsLoadingStatus(true)
                Text(
                    "Your feed is on its way",
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "Finding fixtures, live scores and TV listings for your follows…",
                    color = Color.LightGray,
                    fontSize = 14.sp
                )
            } else {
                // For a live event, progress is preferred and the raw status is the fallback when
                // it is blank.
                Text(
                    if (event != null && event.isLive) {
                        "● LIVE · ${event.progress.ifBlank { event.status }}"
                    } else {
                        "YOUR FAN ZONE"
                    },
                    color = sportsAccent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                // The fallback headline depends on whether the user follows anything yet.
                Text(
                    event?.headline ?: if (needsFollows) {
                        "Choose who and what to follow."
                    } else {
                        "Your next events will appear here."
                    },
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                if (event != null) {
                    // Live events show the score, others the kickoff label.
                    Text(
                        "${event.league} · ${if (event.isLive) event.score else event.kickoffLabel()}",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                    SportsBroadcastLabel(event)
                } else {
                    Text(
                        "Live scores, upcoming fixtures and broadcast listings",
                        color = Color.LightGray,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * One titled row of event cards. Its LazyRow state and item keys are registered with the shared
 * focus memory under rowKey, and each card's key is "rowKey:eventId". Up/Down are passed to
 * onNavigate; left/right are left to default focus movement.
 */
@Composable
fun SportsEventRow(
    title: String,
    events: List<SportsEvent>,
    onEmptyClick: () -> Unit,
    portrait: Boolean,
    disabled: Boolean,
    onBack: () -> Unit,
    onFocused: (SportsEvent) -> Unit,
    onOpen: (SportsEvent) -> Unit,
    emptyLabel: String,
    memory: SportsFocusMemory,
    rowKey: String,
    onNavigate: (String, Int, Int) -> Boolean
) {
    // Each row owns its horizontal scroll state, which is handed to focus memory so a remembered
    // card can be scrolled back into view.
    val state = rememberLazyListState()
    val eventKeys = events.map { event -> "$rowKey:${event.id}" }
    // The registered lambda reads this holder, so memory sees the latest keys without
    // re-registering. An empty row reports the single key used by its empty action.
    val currentKeys = rememberUpdatedState(eventKeys.ifEmpty { listOf("$rowKey:empty") })

    // Re-registers if memory, key or state change. onDispose also runs when the LazyColumn
    // disposes a row scrolled out of view, so memory forgets rows that are not composed.
    DisposableEffect(memory, rowKey, state) {
        memory.registerRow(rowKey, state) { currentKeys.value }
        onDispose {
            memory.forgetRow(rowKey)
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        if (events.isEmpty()) {
            SportsAction(
                label = emptyLabel,
                modifier = Modifier
                    .fillMaxWidth()
                    .sportsFocusTarget(memory, "$rowKey:empty", rowKey)
                    .testTag("sports-empty-$rowKey")
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) {
                            false
                        } else when (keyEvent.key) {
                            Key.Back -> {
                                onBack()
                                true
                            }
                            Key.DirectionUp -> onNavigate(rowKey, -1, 0)
                            Key.DirectionDown -> onNavigate(rowKey, 1, 0)
                            else -> false
                        }
                    },
                enabled = !disabled,
                onClick = onEmptyClick,
                scale = 1f
            )
        } else {
            // Item keys use the same format as eventKeys and the focus-target ids, so memory and
            // LazyRow agree on identity.
            AppleTvSnapFlingProvider {
                LazyRow(
                    state = state,
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    itemsIndexed(
                        items = events,
                        key = { _, item -> "$rowKey:${item.id}" }
                    ) { index, event ->
                        SportsEventCard(
                            event = event,
                            portrait = portrait,
                            enabled = !disabled,
                            modifier = Modifier
                                .sportsFocusTarget(memory, "$rowKey:${event.id}", rowKey)
                                .onPreviewKeyEvent { keyEvent ->
                                    if (keyEvent.type != KeyEventType.KeyDown) {
                                        false
                                    } else when (keyEvent.key) {
                                        Key.Back -> {
                                            onBack()
                                            true
                                        }
                                        // The card index is passed along, although moveBetweenRows
                                        // ignores it.
                                        Key.DirectionUp -> onNavigate(rowKey, -1, index)
                                        Key.DirectionDown -> onNavigate(rowKey, 1, index)
                                        else -> false
                                    }
                                },
                            onFocused = { onFocused(event) },
                            onClick = { onOpen(event) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A clickable event card: portrait cards are 172dp wide with 190dp artwork, landscape ones are
 * 264dp wide with 100dp artwork. onFocused fires each time the card gains focus.
 */
@Composable
fun SportsEventCard(
    event: SportsEvent,
    portrait: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onFocused: () -> Unit,
    onClick: () -> Unit
) {
    val cardModifier = modifier
        .width(if (portrait) 172.dp else 264.dp)
        .sportsFocusable(enabled = enabled, onFocused = onFocused, onClick = onClick)

    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        modifier = cardModifier
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (portrait) 190.dp else 100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Portrait cards use the poster only; landscape cards prefer the thumbnail and fall
            // back to fanart.
            val artworkUrl = if (portrait) {
                event.poster
            } else {
                event.thumb.ifBlank { event.fanart }
            }

            SportsImage(artworkUrl, Modifier.fillMaxSize(), ContentScale.Crop)

            // Badge strip over the artwork: home badge, live progress or sport label, then away
            // badge.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .background(Color.Black.copy(alpha = .65f))
                    .padding(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SportsImage(event.homeBadge, Modifier.size(24.dp), ContentScale.Fit)
                Text(
                    text = if (event.isLive) "LIVE ${event.progress.ifBlank { event.status }}"
                    else event.sport.label,
                    color = sportsAccent,
                    fontSize = 12.sp
                )
                SportsImage(event.awayBadge, Modifier.size(24.dp), ContentScale.Fit)
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            modifier = Modifier.padding(horizontal = 10.dp).padding(bottom = 12.dp)
        ) {
            // minLines equal to maxLines reserves two lines, so cards in a row keep the same
            // height whatever the headline length.
            Text(
                text = event.headline,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2
            )
            Text(
                text = event.league,
                color = Color.LightGray,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The score replaces the kickoff label once it is non-blank.
            Text(
                text = event.score.ifBlank { event.kickoffLabel() },
                color = Color.LightGray,
                fontSize = 12.sp,
                maxLines = 2,
                minLines = 2
            )
            // Adds a result line with the kickoff time for finished events.
            if (event.hasEnded) {
                Text(
                    text = "Result · ${event.kickoffLabel()}",
                    color = Color.LightGray,
                    fontSize = 12.sp,
                    maxLines = 2
                )
            }

            SportsBroadcastLabel(event)
        }
    }
}

/**
 * Shows the logo of the first approved broadcast when it has one, next to the broadcaster text,
 * which always reserves two lines.
 */
@Composable
private fun SportsBroadcastLabel(event: SportsEvent) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        val broadcastLogo = event.approvedBroadcasts.firstOrNull()?.logo
        if (!broadcastLogo.isNullOrBlank()) {
            SportsImage(broadcastLogo, Modifier.size(22.dp), ContentScale.Fit)
        }
        Text(
            text = event.broadcaster,
            color = Color.White,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )
    }
}

/**
 * Async image layered over a placeholder. The loading flag starts true only for a non-blank url
 * and resets whenever the url changes.
 */
@Composable
fun SportsImage(
    url: String?,
    modifier: Modifier,
    scale: ContentScale
) {
    val context = LocalContext.current
    var loading by remember(url) { mutableStateOf(!url.isNullOrBlank()) }
    // The request is rebuilt per url; a blank url is passed as null data, so nothing is fetched.
    val request = remember(context, url) {
        ImageRequest.Builder(context)
            .data(url?.takeIf { it.isNotBlank() })
            .crossfade(true)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder sits under the image and receives the loading flag, which Coil's
        // callbacks toggle.
        SportsArtworkPlaceholder(loading, Modifier.matchParentSize())
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            onLoading = { loading = true },
            onSuccess = { loading = false },
            onError = { loading = false },
            contentScale = scale
        )
    }
}

/**
 * Follows editor: a search field, three section buttons and Done, with a first-use guide that
 * highlights measured parts of it. The field stays read-only until editing starts, which happens
 * when it is pressed. editing resets to false whenever the tab changes or the editor opens or
 * closes.
 */
@Composable
fun SportsFavoritesDialog(
    state: SportsUiState,
    viewModel: SportsViewModel,
    onDismiss: () -> Unit,
    guideStep: SportsGuideStep?,
    onGuideNext: () -> Unit,
    onGuideSkip: () -> Unit
) {
    val firstFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    // Bounds are captured in root coordinates as the layout is placed, so the guide can draw its
    // highlight over them.
    var countriesBounds by remember { mutableStateOf<Rect?>(null) }
    var searchBounds by remember { mutableStateOf<Rect?>(null) }
    val sectionBounds = remember { mutableStateMapOf<Int, Rect>() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Keyboard visibility is read from the IME inset, because it can be open even after editing
    // was turned off.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    val focusManager = LocalFocusManager.current
    val editorTab = state.editorStep
    val editorGeneration = state.editorOpen
    var editing by remember(editorTab, editorGeneration) { mutableStateOf(false) }
    var searchFocused by remember { mutableStateOf(false) }
    // A new interaction source per editor open, so a press held over from before does not start
    // editing.
    val searchSource = remember(editorGeneration) { MutableInteractionSource() }
    val searchPressed by searchSource.collectIsPressedAsState()

    // Leaves edit mode and hides the keyboard; given a direction, focus also moves off the field.
    fun stopEditing(direction: FocusDirection?) {
        editing = false
        keyboard?.hide()
        if (direction != null) {
            focusManager.moveFocus(direction)
        }
    }

    // A press on the field starts editing and shows the keyboard.
    LaunchedEffect(searchPressed) {
        if (searchPressed) {
            editing = true
            keyboard?.show()
        }
    }
    // Entering edit mode pulls focus into the field, because editing can start while focus is
    // elsewhere.
    LaunchedEffect(editing) {
        if (editing) {
            searchFocus.requestFocus()
            keyboard?.show()
        }
    }
    // Hides the keyboard when the dialog leaves composition, so it does not stay up over the feed.
    DisposableEffect(keyboard) {
        onDispose { keyboard?.hide() }
    }
    // While typing, the first dismiss only closes the keyboard.
    val handleDismiss = {
        if (editing || imeVisible) stopEditing(null) else onDismiss()
    }

    SportsOverlay(onDismiss = handleDismiss) {
        Column(
            modifier = Modifier
                .width(760.dp)
                .background(sportsSurface, RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Typing goes straight to filterFollows; the field shows state.followQuery, so the
            // view model owns the text.
            BasicTextField(
                value = state.followQuery,
                onValueChange = viewModel::filterFollows,
                singleLine = true,
                readOnly = !editing,
                interactionSource = searchSource,
                textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(searchFocus)
                    .onGloballyPositioned { searchBounds = it.boundsInRoot() }
                    .onFocusChanged { searchFocused = it.isFocused }
                    .onPreviewKeyEvent { keyEvent ->
                        if (searchFocused && keyEvent.type == KeyEventType.KeyDown &&
                            keyEvent.key == Key.DirectionDown
                        ) {
                            stopEditing(FocusDirection.Down)
                            true
                        } else false
                    }
            )
            // The guide's first highlight uses this row's bounds as a whole, and the row also
            // serves as the firstFocus target.
            Row(
                modifier = Modifier
                    .focusRequester(firstFocus)
                    .focusGroup()
                    .onGloballyPositioned { countriesBounds = it.boundsInRoot() },
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each section button stores its own bounds by index and tells the view model
                // which section was chosen.
                listOf("Clubs / Players", "Leagues", "Countries").forEachIndexed { index, section ->
                    SportsAction(
                        label = section,
                        modifier = Modifier.onGloballyPositioned { sectionBounds[index] = it.boundsInRoot() },
                        onClick = { viewModel.selectEditorSection(index) }
                    )
                }
            }
            SportsAction(label = "Done", onClick = onDismiss)
        }
    }
    // Maps the guide step's ordinal to a rectangle, shown only when the editor is on the tab that
    // step refers to. For example, ordinal 2 with editorTab 1 highlights the first section button,
    // and any ordinal of 4 or more the third. A mismatched tab gives null, so no highlight is
    // drawn.
    val highlight: Rect? = when (guideStep?.ordinal) {
        null -> null
        0 -> countriesBounds.takeIf { editorTab == 0 }
        1 -> searchBounds.takeIf { editorTab == 0 }
        2 -> sectionBounds[0].takeIf { editorTab == 1 }
        3 -> sectionBounds[1].takeIf { editorTab == 1 }
        else -> sectionBounds[2].takeIf { editorTab == 1 }
    }
    SportsFirstUseGuide(guideStep, highlight, onGuideNext, onGuideSkip)
}

/**
 * Match details with broadcast channels, stream choices and play/close actions. It renders nothing
 * when no detail event is set.
 */
@Composable
private fun SportsMatchDialog(
    state: SportsUiState,
    model: SportsViewModel,
    onPlay: (SportsStreamOption?) -> Unit
) {
    val event = state.detailEvent
    val options = state.streamOptions
    if (event == null) return
    val broadcasts = remember(event.broadcasts) { event.approvedBroadcasts }
    // Focus requesters are keyed by broadcast label and stream key, so collapse can return focus
    // to a specific channel.
    val broadcastFocus = remember(broadcasts) { broadcasts.associate { it.label to FocusRequester() } }
    val streamFocus = remember(options) { options.associate { it.key to FocusRequester() } }
    val watchFocus = remember { FocusRequester() }
    val closeFocus = remember { FocusRequester() }
    val dialogScroll = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // At least five streams are shown, and enough more to include the selected one. For example, a
    // selected stream at index 7 gives 8; no selection gives -1 + 1 = 0, so 5. The count resets
    // whenever another channel is expanded.
    var visibleStreams by remember(state.expandedBroadcast) {
        mutableIntStateOf(maxOf(5, options.indexOfFirst { it.key == state.selectedStreamKey } + 1))
    }

    // Reads the label before collapsing, then scrolls toward that channel and focuses its button,
    // so focus stays on the channel just closed.
    fun collapse() {
        val label = state.expandedBroadcast?.label ?: return
        model.collapseBroadcast()
        scope.launch {
            val index = broadcasts.indexOfFirst { it.label == label }
            if (index >= 0) dialogScroll.animateScrollToItem(index)
            broadcastFocus[label]?.requestFocus()
        }
    }

    // Back first closes an expanded channel, then the dialog.
    val dismiss = remember(state, model, scope, dialogScroll, broadcasts, broadcastFocus) {
        {
            // Back first closes an expanded channel and only then closes the dialog.
            if (state.expandedBroadcast != null) collapse() else model.closeDetails()
        }
    }

    SportsOverlay(onDismiss = dismiss) {
        LazyColumn(
            state = dialogScroll,
            modifier = Modifier
                .width(720.dp)
                .background(sportsSurface, RoundedCornerShape(16.dp))
                .testTag("sports-match-dialog"),
            contentPadding = PaddingValues(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item("title") {
                Text(
                    event.headline,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            item("meta") {
                Text(
                    "${event.league} · ${event.kickoffLabel()}",
                    color = Color.LightGray,
                    fontSize = 14.sp
                )
            }
            // The marker shows whether each channel is expanded; clicking toggles it.
            items(broadcasts, key = { it.label }) { broadcast ->
                val expanded = state.expandedBroadcast?.label == broadcast.label
                SportsAction(
                    label = if (expanded) "▾ ${broadcast.label}"
                    else "▸ ${broadcast.label}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(broadcastFocus.getValue(broadcast.label)),
                    onClick = {
                        if (expanded) collapse() else model.expandBroadcast(broadcast)
                    }
                )
            }
            items(options.take(visibleStreams), key = { it.key }) { option ->
                SportsAction(
                    label = option.source.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(streamFocus.getValue(option.key)),
                    onClick = { onPlay(option) }
                )
            }
            // The "…" item reveals five more streams per click until the list is exhausted.
            if (options.size > visibleStreams) {
                item("more-streams") {
                    SportsAction(
                        label = "…",
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { visibleStreams += 5 }
                    )
                }
            }
            // A null option asks the caller to play the event itself.
            item("actions") {
                SportsAction(
                    label = "▶  WATCH NOW",
                    modifier = Modifier
                        .testTag("sports-play")
                        .focusRequester(watchFocus),
                    scale = 1f,
                    onClick = { onPlay(null) }
                )
            }
            // Close uses the same two-stage dismiss as Back.
            item("close") {
                SportsAction(
                    label = "CLOSE",
                    modifier = Modifier
                        .testTag("sports-close")
                        .focusRequester(closeFocus),
                    scale = 1f,
                    onClick = dismiss
                )
            }
        }
    }
}

@Composable
private fun SportsMessage(text: String) = Text(
    text = text,
    modifier = Modifier.padding(vertical = 6.dp),
    color = Color.LightGray,
    fontSize = 14.sp
)

/**
 * Focusable button tile with a text label, or with custom content that replaces the label. It
 * grows to 1.05 on focus unless scale says otherwise, and a disabled label is drawn grey.
 */
@Composable
fun SportsAction(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    scale: Float = 1.05f,
    content: (@Composable () -> Unit)? = null
) = Box(
    modifier = modifier
        .sportsFocusable(
            enabled = enabled,
            onClick = onClick,
            scale = scale
        )
        .padding(horizontal = 16.dp, vertical = 12.dp),
    contentAlignment = Alignment.Center
) {
    if (content != null) {
        content()
    } else {
        Text(
            text = label,
            color = if (enabled) Color.White else Color.Gray,
            fontSize = 14.sp
        )
    }
}

/**
 * Full-screen modal layer over the current screen. Back and Escape are consumed on both key down
 * and key up, but dismiss fires only on key up, so one press closes it once. A tap on the dimmed
 * scrim also dismisses.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SportsOverlay(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // Held in updated state so the back handler and the pointer inputs keyed on Unit call the
    // newest onDismiss.
    val currentOnDismiss by rememberUpdatedState(onDismiss)
    BackHandler(onBack = { currentOnDismiss() })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
            .focusProperties { canFocus = true }
            .focusGroup()
            .onPreviewKeyEvent { event ->
                if (event.key == Key.Back || event.key == Key.Escape) {
                    if (event.type == KeyEventType.KeyUp) currentOnDismiss()
                    true
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = .72f))
                .pointerInput(Unit) { detectTapGestures { currentOnDismiss() } }
        )
        // An empty tap detector swallows taps on the content, so they never reach the scrim's
        // dismiss handler.
        Box(
            Modifier.pointerInput(Unit) { detectTapGestures { } }
        ) { content() }
    }
}

/**
 * Shared focus styling for clickable tiles. The scale animates over 160ms to the given value while
 * focused, the border thickens and takes the accent colour, and the tile is clipped to rounded
 * corners over the surface colour. onFocused runs on each gain of focus, not on loss.
 */
@Composable
fun Modifier.sportsFocusable(
    enabled: Boolean,
    onFocused: () -> Unit = {},
    onClick: () -> Unit,
    scale: Float = 1.05f
): Modifier {
    var focused by remember { mutableStateOf(false) }
    val animatedScale by animateFloatAsState(
        targetValue = if (!focused) 1f else scale,
        animationSpec = tween(160),
        label = "Sports focus scale"
    )
    return this
        .onFocusChanged {
            focused = it.isFocused
            if (it.isFocused) onFocused()
        }
        .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
        .graphicsLayer {
            scaleX = animatedScale
            scaleY = animatedScale
        }
        .border(
            width = if (focused) 2.dp else 1.dp,
            color = if (focused) sportsAccent else Color.White.copy(alpha = 0.12f),
            shape = RoundedCornerShape(12.dp)
        )
        .clip(RoundedCornerShape(12.dp))
        .background(sportsSurface)
}
