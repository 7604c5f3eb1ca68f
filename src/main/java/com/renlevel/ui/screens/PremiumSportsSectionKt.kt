/*
 * Renders a TV premium sports section with a tab row of PremiumSportsService entries, a header
 * holding Filter and Refresh buttons, an optional on-screen filter keyboard, and a lazy list of
 * channel or pay-per-view event rows, each with a live status badge.
 * TelevisionPremiumSportsSection turns television and PPV view-model state into arguments for
 * PremiumSportsSection. That function builds PremiumSportsRow values, from PPV events matched to
 * channels or from the service's channel list, and then narrows them by a case-insensitive title
 * filter. D-pad moves are routed by hand through FocusRequesters in onPreviewKeyEvent handlers,
 * and focus reaches rows through focusChannel, which scrolls before it asks for focus. A clock
 * from rememberPremiumSportsClock ticks every 30 seconds while the screen is resumed and drives
 * every badge.
 */
package com.renlevel.ui.screens

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.data.television.PayPerViewChannelMatcher
import com.renlevel.data.television.PremiumSportsService
import com.renlevel.data.television.PremiumSportsStatus
import com.renlevel.data.television.PremiumSportsStatusKind
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.premiumSportsChannels
import com.renlevel.data.television.premiumSportsEnd
import com.renlevel.data.television.premiumSportsStart
import com.renlevel.ui.components.TouchButton
import com.renlevel.ui.util.AppleTvSnapFling
import com.renlevel.viewModels.PpvUiState
import com.renlevel.viewModels.PpvViewModel
import com.renlevel.viewModels.TelevisionUiState
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * One focusable, clickable list row showing a number chip, a title with a subtitle, and a status
 * badge. Its focus colors come from local state rather than from the caller.
 */
@Composable
private fun PremiumSportsChannelRow(
    row: PremiumSportsRow,
    nowFlow: State<Instant>,
    zone: ZoneId,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Set by onFocusChanged below, so only a focus change swaps this row's background and border
    // colors.
    var focused by remember { mutableStateOf(false) }
    // onFocusChanged sits before clickable because it only observes focus targets further down the
    // modifier chain, which includes the one clickable adds. Padding comes last so the content is
    // inset inside the painted background and border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (focused) Color(0xFF1E2F42) else Color(0xFF131C27), RoundedCornerShape(10.dp))
            .border(1.5.dp, if (focused) Color(0xFF3A7BD5) else Color(0xFF1E2A38), RoundedCornerShape(10.dp))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The 34dp minimum keeps one- and two-digit numbers in a chip of the same size, and the
        // chip still grows for longer text.
        Box(
            Modifier.heightIn(min = 34.dp).widthIn(min = 34.dp).background(Color(0xFF1A3A5C), RoundedCornerShape(7.dp)).padding(6.dp),
            Alignment.Center,
        ) { Text(row.number, color = Color(0xFF5A9BFF), fontSize = 13.sp, fontWeight = FontWeight.Bold) }
        // weight(1f) gives the text column all leftover width, which pushes the status badge to
        // the row's end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(row.title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // A null channel means a PPV event that matched no playlist channel, so the subtitle,
            // which then carries the "Channel not found" hint, is tinted as a warning.
            Text(
                row.subtitle,
                color = if (row.channel == null) Color(0xFFFFC4B5) else Color(0xFF8A9BB0),
                fontSize = 11.sp,
            )
        }
        // The badge gets the clock State rather than an Instant, so a clock tick recomposes the
        // badge and leaves the row alone.
        PremiumSportsStatusBadge(row.start, row.end, nowFlow, zone)
    }
}

/**
 * Hoists the service choice, refresh, playback and the two outer FocusRequesters to the caller,
 * and keeps filter text, keyboard visibility, scroll position and the last focused row itself.
 * entryRequester ends up on the selected tab and firstItemRequester on the first visible row, so
 * the parent can send focus into either one.
 */
