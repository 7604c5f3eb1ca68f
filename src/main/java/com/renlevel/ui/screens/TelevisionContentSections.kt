/*
 * Builds the pieces of the television browsing screen: channel rows, source rows, a preview pane
 * with a video player and programme card, a full schedule dialog, and two overlays for the video.
 * Rows and the preview read D-pad keys in onPreviewKeyEvent. They either move focus through the
 * FocusRequesters they are given or pass the move to callbacks, so the caller decides how focus
 * travels between panes. Channel and source rows time presses the same way. Key down starts a
 * coroutine that waits the platform long-press timeout. A key up before that runs the main action,
 * and a key up after it only clears the press state. The guide dialog sorts the schedule by start
 * time and focuses the programme that is on air now.
 */
package com.renlevel.ui.screens

import android.view.ViewConfiguration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.R
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelEpg
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.ui.components.playTickOnFocus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.text.style.TextAlign

/**
 * One channel in the list: logo, title, viewer and resolution line, current programme with a
 * progress bar, and a source count. Select is a short or long press. Left, Right and Up (on the
 * top row) go to callbacks or requesters. Down goes to onDownKey when one is given.
 */
@Composable
fun TelevisionChannelRow(
    modifier: Modifier,
    channel: TelevisionChannel,
    currentProgram: String?,
    progress: Float?,
    isLoading: Boolean,
    isSelected: Boolean,
    isFavourite: Boolean,
    focusRequester: FocusRequester,
    secondFocusRequester: FocusRequester?,
    rightFocusRequester: FocusRequester,
    index: Int,
    hasRowAbove: Boolean,
    sourcesExpanded: Boolean,
    onFocused: () -> Unit,
    onPrimaryAction: () -> Unit,
    onLongPress: () -> Unit,
    onUpToControls: () -> Unit,
    onLeftToCategories: () -> Unit,
    onUpWithoutRowAbove: (() -> Unit)?,
    onDownKey: (() -> Unit)?
) {
    // Focus state persists across channel changes, but the three press fields below are keyed on
    // channelKey. A different channel shown in this slot therefore starts with no held press
    // state.
    var isFocused by remember { mutableStateOf(false) }
    var isPressed by remember(channel.channelKey) { mutableStateOf(false) }
    var longPressTriggered by remember(channel.channelKey) { mutableStateOf(false) }
    var pressJob by remember(channel.channelKey) { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val shape = RoundedCornerShape(12.dp)
    // Priority is focus, then favourite, then selected. A focused favourite gets a white border,
    // not gold, and the colour change animates.
    val borderColor by animateColorAsState(
        targetValue = when {
            isFocused -> Color.White
            isFavourite -> Color(0xFFFFC857)
            isSelected -> Color(0xFF7DD3FC)
            else -> Color.Transparent
        },
        label = "televisionChannelBorder"
    )
    // A focused row loses its tint so that only the white border marks focus. A row that is both
    // favourite and selected gets the favourite tint.
    val backgroundColor by animateColorAsState(
        targetValue = when {
            isFocused -> Color.Transparent
            isFavourite -> Color(0x22FFC857)
            isSelected -> Color(0x181D8FE1)
            else -> Color.Transparent
        },
        label = "televisionChannelBackground"
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 46.dp)
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties {
                right = rightFocusRequester
                secondFocusRequester?.let { down = it }
            }
            .background(backgroundColor, shape)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 6.dp, vertical = 4.dp)
            .onFocusChanged {
                // onFocused is called only when focus is gained, not when it is lost.
                isFocused = it.isFocused
                if (it.isFocused) {
                    onFocused()
                }
            }
            .onPreviewKeyEvent {
                when (it.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        if (it.type == KeyEventType.KeyDown) {
                            // Holding the select key turns the press into a long press
                            if (pressJob?.isActive != true) {
                                longPressTriggered = false
                                isPressed = true
                                // If isPressed is still true when the platform long-press timeout
                                // ends, no key up has arrived. The long press then fires, and
                                // isPressed is cleared so it cannot fire twice.
                                pressJob = scope.launch {
                                    delay(ViewConfiguration.getLongPressTimeout().toLong())
                                    if (isPressed) {
                                        longPressTriggered = true
                                        isPressed = false
                                        onLongPress()
                                    }
                                }
                            }
                            true
                        } else {
                            // On release: if the long press already fired, only reset, so letting
                            // go does not also run the primary action. Otherwise cancel the
                            // pending timer and run the primary action.
                            when {
                                longPressTriggered -> {
                                    longPressTriggered = false
                                    isPressed = false
                                    pressJob?.cancel()
                                    pressJob = null
                                }

                                else -> {
                                    isPressed = false
                                    pressJob?.cancel()
                                    pressJob = null
                                    onPrimaryAction()
                                }
                            }
                            true
                        }
                    }

                    // Right is always handled here, so focus goes to rightFocusRequester and never
                    // to the framework's nearest neighbour.
                    Key.DirectionRight -> {
                        if (it.type == KeyEventType.KeyDown) {
                            rightFocusRequester.requestFocus()
                        }
                        true
                    }

                    Key.DirectionLeft -> {
                        if (it.type == KeyEventType.KeyDown) {
                            onLeftToCategories()
                        }
                        true
                    }

                    // When onDownKey is null, returning false lets focus search move down, using
                    // secondFocusRequester when it is set.
                    Key.DirectionDown -> {
                        val onDown = onDownKey
                        if (onDown == null) {
                            false
                        } else {
                            if (it.type == KeyEventType.KeyDown) {
                                onDown()
                            }
                            true
                        }
                    }

                    // With a row above, returning false leaves the move to normal focus search. On
                    // the top row, onUpWithoutRowAbove takes priority and onUpToControls is the
                    // fallback.
                    Key.DirectionUp -> {
                        if (hasRowAbove) {
                            false
                        } else {
                            if (it.type == KeyEventType.KeyDown) {
                                val onUp = onUpWithoutRowAbove
                                if (onUp != null) onUp() else onUpToControls()
                            }
                            true
                        }
                    }

                    else -> false
                }
            }
            .focusable(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The logo box has a fixed size and is left empty without a logo, so titles line up across
        // rows whether or not a logo exists.
        Box(
            modifier = Modifier.size(width = 52.dp, height = 38.dp),
            contentAlignment = Alignment.Center
        ) {
            if (!channel.logoUrl.isNullOrBlank()) {
                AsyncImage(
                    model = channel.logoUrl,
                    contentDescription = channel.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = channel.title,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // Joins the parts that are present. For example, activeViewers 3 and resolution 1080
            // give "3 viewers watching • 1080p". A resolution of zero or less is left out. With
            // neither value the string is empty and the line is not drawn.
            val subline = buildList {
                // A count of 1 uses the singular form. Any other count, including 0, uses
                // "viewers".
                channel.activeViewers?.toInt()?.let {
                    add(
                        if (it == 1) {
                            "1 viewer watching"
                        } else {
                            "$it viewers watching"
                        }
                    )
                }
                channel.resolution?.toInt()?.takeIf { it > 0 }?.let {
                    add("${it}p")
                }
            }.joinToString(" • ")
            if (subline.isNotBlank()) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = subline,
                    color = Color(0xFF9ED9AE),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            Spacer(modifier = Modifier.height(2.dp))

            // The real programme title comes first, then a loading placeholder. The empty fallback
            // hides the whole block below, including the progress track.
            val subtitle = when {
                !currentProgram.isNullOrBlank() -> currentProgram
                isLoading -> "Loading program guide..."
                else -> ""
            }

            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = if (!currentProgram.isNullOrBlank()) {
                        Color(0xFFE3EDF8)
                    } else {
                        Color(0xFF91A1B5)
                    },
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(3.dp))
                // The track is 80% of the column width. It is filled only for a real programme, so
                // while loading only the empty track shows.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.80f)
                        .height(2.dp)
                        .background(Color.White.copy(alpha = 0.18f), RoundedCornerShape(50))
                ) {
                    if (!currentProgram.isNullOrBlank()) {
                        // The fraction is relative to the track. For example, progress 0.5 fills
                        // half the track, which is 40% of the column. Values outside 0..1 are
                        // clamped, and null leaves the track empty.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress?.coerceIn(0f, 1f) ?: 0f)
                                .height(2.dp)
                                .background(Color(0xFFD8E3EE).copy(alpha = 0.88f), RoundedCornerShape(50))
                        )
                    }
                }
            }

            // Shown only for channels with more than one source. For example, sourceCount 3 reads
            // "+ 3 sources", and the label switches to "Hide sources" while the list is expanded.
            if (channel.sourceCount > 1) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = if (sourcesExpanded) {
                        "Hide sources"
                    } else {
                        "+ ${channel.sourceCount} sources"
                    },
                    color = Color(0xFF7DD3FC),
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Modal list of a channel's whole schedule. Each programme is a focusable entry, and focus starts
 * on the programme on air at the moment the dialog opens.
 */
