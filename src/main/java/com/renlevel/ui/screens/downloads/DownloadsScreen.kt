/*
 * Shows a TV screen of movie downloads, split into an in-progress tab (in progress, paused,
 * failed) and a completed tab, with a storage footer below the list. DownloadsScreen collects the
 * repository's downloads flow and the saved location URI, filters the list by status, and gives
 * every section one shared list of FocusRequesters plus an offset, so each visible card gets its
 * own requester. Cards only report intents upward. Pause and resume go straight to the repository,
 * while cancel and remove first set pending state that opens a ConfirmActionDialog. Only
 * confirming launches the repository call. Focusing a tab selects it and scrolls the list back to
 * the top.
 */
package com.renlevel.ui.screens.downloads

import android.net.Uri
import android.os.Environment
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.data.downloads.MovieDownloadRepository
import com.renlevel.data.downloads.MovieDownloadStatus
import com.renlevel.data.downloads.formatStorageBytes
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.screens.moviedetails.MdPillButton
import com.renlevel.ui.util.ImageUrl
import java.io.File
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope

private val screenBackgroundColor = Color(0xFF20262F)
private val panelBorderColor = Color(0xFF2B313D)
private val cardBorderColor = Color(0xFF313846)
private val mutedTextColor = Color(0xFFAAB5C4)
private const val tabIndexDefault = 0

/**
 * Top-level downloads screen. The caller supplies navigation back, offline playback of a chosen
 * item and the location picker. Download state comes from the Koin-provided repository, not from
 * parameters.
 */