@Composable
fun PremiumSportsSection(
    service: PremiumSportsService,
    onSelectService: (PremiumSportsService) -> Unit,
    channels: List<TelevisionChannel>,
    isLoading: Boolean,
    title: String?,
    ppvState: PpvUiState,
    entryRequester: FocusRequester,
    firstItemRequester: FocusRequester,
    initialIndex: Int,
    onUpToPrimaryTab: () -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    onRefresh: () -> Unit,
    onPlayChannel: (TelevisionChannel) -> Unit,
    endTimes: Map<String, Instant>?,
    onFilterKeyboardOpenChange: ((Boolean) -> Unit)?,
    nowMillis: Long,
) {
    val context = LocalContext.current
    val inputModeManager = LocalInputModeManager.current
    val nowFlow = rememberPremiumSportsClock()
    val zone = ZoneId.systemDefault()
    val isPayPerView = service == PremiumSportsService.PayPerView
    // && binds tighter than ||, so PPV loading counts only while the PPV tab is selected:
    // isLoading || (isPayPerView && ppvState.isLoading).
    val loading = isLoading || isPayPerView && ppvState.isLoading

    // A positive nowMillis pins the schedule clock; otherwise the live clock is sampled.
    val baseNow = remember(channels, nowMillis) {
        // Because of the remember keys, the live clock is read only when channels or nowMillis
        // change, not on every 30-second tick, so rows are not rebuilt on each tick. When
        // nowMillis is 0, the current clock value is captured.
        nowMillis.takeIf { it > 0L }?.let { Instant.ofEpochMilli(it) } ?: nowFlow.value
    }
    // A positive PPV timestamp from the view model overrides baseNow, but only for PPV rows.
    val rowNow = if (isPayPerView) {
        ppvState.nowMillis.takeIf { it > 0L }?.let { Instant.ofEpochMilli(it) } ?: baseNow
    } else baseNow

    // Rebuilt when the service, the channel list, the PPV events, the row clock or the end-times
    // map change.
    val rows: List<PremiumSportsRow> = remember(service, channels, ppvState.allEvents, rowNow, endTimes) {
        // Built only for PPV. In the other branch matcher stays null.
        val matcher = if (isPayPerView) PayPerViewChannelMatcher(channels) else null
        // When PPV is selected but has no events, control falls to the else branch, which lists
        // premiumSportsChannels for PayPerView like any other service.
        if (isPayPerView && ppvState.allEvents.isNotEmpty()) {
            ppvState.allEvents.map { event ->
                val channel = matcher?.match(event.channelName)
                // Uses the matched channel's title when there is one, otherwise the event's own
                // channel name, and passes the event's ET time along.
                val start = premiumSportsStart(channel?.title ?: event.channelName, service, rowNow, event.etTime)
                // The key joins the event number and channel name so rows get stable ids for both
                // LazyColumn and rowRequesters. In the subtitle, the ET time is added only when it
                // differs from timeText: "8:00 PM" with etTime "9:00 PM" gives "8:00 PM  (9:00 PM
                // ET)".
                PremiumSportsRow(
                    key = "ppv-${event.number}-${event.channelName}",
                    number = event.number.toString(),
                    title = event.channelName,
                    subtitle = listOfNotNull(
                        event.timeText,
                        event.etTime?.takeIf { it != event.timeText }?.let { "($it ET)" },
                        if (channel == null) "Channel not found \u00b7 Refresh to try again" else null,
                    ).joinToString("  "),
                    start = start,
                    end = premiumSportsEnd(channel, start, endTimes),
                    channel = channel,
                )
            }
        } else {
            // Numbers are 1-based positions in the unfiltered channel list. Filtering happens
            // later, so a channel keeps its number while a filter is active.
            premiumSportsChannels(service, channels).mapIndexed { index, channel ->
                val start = premiumSportsStart(channel.title, service, rowNow)
                PremiumSportsRow(
                    key = channel.channelKey,
                    number = (index + 1).toString(),
                    title = channel.title,
                    subtitle = "Select to play",
                    start = start,
                    end = premiumSportsEnd(channel, start, endTimes),
                    channel = channel,
                )
            }
        }
    }

    // -- Filter: state is saved per provider section via rememberSaveable --
    var filterText by rememberSaveable(service) { mutableStateOf("") }
    // Unlike filterText, this is not saveable, so the keyboard starts closed after recreation.
    // Both reset when service changes.
    var filterOpen by remember(service) { mutableStateOf(false) }
    // An empty or blank filter returns rows itself. Otherwise a filter of "nba" keeps a title such
    // as "NBA TV" regardless of case.
    val filteredRows = remember(rows, filterText, nowFlow) {
        derivedStateOf {
            if (filterText.isBlank()) rows else rows.filter { it.title.contains(filterText, ignoreCase = true) }
        }
    }

    // The television error message takes priority. The PPV error appears only on the PPV tab and
    // only when there is no television error.
    val message = title ?: if (isPayPerView) ppvState.errorMessage else null

    // -- Focus / D-pad wiring for Android TV --
    val listState = key(service) { rememberLazyListState() }
    val tabListState = rememberLazyListState()
    // One requester per tab, so Up from the first row can return to the tab that is currently
    // selected.
    val entryRequesters = remember { PremiumSportsService.entries.associateWith { FocusRequester() } }
    val refreshRequester = remember { FocusRequester() }
    val filterRequester = remember { FocusRequester() }
    val keyboardRequester = remember { FocusRequester() }
    val keyboardExitRequester = remember { FocusRequester() }
    val listRequester = remember { FocusRequester() }
    // Recreated whenever rows change. A lookup for a key that is not in rows returns null, and the
    // focus request is then skipped.
    val rowRequesters = remember(service, rows) { rows.associate { it.key to FocusRequester() } }
    val scope = rememberCoroutineScope()
    // Held as state so focusChannel can ignore new requests while a scroll-and-focus is still
    // running, which keeps quick D-pad repeats from stacking scrolls.
    val focusJob = remember { mutableStateOf<Job?>(null) }
    // An index into filteredRows, not rows. It is saved across recreation, reset per service, and
    // used both to restore focus and to place listRequester.
    var lastFocusedIndex by rememberSaveable(service) { mutableStateOf(0) }

    // rememberUpdatedState lets the dispose block below call the newest callback rather than the
    // one captured on first composition.
    val latestOnFilterKeyboardOpenChange = rememberUpdatedState(onFilterKeyboardOpenChange)
    // Reports the keyboard state after every successful composition. The dispose block reports
    // false so the parent does not think the keyboard is still open once this section leaves.
    SideEffect { latestOnFilterKeyboardOpenChange.value?.invoke(filterOpen) }
    DisposableEffect(Unit) {
        onDispose { latestOnFilterKeyboardOpenChange.value?.invoke(false) }
    }

    // Scrolls to a visible row and focuses it; ignored while a previous request is still running.
    fun focusChannel(index: Int) {
        // An index past the end of the filtered list makes the call do nothing.
        val row = filteredRows.value.getOrNull(index) ?: return
        val running = focusJob.value
        if (running != null && running.isActive) return
        // Switches to keyboard input mode before focusing, so the request also takes effect after
        // touch input.
        inputModeManager.requestInputMode(InputMode.Keyboard)
        focusJob.value = scope.launch {
            // Scrolls first because a row far off screen is not composed, and its FocusRequester
            // is attached only once the item is laid out.
            listState.scrollToItem(index)
            rowRequesters[row.key]?.requestFocus()
        }
    }

    // Passed to the keyboard as its close action. It does the same thing as the Back handler
    // below.
    fun closeFilterKeyboard() {
        filterOpen = false
        filterRequester.requestFocus()
    }

    // Active only while the keyboard is open, so in every other case Back goes to outer handlers.
    BackHandler(enabled = filterOpen) {
        filterOpen = false
        filterRequester.requestFocus()
    }

    // Each change of filter text sends the list back to the top, and this also runs on first
    // composition.
    LaunchedEffect(filterText) { listState.scrollToItem(0) }

    // Opening the keyboard pulls focus into it. Closing is handled by whoever set filterOpen to
    // false.
    LaunchedEffect(filterOpen) {
        if (filterOpen) {
            inputModeManager.requestInputMode(InputMode.Keyboard)
            keyboardRequester.requestFocus()
        }
    }

    // A positive initialIndex only triggers a restore. The target is lastFocusedIndex clamped to
    // the visible rows, so an index of 7 with 3 matches focuses index 2, and no matches sends
    // focus to the selected tab.
    LaunchedEffect(initialIndex) {
        if (initialIndex <= 0) return@LaunchedEffect
        inputModeManager.requestInputMode(InputMode.Keyboard)
        val visible = filteredRows.value
        if (visible.isEmpty()) {
            entryRequester.requestFocus()
            return@LaunchedEffect
        }
        val target = lastFocusedIndex.coerceIn(0, visible.lastIndex)
        listState.scrollToItem(target)
        rowRequesters[visible[target].key]?.requestFocus()
    }

    Column(
        modifier = Modifier.fillMaxSize().testTag("premium-sports"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AppleTvSnapFling(0.08f, 0) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = tabListState,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Left and Right between tabs are left to the default focus search. Only the two
                // row edges are intercepted: Left on the first tab goes to the menu and Right on
                // the last tab goes to Filter. Down goes to the first row, or to Refresh when the
                // list is empty.
                itemsIndexed(PremiumSportsService.entries) { index, item ->
                    val selected = item == service
                    TouchButton(
                        onClick = { onSelectService(item) },
                        modifier = Modifier
                            .focusRequester(entryRequesters.getValue(item))
                            .then(if (selected) Modifier.focusRequester(entryRequester) else Modifier)
                            .onPreviewKeyEvent { event ->
                                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                when {
                                    event.key == Key.DirectionUp -> onUpToPrimaryTab()
                                    event.key == Key.DirectionLeft && index == 0 -> onLeftEdgeToMenu()
                                    event.key == Key.DirectionRight && index == PremiumSportsService.entries.lastIndex ->
                                        filterRequester.requestFocus()
                                    event.key == Key.DirectionDown ->
                                        if (filteredRows.value.isEmpty()) refreshRequester.requestFocus() else focusChannel(0)
                                    else -> return@onPreviewKeyEvent false
                                }
                                // Consuming the event stops the default focus search from moving
                                // focus a second time.
                                true
                            },
                    ) {
                        Text(item.label, fontSize = 13.sp, maxLines = 1)
                    }
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(service.label, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    text = when {
                        // With a filter active this reads, for example, "3 of 12 channels ·
                        // Filtered results", with "events" on the PPV tab.
                        filterText.isNotBlank() ->
                            "${filteredRows.value.size} of ${rows.size} ${if (isPayPerView) "events" else "channels"} \u00b7 Filtered results"
                        isPayPerView -> "Select an event to play its PPV channel. Times are shown in your local timezone."
                        else -> "${filteredRows.value.size} channels \u00b7 Select a channel to watch"
                    },
                    color = Color(0xFFB0BEC5),
                    fontSize = 11.sp,
                )
            }

            // Toggles the keyboard. Down goes into the keyboard while it is open and to the first
            // row otherwise. Left is left to default focus movement.
            TouchButton(
                onClick = { filterOpen = !filterOpen },
                modifier = Modifier
                    .focusRequester(filterRequester)
                    .testTag("premium-sports-filter")
                    .widthIn(max = 210.dp)
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> entryRequester.requestFocus()
                            Key.DirectionRight -> refreshRequester.requestFocus()
                            Key.DirectionDown -> if (filterOpen) keyboardRequester.requestFocus() else focusChannel(0)
                            else -> return@onPreviewKeyEvent false
                        }
                        true
                    },
                scale = ButtonDefaults.scale(focusedScale = 1f),
                colors = ButtonDefaults.colors(
                    containerColor = if (filterText.isBlank()) Color(0xFF1E2A38) else Color(0xFF305582),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338),
                ),
            ) {
                Text(
                    if (filterText.isBlank()) "Filter" else "Filter: $filterText",
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(Modifier.width(8.dp))

            // Both the click and the tap gesture skip onRefresh while loading. pointerInput is
            // keyed on loading so the tap lambda sees the current value, and a tap also moves
            // focus onto the button.
            TouchButton(
                onClick = { if (!loading) onRefresh() },
                modifier = Modifier
                    .focusRequester(refreshRequester)
                    .testTag("premium-sports-refresh")
                    .pointerInput(onRefresh, loading) {
                        detectTapGestures(onTap = {
                            refreshRequester.requestFocus()
                            if (!loading) onRefresh()
                        })
                    }
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> entryRequester.requestFocus()
                            Key.DirectionLeft -> filterRequester.requestFocus()
                            // Down always tries the first row, and an empty list makes
                            // focusChannel do nothing, so focus stays here.
                            Key.DirectionDown -> focusChannel(0)
                            else -> return@onPreviewKeyEvent false
                        }
                        true
                    },
                scale = ButtonDefaults.scale(focusedScale = 1f),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF1E2A38),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338),
                ),
            ) {
                Text(if (loading) "Refreshing\u2026" else "Refresh", fontSize = 12.sp, maxLines = 1)
            }
        }

        if (filterOpen) {
            Box(Modifier.fillMaxWidth()) {
                // Receives the current text, the number of matches, its own entry requester plus
                // the exit and filter requesters, a setter for the text, a move-to-results action
                // and the close action.
                PremiumSportsFilterKeyboard(
                    filterText,
                    filteredRows.value.size,
                    keyboardRequester,
                    keyboardExitRequester,
                    filterRequester,
                    { filterText = it },
                    {
                        // Moves to the first match, or back to the Filter button when nothing
                        // matches.
                        if (filteredRows.value.isEmpty()) filterRequester.requestFocus() else focusChannel(0)
                    },
                    ::closeFilterKeyboard,
                    Modifier.align(Alignment.TopEnd),
                )
            }
        }

        if (message != null) Text(message, color = Color(0xFFFFC4B5), fontSize = 12.sp)

        // The loading placeholder appears only when there is nothing to list. While a refresh
        // runs, existing rows stay visible.
        if (filteredRows.value.isEmpty() && loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Loading channels\u2026", color = Color(0xFFB0BEC5))
            }
        } else if (filteredRows.value.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    when {
                        // The "no match" message needs both an active filter and unfiltered rows.
                        // Without rows the empty-source messages explain the state instead.
                        filterText.isNotBlank() && rows.isNotEmpty() -> "No channels match \"$filterText\". Try another filter or Clear."
                        isPayPerView -> "No PPV events or channels available. Try Refresh."
                        else -> "No ${service.label} channels in your playlist. Try Refresh."
                    },
                    color = Color(0xFFB0BEC5),
                )
            }
        } else {
            AppleTvSnapFling(0.08f, 0) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Items are keyed by row.key so scroll position and focus follow a row while
                    // the filter changes its index.
                    itemsIndexed(filteredRows.value, key = { _, row -> row.key }) { index, row ->
                        PremiumSportsChannelRow(
                            row = row,
                            nowFlow = nowFlow,
                            zone = zone,
                            modifier = Modifier
                                .then(rowRequesters[row.key]?.let { Modifier.focusRequester(it) } ?: Modifier)
                                .then(if (index == 0) Modifier.focusRequester(firstItemRequester) else Modifier)
                                .then(if (index == lastFocusedIndex) Modifier.focusRequester(listRequester) else Modifier)
                                .onFocusChanged { if (it.isFocused) lastFocusedIndex = index }
                                .onPreviewKeyEvent { event ->
                                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                    when {
                                        // Up from the first row goes to the keyboard's exit target
                                        // while the keyboard is open, otherwise to the selected
                                        // tab, with entryRequester as a fallback.
                                        event.key == Key.DirectionUp && index == 0 ->
                                            if (filterOpen) {
                                                keyboardExitRequester.requestFocus()
                                            } else {
                                                (entryRequesters[service] ?: entryRequester).requestFocus()
                                            }
                                        // Down goes through focusChannel so the next row is
                                        // scrolled into view first. Down on the last row and Up on
                                        // the other rows fall through to default focus search.
                                        event.key == Key.DirectionDown && index < filteredRows.value.lastIndex ->
                                            focusChannel(index + 1)
                                        else -> return@onPreviewKeyEvent false
                                    }
                                    true
                                },
                            onClick = {
                                val channel = row.channel
                                if (channel != null) {
                                    onPlayChannel(channel)
                                } else {
                                    // Unmatched PPV events have no channel, so the click only
                                    // shows a short toast.
                                    Toast.makeText(context, "Channel not found", Toast.LENGTH_SHORT).show()
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adapts television and PPV view-model state to PremiumSportsSection, stores the tab choice in
 * serviceState, and routes refresh to the PPV view model or the television refresh depending on
 * the tab.
 */
@Composable
fun TelevisionPremiumSportsSection(
    state: TelevisionUiState,
    serviceState: MutableState<PremiumSportsService>,
    filterKeyboardOpen: MutableState<Boolean>,
    ppvViewModel: PpvViewModel,
    ppvState: PpvUiState,
    firstItemRequester: FocusRequester,
    entryRequester: FocusRequester,
    primaryRequester: FocusRequester,
    initialIndex: Int,
    onLeftEdgeToMenu: () -> Unit,
    onRefresh: () -> Unit,
    onPlayChannel: (TelevisionChannel) -> Unit,
) {
    val service = serviceState.value
    // Plain list concatenation, so a channel present in both lists appears twice.
    val channels = state.channels + state.extraChannels

    PremiumSportsSection(
        service = service,
        onSelectService = { selected ->
            serviceState.value = selected
            if (selected == PremiumSportsService.PayPerView) ppvViewModel.refresh()
        },
        channels = channels,
        isLoading = state.isLoading || state.isRefreshing,
        title = state.errorMessage,
        ppvState = ppvState,
        entryRequester = entryRequester,
        firstItemRequester = firstItemRequester,
        initialIndex = initialIndex,
        onUpToPrimaryTab = { primaryRequester.requestFocus() },
        onLeftEdgeToMenu = onLeftEdgeToMenu,
        onRefresh = {
            if (serviceState.value == PremiumSportsService.PayPerView) ppvViewModel.refresh() else onRefresh()
        },
        onPlayChannel = onPlayChannel,
        endTimes = state.endTimes,
        onFilterKeyboardOpenChange = { filterKeyboardOpen.value = it },
        nowMillis = state.nowMillis,
    )
}

/**
 * Shows a colored label for a row's state: green for Playing, blue for Upcoming, amber for
 * EndingSoon, grey for any other kind.
 */
@Composable
fun PremiumSportsStatusBadge(start: Instant, end: Instant, nowFlow: State<Instant>, zone: ZoneId) {
    // Owned by this badge, so a status change repaints only this Text, not the whole row.
    val status by remember(start, end, nowFlow, zone) {
        // Reading nowFlow.value inside derivedStateOf makes every clock tick re-evaluate the
        // status here rather than in the parent row.
        derivedStateOf { PremiumSportsStatus.of(start, end, nowFlow.value, zone) }
    }
    val (bg, fg) = when (status.kind) {
        PremiumSportsStatusKind.Playing -> Pair(Color(0xFF153E32), Color(0xFF8CE4B8))
        PremiumSportsStatusKind.Upcoming -> Pair(Color(0xFF19354F), Color(0xFFB6D8FF))
        PremiumSportsStatusKind.EndingSoon -> Pair(Color(0xFF49371F), Color(0xFFF2CB83))
        else -> Pair(Color(0xFF26313E), Color(0xFFB0BEC5))
    }
    Text(
        status.label,
        modifier = Modifier
            .widthIn(max = 176.dp)
            .background(bg, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .testTag("premium-sports-status"),
        color = fg,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 2,
    )
}

@Composable
fun rememberPremiumSportsClock(): MutableState<Instant> {
    // remember keeps the same state object across recompositions, so every row badge reads one
    // shared clock.
    val now = remember { mutableStateOf(Instant.now()) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        // The loop runs only while the lifecycle is RESUMED. It is cancelled on pause and restarts
        // on resume, updating the time right away.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            while (isActive) {
                now.value = Instant.now()
                // Status labels can therefore lag real time by up to 30 seconds.
                delay(30_000)
            }
        }
    }
    // Returned as MutableState, while the callers in this code only read it as State.
    return now
}