@Composable
fun TelevisionGuideDialog(
    channelTitle: String,
    schedule: List<TelevisionProgram>,
    onDismiss: () -> Unit
) {
    // Recomputed only when a different schedule list is passed, so focus indices stay stable
    // across recompositions.
    val orderedSchedule = remember(schedule) {
        schedule.sortedBy { it.startMillis }
    }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // One requester per entry, matched by index. They are rebuilt only when the count changes, and
    // the LaunchedEffect below is keyed on that same count.
    val focusRequesters = remember(orderedSchedule.size) {
        List(orderedSchedule.size) { FocusRequester() }
    }
    // Start on the programme that is airing now, or on the first one
    val initialFocusIndex = remember(orderedSchedule) {
        // The interval is half-open: a 10:00–11:00 programme counts at 10:00 but not at 11:00.
        // Because this is remembered per schedule, it is not recomputed as time passes while the
        // dialog stays open.
        val nowMillis = System.currentTimeMillis()
        orderedSchedule.indexOfFirst { program ->
            program.startMillis <= nowMillis && program.stopMillis > nowMillis
        }.takeIf { it >= 0 } ?: 0
    }
    // Scrolling comes first so the target entry is composed and its requester attached before
    // focus is requested. requestFocus throws if its requester is not attached, and runCatching
    // absorbs that. An empty schedule focuses nothing.
    LaunchedEffect(orderedSchedule.size) {
        if (orderedSchedule.isNotEmpty()) {
            listState.scrollToItem(initialFocusIndex)
            runCatching { focusRequesters[initialFocusIndex].requestFocus() }
        }
    }

    // Registers a back callback in the host composition in addition to the dialog's own
    // dismissOnBackPress. Both call onDismiss.
    BackHandler {
        onDismiss()
    }

    // With usePlatformDefaultWidth off, the 70% and 80% fractions below are measured against the
    // dialog window rather than the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .fillMaxHeight(0.8f)
                .background(Color(0xFF1B2129), RoundedCornerShape(18.dp))
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            Text(
                text = channelTitle,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(12.dp))
            LazyColumn(
                state = listState,
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // isItemFocused lives per entry, so only the focused entry is highlighted.
                itemsIndexed(orderedSchedule) { index, program ->
                    var isItemFocused by remember { mutableStateOf(false) }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequesters[index])
                            .onFocusChanged {
                                isItemFocused = it.isFocused
                                // The focused entry scrolls to the start of the visible list, so
                                // moving down keeps the current programme at the top.
                                if (it.isFocused) {
                                    scope.launch { listState.animateScrollToItem(index) }
                                }
                            }
                            .background(
                                if (isItemFocused) Color.White.copy(alpha = 0.12f) else Color.Transparent,
                                RoundedCornerShape(10.dp)
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .focusable()
                    ) {
                        Text(
                            text = formatTimeRange(program.startMillis, program.stopMillis),
                            color = Color(0xFF9EB0C6),
                            fontSize = 12.sp
                        )
                        Text(
                            text = program.title,
                            color = Color.White,
                            fontSize = 14.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * Right-hand pane: a 16:9 video box with optional player and overlays, and a card below with
 * channel details, now and next programmes, and a button that opens the guide. Focus moves between
 * the box and the button with Up and Down. Left from either goes to the channel list.
 */
@Composable
fun TelevisionPreviewPane(
    channel: TelevisionChannel?,
    source: TelevisionChannelSource?,
    epg: TelevisionChannelEpg?,
    isEpgLoading: Boolean,
    player: Player,
    mode: TelevisionPlayerAspectMode,
    showPlayer: Boolean,
    showLoadingOverlay: Boolean,
    errorMessage: String?,
    focusRequester: FocusRequester,
    epgActionRequester: FocusRequester,
    onFocused: (Boolean) -> Unit,
    onEpgActionFocused: (Boolean) -> Unit,
    onLeftToChannels: () -> Unit,
    onUpToControls: () -> Unit,
    onPlay: () -> Unit,
    onOpenGuide: () -> Unit,
    modifier: Modifier
) {
    var isFocused by remember { mutableStateOf(false) }
    var isEpgActionFocused by remember { mutableStateOf(false) }
    // Uses the selected source's tvgChNo if it is not blank. Otherwise it takes the first
    // non-blank number among the channel's sources. For example, a selected source with "" and a
    // second source with "105" give "#105". It is recomputed only when the channel or source key
    // changes.
    val sourceChannelNumber = remember(channel?.channelKey, source?.sourceKey) {
        source?.tvgChNo
            ?.takeIf { it.isNotBlank() }
            ?: channel?.sources?.firstNotNullOfOrNull { channelSource ->
                channelSource.tvgChNo?.takeIf { it.isNotBlank() }
            }
    }
    val borderColor by animateColorAsState(
        targetValue = if (isFocused) Color.White else Color.White.copy(alpha = 0.10f),
        label = "televisionPreviewBorder"
    )
    val epgBorderColor by animateColorAsState(
        targetValue = if (isEpgActionFocused) Color.White else Color.White.copy(alpha = 0.10f),
        label = "televisionEpgCardBorder"
    )

    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clipping after background and border keeps the player view and overlays inside the
        // rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .align(Alignment.CenterHorizontally)
                .aspectRatio(16f / 9f)
                .focusRequester(focusRequester)
                .playTickOnFocus()
                .background(Color.Black, RoundedCornerShape(18.dp))
                .border(3.dp, borderColor, RoundedCornerShape(18.dp))
                .clip(RoundedCornerShape(18.dp))
                .onFocusChanged {
                    isFocused = it.isFocused
                    onFocused(it.isFocused)
                }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) {
                        false
                    } else {
                        when (event.key) {
                            Key.DirectionLeft -> {
                                onLeftToChannels()
                                true
                            }

                            Key.DirectionUp -> {
                                onUpToControls()
                                true
                            }

                            // Down goes straight to the guide button and skips focus search.
                            Key.DirectionDown -> {
                                epgActionRequester.requestFocus()
                                true
                            }

                            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                                onPlay()
                                true
                            }

                            else -> false
                        }
                    }
                }
                .focusable(),
            contentAlignment = Alignment.Center
        ) {
            // Without a channel only a prompt is shown. The player and overlays are not composed.
            if (channel == null) {
                Text(
                    text = "Select a channel to preview",
                    color = Color(0xFFB8C6D8),
                    fontSize = 16.sp
                )
            } else {
                if (showPlayer) {
                    // factory builds the PlayerView once, and update sets the player again on
                    // recomposition, so a new Player instance is attached to the same view. Its
                    // own controller is off because this box handles the keys.
                    AndroidView(
                        factory = { context ->
                            PlayerView(context).apply {
                                useController = false
                                this.player = player
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            view.player = player
                        }
                    )
                }
                when {
                    // An error message wins over the loading overlay. Either one is drawn after
                    // the player, so it sits on top of the video.
                    errorMessage != null -> {
                        TelevisionFullScreenErrorOverlay(
                            message = errorMessage
                        )
                    }

                    showLoadingOverlay -> {
                        TelevisionFullScreenLoadingOverlay()
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .align(Alignment.CenterHorizontally)
                .background(Color(0x3D161E28), RoundedCornerShape(18.dp))
                .border(
                    width = if (isEpgActionFocused) 2.dp else 1.dp,
                    color = epgBorderColor,
                    shape = RoundedCornerShape(18.dp)
                )
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            Column {
                Text(
                    text = channel?.title ?: "Television",
                    color = Color.White,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                if (!sourceChannelNumber.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = "#$sourceChannelNumber",
                        color = Color(0xFF9EB0C6),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = source?.group ?: channel?.group ?: "Preview",
                    color = Color(0xFF9EB0C6),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(14.dp))
                val currentProgram = epg?.current
                val nextProgram = epg?.next

                // "Loading EPG..." appears only when there is nothing to show yet. A known current
                // or next programme is shown even while loading. "EPG not available" needs a
                // channel. With no channel and no loading, nothing is drawn here.
                when {
                    isEpgLoading && currentProgram == null && nextProgram == null -> {
                        Text(
                            text = "Loading EPG...",
                            color = Color(0xFFB8C6D8),
                            fontSize = 13.sp
                        )
                    }

                    currentProgram != null || nextProgram != null -> {
                        currentProgram?.let { program ->
                            Text(
                                text = "Now • ${formatTimeRange(program.startMillis, program.stopMillis)}",
                                color = Color(0xFF7DD3FC),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = program.title,
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                            // A blank description is treated as missing, so no gap is left for it.
                            val description = program.description?.takeIf { it.isNotBlank() }
                            if (description != null) {
                                Spacer(modifier = Modifier.height(6.dp))
                                Text(
                                    text = description,
                                    color = Color(0xFFDCE5F0),
                                    fontSize = 13.sp,
                                    lineHeight = 18.sp,
                                    maxLines = 4,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                        nextProgram?.let { program ->
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = "Next • ${formatTimeRange(program.startMillis, program.stopMillis)}",
                                color = Color(0xFF9EB0C6),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = program.title,
                                color = Color.White.copy(alpha = 0.92f),
                                fontSize = 14.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }

                    channel != null -> {
                        Text(
                            text = "EPG not available",
                            color = Color(0xFFB8C6D8),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))
                // Guide button. Up returns to the video box, and Left goes to the channels. Right
                // and Down are not consumed, so normal focus search handles them.
                Box(
                    modifier = Modifier
                        .focusRequester(epgActionRequester)
                        .playTickOnFocus()
                        .background(
                            if (isEpgActionFocused) Color.White else Color(0x1F7DD3FC),
                            RoundedCornerShape(12.dp)
                        )
                        .border(
                            2.dp,
                            if (isEpgActionFocused) Color.White else Color(0x337DD3FC),
                            RoundedCornerShape(12.dp)
                        )
                        .padding(horizontal = 14.dp, vertical = 10.dp)
                        .onFocusChanged {
                            isEpgActionFocused = it.isFocused
                            onEpgActionFocused(it.isFocused)
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else {
                                when (event.key) {
                                    Key.DirectionUp -> {
                                        focusRequester.requestFocus()
                                        true
                                    }

                                    Key.DirectionLeft -> {
                                        onLeftToChannels()
                                        true
                                    }

                                    // onOpenGuide is called even when the schedule is empty. Only
                                    // the label below reflects that case.
                                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                                        onOpenGuide()
                                        true
                                    }

                                    else -> false
                                }
                            }
                        }
                        .focusable()
                ) {
                    // A null epg or null schedule counts as empty.
                    Text(
                        text = if ((epg?.schedule ?: emptyList()).isEmpty()) "Guide unavailable" else "Open full guide",
                        color = if (isEpgActionFocused) Color(0xFF182338) else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * One source inside an expanded channel: a main row, plus a separate star button for favourites to
 * its right. Up and Down on both go to callbacks, so the caller moves focus between rows.
 */
@Composable
fun TelevisionSourceRow(
    modifier: Modifier,
    source: TelevisionChannelSource,
    currentProgram: String?,
    isLoading: Boolean,
    isSelected: Boolean,
    isFavourite: Boolean,
    focusRequester: FocusRequester,
    rightFocusRequester: FocusRequester,
    onFocused: () -> Unit,
    onPlay: () -> Unit,
    onLongPress: () -> Unit,
    onLeftToChannels: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // Press state is keyed on sourceKey, as in the channel row, so a different source in this slot
    // starts with no held press state.
    var isPressed by remember(source.sourceKey) { mutableStateOf(false) }
    var longPressTriggered by remember(source.sourceKey) { mutableStateOf(false) }
    var pressJob by remember(source.sourceKey) { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val shape = RoundedCornerShape(12.dp)
    // The star's requester is tied to this source. The main row's Right key and focusProperties
    // both point at it.
    val favouriteRequester = remember(source.sourceKey) { FocusRequester() }
    var isStarFocused by remember { mutableStateOf(false) }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .defaultMinSize(minHeight = 46.dp)
                .focusRequester(focusRequester)
                .playTickOnFocus()
                .focusProperties { right = favouriteRequester }
                .background(Color(if (isFocused) 0xFF4A5666 else 0xFF1B2129), shape)
                .border(
                    1.dp,
                    when {
                        isFocused -> Color.White
                        isSelected -> Color(0xFF7DD3FC)
                        else -> Color.Transparent
                    },
                    shape
                )
                .padding(horizontal = 8.dp, vertical = 3.dp)
                .onFocusChanged {
                    isFocused = it.isFocused
                    if (it.isFocused) {
                        onFocused()
                    }
                }
                .onPreviewKeyEvent { event ->
                    when (event.key) {
                        // Same press timing as the channel row. Auto-repeated KeyDown events are
                        // ignored while the timer runs. A key up after the long press has fired
                        // only resets state. A key up before it cancels the timer and plays.
                        Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                            if (event.type == KeyEventType.KeyDown) {
                                // Holding the select key turns the press into a long press
                                if (pressJob?.isActive != true) {
                                    longPressTriggered = false
                                    isPressed = true
                                    pressJob = scope.launch {
                                        delay(ViewConfiguration.getLongPressTimeout().toLong())
                                        if (isPressed) {
                                            longPressTriggered = true
                                            isPressed = false
                                            onLongPress()
                                        }
                                    }
                                }
                            } else if (longPressTriggered) {
                                longPressTriggered = false
                                isPressed = false
                                pressJob?.cancel()
                                pressJob = null
                            } else {
                                isPressed = false
                                pressJob?.cancel()
                                pressJob = null
                                onPlay()
                            }
                            true
                        }

                        Key.DirectionRight -> {
                            if (event.type == KeyEventType.KeyDown) {
                                favouriteRequester.requestFocus()
                            }
                            true
                        }

                        Key.DirectionLeft -> {
                            if (event.type == KeyEventType.KeyDown) {
                                onLeftToChannels()
                            }
                            true
                        }

                        // Unlike the channel row, Up and Down are always consumed here and handed
                        // to callbacks, so normal focus search never moves vertically from a
                        // source row.
                        Key.DirectionUp -> {
                            if (event.type == KeyEventType.KeyDown) {
                                onUp()
                            }
                            true
                        }

                        Key.DirectionDown -> {
                            if (event.type == KeyEventType.KeyDown) {
                                onDown()
                            }
                            true
                        }

                        else -> false
                    }
                }
                .focusable(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The dot turns accent-coloured for the selected source.
            Box(
                modifier = Modifier
                    .size(9.dp)
                    .background(
                        if (isSelected) Color(0xFF7DD3FC) else Color(0xFF617287),
                        CircleShape
                    )
            )

            Spacer(modifier = Modifier.width(5.dp))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = source.title,
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // null rather than an empty string, so the line below can be skipped when there is
                // neither a channel number nor a programme.
                val subtitle = when {
                    !currentProgram.isNullOrBlank() -> currentProgram
                    isLoading -> "Loading program guide..."
                    else -> null
                }
                val sourceChannelNumber = source.tvgChNo
                    ?.takeIf { it.isNotBlank() }
                // Shown if either part exists. For example, tvgChNo "7" with no guide data gives
                // just "#7", and a blank tvgChNo is dropped.
                if (subtitle != null || sourceChannelNumber != null) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        sourceChannelNumber?.let {
                            Text(
                                text = "#$it",
                                color = Color(0xFF9EB0C6),
                                fontSize = 9.sp,
                                maxLines = 1
                            )
                        }
                        subtitle?.let {
                            Text(
                                text = it,
                                color = if (!currentProgram.isNullOrBlank()) {
                                    Color(0xFFDCE5F0)
                                } else {
                                    Color(0xFF91A1B5)
                                },
                                fontSize = 8.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
        }

        // Star button for favourites. Select runs onLongPress, the same callback as holding select
        // on the row.
        Box(
            modifier = Modifier
                .size(36.dp)
                .focusRequester(favouriteRequester)
                .playTickOnFocus()
                .focusProperties {
                    // These mirror the key handler below, for focus moves the framework starts
                    // itself.
                    left = focusRequester
                    right = rightFocusRequester
                }
                .onFocusChanged { isStarFocused = it.isFocused }
                .onPreviewKeyEvent { event ->
                    when (event.key) {
                        Key.DirectionLeft -> {
                            if (event.type == KeyEventType.KeyDown) {
                                focusRequester.requestFocus()
                            }
                            true
                        }

                        Key.DirectionRight -> {
                            if (event.type == KeyEventType.KeyDown) {
                                rightFocusRequester.requestFocus()
                            }
                            true
                        }

                        Key.DirectionUp -> {
                            if (event.type == KeyEventType.KeyDown) {
                                onUp()
                            }
                            true
                        }

                        Key.DirectionDown -> {
                            if (event.type == KeyEventType.KeyDown) {
                                onDown()
                            }
                            true
                        }

                        Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                            // Fires on key up, so one press calls onLongPress once even if KeyDown
                            // repeats while the key is held.
                            if (event.type == KeyEventType.KeyUp) {
                                onLongPress()
                            }
                            true
                        }

                        else -> false
                    }
                }
                .focusable()
                .background(
                    color = when {
                        // Focus and favourite are combined. A focused favourite gets a gold tint
                        // and a gold border. A focused non-favourite gets grey with a white
                        // border. An unfocused favourite gets a dim gold border.
                        isStarFocused && isFavourite -> Color(0xFFFFC857).copy(alpha = 0.18f)
                        isStarFocused -> Color(0xFF2A3340)
                        isFavourite -> Color(0xFF1A1F26)
                        else -> Color.Transparent
                    },
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = if (isStarFocused) 1.5.dp else 1.dp,
                    color = when {
                        isStarFocused && isFavourite -> Color(0xFFFFC857)
                        isStarFocused -> Color.White
                        isFavourite -> Color(0xFFFFC857).copy(alpha = 0.5f)
                        else -> Color.Transparent
                    },
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_favorite_outline),
                contentDescription = if (isFavourite) "Remove from favourites" else "Add to favourites",
                modifier = Modifier.size(14.dp),
                colorFilter = ColorFilter.tint(
                    when {
                        // The icon is gold whenever the source is a favourite, even while focused.
                        // It is white only for a focused non-favourite.
                        isFavourite -> Color(0xFFFFC857)
                        isStarFocused -> Color.White
                        else -> Color(0xFF617287)
                    }
                )
            )
        }
    }
}

/** Covers the preview with the playback error message. */
@Composable
fun TelevisionFullScreenErrorOverlay(message: String) {
    // The heavy dim keeps white error text readable over any frame still in the player.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.72f)).padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = message, color = Color.White, fontSize = 15.sp, textAlign = TextAlign.Center)
    }
}

/** Covers the preview while the stream is loading. */
@Composable
fun TelevisionFullScreenLoadingOverlay() {
    // The lighter dim than the error overlay lets the video stay partly visible behind the
    // spinner.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.45f)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(modifier = Modifier.size(44.dp), color = Color.White, strokeWidth = 3.dp)
    }
}