@Composable
fun DownloadsScreen(
    onBack: () -> Unit,
    onLaunchPlayer: (MovieDownloadItem) -> Unit,
    onSetDownloadLocation: () -> Unit,
) {
    val context = LocalContext.current
    // Built on the application context and remembered per context, so recomposition does not
    // create a new prefs object.
    val prefs = remember(context) { AppPrefs(context.applicationContext) }
    val scope = currentKoinScope()
    // The repository is looked up once per Koin scope; the same instance serves the collected
    // flow, storage queries and every pause, resume, cancel and remove call below.
    val downloadRepository = remember(scope) { scope.get<MovieDownloadRepository>() }
    val downloads by downloadRepository.downloads.collectAsState()
    // Starts as an empty string until the prefs flow emits, so the first frames show the default
    // location computed below.
    val downloadLocationUri by prefs.downloadLocationUriFlow.collectAsState(initial = "")
    val coroutineScope = rememberCoroutineScope()

    // At most one cancel and one remove confirmation can be pending; a non-null value opens the
    // matching dialog and disables the screen's back handler.
    var pendingCancelItem by remember { mutableStateOf<MovieDownloadItem?>(null) }
    var pendingRemoveItem by remember { mutableStateOf<MovieDownloadItem?>(null) }
    var activeTab by remember { mutableStateOf(DownloadsTab.IN_PROGRESS) }

    // Each status bucket is recomputed only when the collected downloads list changes, not on tab
    // switches or dialog state changes.
    val activeItems = remember(downloads) { downloads.filter { it.status == MovieDownloadStatus.IN_PROGRESS } }
    val pausedItems = remember(downloads) { downloads.filter { it.status == MovieDownloadStatus.PAUSED } }
    val completedItems = remember(downloads) { downloads.filter { it.status == MovieDownloadStatus.COMPLETED } }
    val failedItems = remember(downloads) { downloads.filter { it.status == MovieDownloadStatus.FAILED } }
    // Counts the cards the current tab can show. For example, with 2 downloading, 1 paused and 1
    // failed, the in-progress tab needs 4 requesters, while the completed tab needs one per
    // completed item.
    val activeSectionSize = if (activeTab == DownloadsTab.IN_PROGRESS) {
        activeItems.size + pausedItems.size + failedItems.size
    } else {
        completedItems.size
    }
    val tabHeaderFocusRequester = remember { FocusRequester() }
    val tabContentFocusRequester = remember { FocusRequester() }
    val backButtonFocusRequester = remember { FocusRequester() }
    val setLocationButtonFocusRequester = remember { FocusRequester() }
    // A fresh list is built whenever that count changes, so the card indices used by the sections
    // below always fall inside it.
    val downloadCardFocusRequesters = remember(activeSectionSize) {
        List(activeSectionSize) { FocusRequester() }
    }
    val scrollState = rememberScrollState()

    // A blank or null saved URI falls back to the app-specific Movies directory. If external
    // storage is unavailable, getExternalFilesDir returns null and the path falls back further to
    // a downloads folder under internal files.
    val resolvedDownloadLocation = remember(context, downloadLocationUri) {
        downloadLocationUri.orEmpty().ifBlank {
            context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath
                ?: File(context.filesDir, "downloads").absolutePath
        }
    }
    // Keyed on downloads as well as the path, so free space is queried again after any download
    // progresses, finishes or is removed.
    val availableStorage = remember(resolvedDownloadLocation, downloads) {
        downloadRepository.getStorageInfo(resolvedDownloadLocation)
    }

    // Back leaves the screen only while no confirmation is pending, so a back press during a
    // dialog is not consumed here.
    BackHandler(enabled = pendingCancelItem == null && pendingRemoveItem == null, onBack = onBack)
    // Puts initial focus on the first tab once. requestFocus throws if the requester is not yet
    // attached, hence the runCatching.
    LaunchedEffect(Unit) {
        runCatching { tabHeaderFocusRequester.requestFocus() }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(screenBackgroundColor)
            .onPreviewKeyEvent { false }
            .padding(horizontal = 26.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(22.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The Back button links right to Set location and down to the first tab, so D-pad
            // movement out of the top row is fixed rather than left to geometry.
            Button(
                onClick = onBack,
                modifier = Modifier
                    .focusRequester(backButtonFocusRequester)
                    .focusProperties {
                        right = setLocationButtonFocusRequester
                        down = tabHeaderFocusRequester
                    }
                    .playTickOnFocus(),
                scale = ButtonDefaults.scale(focusedScale = 1.03f),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF3E4B5D),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338),
                ),
            ) {
                Text("Back")
            }
            // Mirrors the Back button's links: left returns to Back, and down also lands on the
            // first tab.
            Button(
                onClick = onSetDownloadLocation,
                modifier = Modifier
                    .focusRequester(setLocationButtonFocusRequester)
                    .focusProperties {
                        left = backButtonFocusRequester
                        down = tabHeaderFocusRequester
                    }
                    .playTickOnFocus(),
                scale = ButtonDefaults.scale(focusedScale = 1.03f),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF3E4B5D),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF182338),
                ),
            ) {
                Text("Set location")
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Switching tabs resets the scroll position to the top, since the two tabs show different
        // lists in the same scroll container.
        DownloadsTabRow(
            activeTab = activeTab,
            tabHeaderFocusRequester = tabHeaderFocusRequester,
            tabContentFocusRequester = tabContentFocusRequester,
            onTabSelected = { tab ->
                activeTab = tab
                coroutineScope.launch { scrollState.scrollTo(0) }
            },
        )
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) lets this scrolling list take all height between the tab row and the footer;
        // focusGroup keeps card focus traversal grouped inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
                .focusGroup(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // With no downloads at all, both tabs show the default empty message rather than a
            // tab-specific one.
            if (downloads.isEmpty()) {
                EmptyDownloadsState()
            } else if (activeTab == DownloadsTab.IN_PROGRESS) {
                // The in-progress tab covers three statuses, so it counts as empty only when all
                // three buckets are empty.
                if (activeItems.isEmpty() && pausedItems.isEmpty() && failedItems.isEmpty()) {
                    EmptyDownloadsState(
                        title = "No active downloads",
                        message = "Downloads in progress, paused, or failed will appear here.",
                    )
                } else {
                    // Pause is the only action wired for active cards; their resume callback does
                    // nothing.
                    DownloadsSection(
                        title = "In progress",
                        items = activeItems,
                        cardFocusRequesters = downloadCardFocusRequesters,
                        focusOffset = 0,
                        onPlayOffline = onLaunchPlayer,
                        onPause = { item -> coroutineScope.launch { downloadRepository.pauseDownload(item.id) } },
                        onResume = { },
                        onCancel = { pendingCancelItem = it },
                        onRemove = { pendingRemoveItem = it },
                    )
                    // Paused cards take requesters right after the active ones, so with 2 active
                    // items the first paused card uses index 2.
                    DownloadsSection(
                        title = "Paused",
                        items = pausedItems,
                        cardFocusRequesters = downloadCardFocusRequesters,
                        focusOffset = activeItems.size,
                        onPlayOffline = onLaunchPlayer,
                        onPause = { },
                        onResume = { item -> coroutineScope.launch { downloadRepository.resumeDownload(item.id) } },
                        onCancel = { pendingCancelItem = it },
                        onRemove = { pendingRemoveItem = it },
                    )
                    // Failed cards start after active and paused cards. Resume retries through
                    // resumeDownload, and cancel is not wired, so only removal asks for
                    // confirmation.
                    DownloadsSection(
                        title = "Failed",
                        items = failedItems,
                        cardFocusRequesters = downloadCardFocusRequesters,
                        focusOffset = activeItems.size + pausedItems.size,
                        onPlayOffline = onLaunchPlayer,
                        onPause = { },
                        onResume = { item -> coroutineScope.launch { downloadRepository.resumeDownload(item.id) } },
                        onCancel = { },
                        onRemove = { pendingRemoveItem = it },
                    )
                }
            } else {
                if (completedItems.isEmpty()) {
                    EmptyDownloadsState(
                        title = "No downloaded files",
                        message = "Completed movie downloads will appear here for offline playback.",
                    )
                } else {
                    // The completed tab's requester list is sized to completedItems alone, so its
                    // offset starts at 0.
                    DownloadsSection(
                        title = "Downloaded",
                        items = completedItems,
                        cardFocusRequesters = downloadCardFocusRequesters,
                        focusOffset = 0,
                        onPlayOffline = onLaunchPlayer,
                        onPause = { },
                        onResume = { },
                        onCancel = { },
                        onRemove = { pendingRemoveItem = it },
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        DownloadStorageFooter(
            locationPath = resolvedDownloadLocation,
            availableBytes = availableStorage.availableBytes,
            isAvailable = availableStorage.isAvailable,
        )
    }

    // Confirming launches the cancel in the composition's coroutine scope and clears the pending
    // item at once, so the dialog closes without waiting for the repository call to finish.
    pendingCancelItem?.let { item ->
        ConfirmActionDialog(
            title = "Cancel download?",
            message = "Are you sure you want to cancel downloading ${item.movieTitle}? Partial files will be deleted.",
            dismissText = "No",
            confirmText = "Cancel download",
            onDismiss = { pendingCancelItem = null },
            onConfirm = {
                coroutineScope.launch {
                    downloadRepository.cancelDownload(item.id)
                }
                pendingCancelItem = null
            },
            onCancel = { pendingCancelItem = null },
        )
    }
    // Same flow as cancel: the dialog closes on confirm while removeDownload runs in the
    // background.
    pendingRemoveItem?.let { item ->
        ConfirmActionDialog(
            title = "Remove file?",
            message = "Are you sure you want to remove ${item.movieTitle}? The downloaded file will be deleted.",
            dismissText = "No",
            confirmText = "Remove",
            onDismiss = { pendingRemoveItem = null },
            onConfirm = {
                coroutineScope.launch {
                    downloadRepository.removeDownload(item.id)
                }
                pendingRemoveItem = null
            },
            onCancel = { pendingRemoveItem = null },
        )
    }
}

/**
 * Footer that shows free space and the resolved download path. The values come from the
 * repository's storage info for that path.
 */
@Composable
private fun DownloadStorageFooter(
    locationPath: String,
    availableBytes: Long,
    isAvailable: Boolean,
) {
    // Three cases: unavailable storage gets its own message, a negative byte count while available
    // reads as managed by provider, and zero or more is formatted with formatStorageBytes.
    val availableText = if (isAvailable) {
        if (availableBytes >= 0L) {
            "Available space: ${formatStorageBytes(availableBytes)}"
        } else {
            "Available space: managed by provider"
        }
    } else {
        "Available space unavailable"
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(panelBorderColor, RoundedCornerShape(18.dp))
            .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(18.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = availableText,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Long paths are cut to one line with an ellipsis so the footer keeps a fixed height.
            Text(
                text = locationPath,
                color = mutedTextColor,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Placeholder panel shown when a tab has nothing to list. The defaults cover the case of no
 * downloads at all, and callers pass tab-specific text otherwise.
 */
@Composable
private fun EmptyDownloadsState(
    title: String = "No downloads yet",
    message: String = "Start a movie download from Movie Details to see progress here.",
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 240.dp)
            .background(panelBorderColor, RoundedCornerShape(20.dp))
            .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(20.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = message,
                color = mutedTextColor,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun DownloadsTabRow(
    activeTab: DownloadsTab,
    tabHeaderFocusRequester: FocusRequester,
    tabContentFocusRequester: FocusRequester,
    onTabSelected: (DownloadsTab) -> Unit,
) {
    // Tabs appear in the enum's declaration order, and the selected index is looked up from that
    // same list.
    val tabs = DownloadsTab.entries.toList()
    // Tracks whether any tab in the row holds focus; while it does, every label is drawn in white
    // instead of only the selected one.
    var rowHasFocus by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .focusGroup()
            .onFocusChanged { rowHasFocus = it.hasFocus },
        horizontalArrangement = Arrangement.Center,
    ) {
        Box(
            modifier = Modifier
                .background(Color(0x66161E28), RoundedCornerShape(999.dp))
                .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(999.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp),
        ) {
            // coerceAtLeast(0) keeps a valid index even if indexOf ever returns -1.
            TabRow(selectedTabIndex = tabs.indexOf(activeTab).coerceAtLeast(0)) {
                tabs.forEachIndexed { index, tab ->
                    val tabFocusRequester = if (index == 0) tabHeaderFocusRequester else tabContentFocusRequester
                    Tab(
                        selected = tab == activeTab,
                        onFocus = { onTabSelected(tab) },
                        modifier = Modifier.focusRequester(tabFocusRequester),
                    ) {
                        Text(
                            text = tab.label,
                            color = if (tab == activeTab || rowHasFocus) Color.White else mutedTextColor,
                            fontSize = 14.sp,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders a titled group of download cards. Each card gets the shared requester at focusOffset
 * plus its index within this section.
 */
@Composable
private fun DownloadsSection(
    title: String,
    items: List<MovieDownloadItem>,
    cardFocusRequesters: List<FocusRequester>,
    focusOffset: Int,
    onPlayOffline: (MovieDownloadItem) -> Unit,
    onPause: (MovieDownloadItem) -> Unit,
    onResume: (MovieDownloadItem) -> Unit,
    onCancel: (MovieDownloadItem) -> Unit,
    onRemove: (MovieDownloadItem) -> Unit,
) {
    // An empty section draws nothing, not even its title, so the in-progress tab hides buckets
    // with no items.
    if (items.isEmpty()) return
    Text(
        text = title,
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // getOrNull returns null instead of throwing when the computed index falls outside the
        // shared list; the card then uses its own requester.
        items.forEachIndexed { index, item ->
            DownloadCard(
                item = item,
                focusRequester = cardFocusRequesters.getOrNull(focusOffset + index),
                onPlayOffline = onPlayOffline,
                onPause = onPause,
                onResume = onResume,
                onCancel = onCancel,
                onRemove = onRemove,
            )
        }
    }
}

/**
 * One download row: a thumbnail, the title and source, a status line, and up to two action buttons
 * whose labels and callbacks depend on the item's status.
 */
@Composable
private fun DownloadCard(
    item: MovieDownloadItem,
    focusRequester: FocusRequester?,
    onPlayOffline: (MovieDownloadItem) -> Unit,
    onPause: (MovieDownloadItem) -> Unit,
    onResume: (MovieDownloadItem) -> Unit,
    onCancel: (MovieDownloadItem) -> Unit,
    onRemove: (MovieDownloadItem) -> Unit,
) {
    // Without a shared requester, a local one is used so the primary button's modifier chain stays
    // the same either way.
    val cardFocusRequester = focusRequester ?: FocusRequester()
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(cardBorderColor, RoundedCornerShape(20.dp))
            .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(20.dp))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .width(60.dp)
                .height(90.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFF20262F)),
            contentAlignment = Alignment.Center,
        ) {
            val posterUrl = remember(item.posterUrl) { ImageUrl.normalizeUrl(item.posterUrl) }
            // A local video URI is built only for completed items with a non-blank path, and it
            // serves only as the thumbnail fallback.
            val localVideoUri = remember(item.status, item.localPath) {
                if (item.status == MovieDownloadStatus.COMPLETED && item.localPath.isNotBlank()) {
                    toLocalMediaUri(item.localPath)
                } else {
                    null
                }
            }
            // Prefer the poster; fall back to a frame of the downloaded video.
            val imageModel = remember(posterUrl, localVideoUri) { posterUrl ?: localVideoUri }
            if (!imageModel.isNullOrBlank()) {
                // When there is no poster, Coil is asked to decode a frame 1000 ms into the local
                // video; the request is rebuilt only when the model or poster changes.
                val request = remember(imageModel, posterUrl) {
                    val builder = ImageRequest.Builder(context).data(imageModel)
                    if (posterUrl.isNullOrBlank()) {
                        builder.videoFrameMillis(1000L)
                    }
                    builder.crossfade(true).build()
                }
                AsyncImage(
                    model = request,
                    contentDescription = item.movieTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Shown when neither a poster URL nor a local video is available.
                Text(
                    text = "No Image",
                    color = mutedTextColor,
                    fontSize = 10.sp,
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = item.movieTitle,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = "Source ${item.sourceNumber} \u2022 ${item.sourceName}",
                color = mutedTextColor,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Builds the status line. For example, 25% with 512 MiB of 2 GiB downloaded gives
            // "Downloading 25% • 512 MB / 2.0 GB".
            val statusText = when (item.status) {
                MovieDownloadStatus.IN_PROGRESS -> buildString {
                    append("Downloading ")
                    append(item.progressPercent)
                    append("% \u2022 ")
                    append(formatByteSize(item.bytesDownloaded))
                    // A total of zero or less means the size is unknown, so only the downloaded
                    // amount is shown.
                    if (item.totalBytes > 0L) {
                        append(" / ")
                        append(formatByteSize(item.totalBytes))
                    }
                }
                MovieDownloadStatus.PAUSED -> buildString {
                    append("Paused \u2022 ")
                    append(formatByteSize(item.bytesDownloaded))
                    if (item.totalBytes > 0L) {
                        append(" / ")
                        append(formatByteSize(item.totalBytes))
                    }
                }
                MovieDownloadStatus.COMPLETED -> "Saved to ${item.localPath}"
                // A failed item shows its stored error message, or a generic line when there is
                // none.
                MovieDownloadStatus.FAILED -> item.errorMessage ?: "Download failed"
            }
            Text(
                text = statusText,
                color = Color(0xFFDDE6F1),
                fontSize = 12.sp,
                maxLines = if (item.status == MovieDownloadStatus.COMPLETED) 2 else 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only completed items marked playable offline get the wider Play offline button, and
            // it takes the card's requester so focus can land on it.
            if (item.status == MovieDownloadStatus.COMPLETED && item.isPlayableOffline) {
                MdPillButton(
                    Modifier
                        .width(124.dp)
                        .height(38.dp)
                        .focusRequester(cardFocusRequester),
                    false,
                    "Play offline",
                    { onPlayOffline(item) },
                )
            } else {
                // A completed item that is not playable offline shows Saved, and its click does
                // nothing.
                val primaryLabel = when (item.status) {
                    MovieDownloadStatus.IN_PROGRESS -> "Pause"
                    MovieDownloadStatus.PAUSED, MovieDownloadStatus.FAILED -> "Resume"
                    MovieDownloadStatus.COMPLETED -> "Saved"
                }
                // The primary button always carries the card's requester, so moving focus to a
                // card lands on this button.
                MdPillButton(
                    Modifier
                        .width(96.dp)
                        .height(38.dp)
                        .focusRequester(cardFocusRequester)
                        .focusProperties { canFocus = true },
                    false,
                    primaryLabel,
                    {
                        when (item.status) {
                            MovieDownloadStatus.IN_PROGRESS -> onPause(item)
                            MovieDownloadStatus.PAUSED, MovieDownloadStatus.FAILED -> onResume(item)
                            MovieDownloadStatus.COMPLETED -> Unit
                        }
                    },
                )
            }
            // In-progress and paused items can be cancelled; completed and failed items can only
            // be removed.
            val secondaryLabel = when (item.status) {
                MovieDownloadStatus.IN_PROGRESS, MovieDownloadStatus.PAUSED -> "Cancel"
                MovieDownloadStatus.COMPLETED, MovieDownloadStatus.FAILED -> "Remove"
            }
            // Completed items always map to Remove, so this test passes for every status. The
            // button has no requester and is reached by moving right from the primary button.
            if (item.status != MovieDownloadStatus.COMPLETED || secondaryLabel == "Remove") {
                MdPillButton(
                    Modifier
                        .width(96.dp)
                        .height(38.dp),
                    false,
                    secondaryLabel,
                    {
                        when (item.status) {
                            MovieDownloadStatus.IN_PROGRESS, MovieDownloadStatus.PAUSED -> onCancel(item)
                            MovieDownloadStatus.COMPLETED, MovieDownloadStatus.FAILED -> onRemove(item)
                        }
                    },
                )
            }
        }
    }
}

/**
 * Formats bytes in binary units for card status lines. Values of 1 GiB or more show one decimal in
 * GB, and smaller values are rounded to whole MB. For example, 1.5 GiB gives "1.5 GB" and 300 MiB
 * gives "300 MB". Negative input is clamped to 0 and reads "0 MB". String.format uses the default
 * locale, so the decimal separator can vary.
 */
private fun formatByteSize(bytes: Long): String {
    val clamped = bytes.coerceAtLeast(0L)
    val gigabytes = clamped.toDouble() / (1024.0 * 1024.0 * 1024.0)
    return if (gigabytes >= 1.0) {
        String.format("%.1f GB", gigabytes)
    } else {
        val megabytes = clamped.toDouble() / (1024.0 * 1024.0)
        String.format("%.0f MB", megabytes)
    }
}

// Keeps paths that already carry a scheme; plain file paths become file:// URIs.
private fun toLocalMediaUri(path: String): String {
    // A parse failure is treated like a missing scheme and falls through to the plain-file branch.
    val uri = runCatching { Uri.parse(path) }.getOrNull()
    if (uri != null) {
        val scheme = uri.scheme
        if (!scheme.isNullOrBlank()) {
            return uri.toString()
        }
    }
    return Uri.fromFile(File(path)).toString()
}
