package com.renlevel.ui.screens.player

import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.tv.material3.Text
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.BufferProfile
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.viewModels.NextEpisodeViewModel
import java.io.File
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// Part of the ExoPlayer screen composable: it gathers the injected repositories and
// preference flows, builds the player and its playback state holders, and wires the
// effects, overlays and dialogs that drive playback.
@Composable
fun ExoPlayerScreen(
    urls: List<String>,
    initialSourceIndex: Int,
    initialPositionMs: Long,
    title: String,
    modifier: Modifier = Modifier,
    headers: Map<String, String>,
    watchlistItem: ContinueWatchItem?,
    startQueueIndex: Int,
    relatedContent: List<PlayerQueueEntry>,
    movieContext: MoviePlaybackMetadataContext?,
    onAutoQualityEvent: (PlayerAutoQualityEvent) -> Unit = {},
    onExit: (Long) -> Unit
) {
    val context = LocalContext.current
    val appContext = remember(context) { context.applicationContext }
    val activity = remember(context) { context.findActivity() }
    val appPrefs = koinInject<AppPrefs>()
    val openSubtitlesRepository = koinInject<OpenSubtitlesRepository>()
    val continueWatchingRepository = koinInject<ContinueWatchingRepository>()
    val moviesRepository = koinInject<MoviesRepository>()
    val trackPreferencesStore = koinInject<TrackPreferencesStore>()
    val okHttpClient = koinInject<OkHttpClient>()
    val appEventLogger = koinInject<AppEventLogger>()
    val openedSubtitleCacheFiles = remember(movieContext) { mutableSetOf<File>() }
    val authCredentials by appPrefs.authCredentialsFlow.collectAsState(initial = null)
    val appLanguage by appPrefs.languageFlow.collectAsState(initial = AppLanguage.HINDI)
    val autoPlayNextEpisode by appPrefs.autoPlayNextEpisodeEnabledFlow.collectAsState(initial = true)
    val subtitlesEnabledPref by appPrefs.subtitlesEnabledFlow.collectAsState(initial = false)
    val forceStereoOutput by appPrefs.forceStereoOutputFlow.collectAsState(initial = false)
    val playbackRatePref by appPrefs.playbackRateFlow.collectAsState(initial = 1f)
    val bufferProfilePref by appPrefs.bufferProfileFlow.collectAsState(initial = BufferProfile.BALANCED)
    val seekIncrementPref by appPrefs.seekIncrementFlow.collectAsState(initial = 10_000L)
    appPrefs.audioLanguageFlow.collectAsState(initial = "en")

    val availablePassthroughOptions = remember(appContext) {
        // "Disabled" is prepended, so the list is never empty and index 0 means off.
        listOf(PassthroughOption("Disabled", emptySet())) + appContext.passthroughOptions()
    }
    // Index 0 is always the added "Disabled" entry, so size > 2 needs at least two device options.
    // Disabled plus one device option gives size 2, which is false.
    val hasPassthroughCaps = remember(availablePassthroughOptions) { availablePassthroughOptions.size > 2 }
    // Until the stored preference arrives, passthrough defaults to on exactly when the device
    // offers enough options.
    val audioPassthroughEnabled by appPrefs.audioPassthroughEnabledFlow.collectAsState(
        initial = hasPassthroughCaps
    )
    val coroutineScope = rememberCoroutineScope()
    val nextEpisodeViewModel: NextEpisodeViewModel = koinViewModel()
    val showNextEpisodeOverlay by nextEpisodeViewModel.showOverlay.collectAsState()
    val nextEpisodeCountdown by nextEpisodeViewModel.countdownSeconds.collectAsState()

    // The queue exists only while autoplay is on, and entries with blank URLs are dropped.
    // Toggling autoplay changes allQueueUrls and so rebuilds the player.
    val queueEntries = remember(relatedContent, autoPlayNextEpisode) {
        if (autoPlayNextEpisode) relatedContent.filter { it.url.isNotBlank() } else emptyList()
    }
    val initialQueueIndex = remember(queueEntries, startQueueIndex) {
        // -1 means there is no queue. Otherwise the start index is clamped: 7 with 3 entries gives
        // 2, and -4 gives 0.
        if (queueEntries.isEmpty()) -1 else startQueueIndex.coerceIn(0, queueEntries.lastIndex)
    }
    // A queue entry's own start position wins over initialPositionMs. Negative positions become 0.
    val initialQueuePosition = remember(initialPositionMs, queueEntries, initialQueueIndex) {
        queueEntries.getOrNull(initialQueueIndex)?.startPositionMs?.coerceAtLeast(0L)
            ?: initialPositionMs.coerceAtLeast(0L)
    }
    var currentQueueIndex by remember(queueEntries, initialQueueIndex) { mutableIntStateOf(initialQueueIndex) }
    var currentTitle by remember(title, queueEntries, initialQueueIndex) {
        // A blank entry title falls back to the screen title.
        mutableStateOf(queueEntries.getOrNull(initialQueueIndex)?.title?.takeIf { it.isNotBlank() } ?: title)
    }
    var currentWatchlistItem by remember(queueEntries, watchlistItem, initialQueueIndex) {
        mutableStateOf(queueEntries.getOrNull(initialQueueIndex)?.watchlistItem ?: watchlistItem)
    }
    val isStandaloneMovieSession = remember(currentWatchlistItem, queueEntries) {
        // A null mediaKind compares unequal to "movie", so this is false without a watchlist item.
        queueEntries.isEmpty() && currentWatchlistItem?.mediaKind.equals("movie", ignoreCase = true)
    }
    val allQueueUrls = remember(urls, queueEntries) {
        // Queue entries were already filtered for blank URLs, so source indices line up with queue
        // indices.
        if (queueEntries.isNotEmpty()) queueEntries.map { it.url }.filter { it.isNotBlank() }
        else urls.filter { it.isNotBlank() }
    }
    var isFourKSource by remember(allQueueUrls) { mutableStateOf(hasFourKLabel(allQueueUrls)) }
    var isPlayerReady by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var hasPlaybackError by remember(allQueueUrls) { mutableStateOf(false) }
    var isPlaying by remember(allQueueUrls) { mutableStateOf(false) }
    // With a queue, the queue index doubles as the source index because allQueueUrls follows queue
    // order.
    var currentSourceIndex by remember {
        mutableIntStateOf(if (initialQueueIndex >= 0) initialQueueIndex else initialSourceIndex.coerceAtLeast(0))
    }
    var resumePositionMs by remember { mutableLongStateOf(initialQueuePosition) }
    var isFirstLoad by remember { mutableStateOf(true) }

    val useAudioPassthrough = remember(audioPassthroughEnabled, availablePassthroughOptions, allQueueUrls, headers) {
        audioPassthroughEnabled && availablePassthroughOptions.size > 2
    }
    val useStereoOutput = remember(forceStereoOutput, allQueueUrls, headers) { forceStereoOutput }
    val selectedBufferProfile = remember(bufferProfilePref, allQueueUrls, headers) { bufferProfilePref }
    val seekIncrementMs = remember(seekIncrementPref, allQueueUrls, headers) { seekIncrementPref }
    // BALANCED acts as automatic: the factory's recommendation for these URLs replaces it. Any
    // other profile is used as chosen.
    val effectiveBufferProfile = remember(selectedBufferProfile, allQueueUrls) {
        val recommendedProfile = OptimizedPlayerFactory.recommendedBufferProfile(allQueueUrls)
        if (selectedBufferProfile == BufferProfile.BALANCED) recommendedProfile else selectedBufferProfile
    }
    val audioOffsetProcessor = remember { AudioOffsetProcessor() }
    // Any change to these keys builds a brand-new player. The DisposableEffect keyed on player
    // releases the old one. audioOffsetProcessor is shared across the players this builds.
    val player = remember(
        allQueueUrls, headers, useAudioPassthrough, useStereoOutput, effectiveBufferProfile, seekIncrementMs,
        isFourKSource
    ) {
        OptimizedPlayerFactory.createPlayer(
            appContext, headers, !isFourKSource, useAudioPassthrough, useStereoOutput, effectiveBufferProfile,
            seekIncrementMs, audioOffsetProcessor
        )
    }

    LaunchedEffect(playbackRatePref) { player.setPlaybackSpeed(playbackRatePref) }

    var playerViewRef by remember { mutableStateOf<PlayerView?>(null) }
    var isSettingsPanelOpen by remember { mutableStateOf(false) }
    var isControlsVisible by remember { mutableStateOf(false) }
    var lastInteractionAtMs by remember { mutableLongStateOf(0L) }
    var seekTargetPositionMs by remember { mutableLongStateOf(0L) }
    var controlsShownAtMs by remember { mutableLongStateOf(0L) }
    var controlsInteractionCounter by remember { mutableIntStateOf(0) }
    val settingsState = remember { PlayerSettingsState() }
    var currentPositionMs by remember { mutableLongStateOf(0L) }
    var durationMs by remember { mutableLongStateOf(0L) }
    var keepScreenOn by remember { mutableStateOf(false) }
    var isScrubbing by remember { mutableStateOf(false) }
    var previewPositionMs by remember { mutableStateOf<Long?>(null) }
    var isOverlayVisible by remember { mutableStateOf(false) }
    var isPausedByUser by remember { mutableStateOf(false) }
    var isBuffering by remember { mutableStateOf(false) }
    var displayedSourceIndex by remember {
        mutableIntStateOf(if (initialQueueIndex >= 0) initialQueueIndex else initialSourceIndex.coerceAtLeast(0))
    }

    // Stored as the enum name so rememberSaveable can keep it. An unknown name falls back to Fit.
    var aspectModeName by rememberSaveable { mutableStateOf(ExoPlayerAspectMode.Fit.name) }
    val aspectMode = runCatching { ExoPlayerAspectMode.valueOf(aspectModeName) }
        .getOrDefault(ExoPlayerAspectMode.Fit)

    LaunchedEffect(aspectMode) { settingsState.updateAspectMode(aspectMode) }

    // Forces the view to re-measure after the aspect mode changes.
    LaunchedEffect(playerViewRef, aspectMode) { playerViewRef?.requestLayout() }

    var availableQualityOptions by remember { mutableStateOf(emptyList<PlayerQualityOption>()) }
    var audioTrackOptions by remember { mutableStateOf(emptyList<PlayerTrackOption>()) }
    var subtitleTrackOptions by remember { mutableStateOf(emptyList<PlayerTrackOption>()) }
    var hasAppliedTrackPreferences by remember { mutableStateOf(false) }
    var hasRestoredPosition by remember { mutableStateOf(false) }
    var pendingAudioLanguage by remember { mutableStateOf<String?>(null) }
    var pendingSubtitleLanguage by remember { mutableStateOf<String?>(null) }
    var lastLoggedQuality by remember { mutableStateOf<String?>(null) }
    var lastLoggedError by remember { mutableStateOf<String?>(null) }
    var selectedAudioTrackId by remember { mutableStateOf<String?>(null) }
    var selectedSubtitleLabel by remember { mutableStateOf<String?>(null) }
    var selectedSubtitleLanguage by remember { mutableStateOf<String?>(null) }
    var selectedSubtitleId by remember { mutableStateOf<Long?>(null) }
    var currentSubtitleText by remember { mutableStateOf<String?>(null) }
    var subtitleCues by remember { mutableStateOf(emptyList<Any>()) }
    var subtitleOffset by remember {
        mutableStateOf(PlayerConstants.subtitleOffsetOptions[PlayerConstants.defaultSubtitleOffsetIndex])
    }

    LaunchedEffect(selectedSubtitleId) {
        if (selectedSubtitleId == null) {
            subtitleCues = emptyList()
            currentSubtitleText = null
        }
    }

    LaunchedEffect(subtitleCues, player) {
        if (subtitleCues.isEmpty()) currentSubtitleText = null
    }

    LaunchedEffect(audioPassthroughEnabled, availablePassthroughOptions) {
        settingsState.updatePassthrough(audioPassthroughEnabled, availablePassthroughOptions)
    }

    LaunchedEffect(forceStereoOutput) { settingsState.updateStereoOutput(forceStereoOutput) }

    LaunchedEffect(subtitlesEnabledPref) {
        settingsState.updateSubtitlesEnabled(subtitlesEnabledPref)
        // Disabling the text track type stops the player from choosing any subtitle track. The
        // local subtitle selection is then cleared to match.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesEnabledPref)
            .build()
        if (!subtitlesEnabledPref) {
            selectedSubtitleLanguage = null
            selectedSubtitleLabel = null
            selectedSubtitleId = null
            subtitleCues = emptyList()
            currentSubtitleText = null
        }
    }

    val sourceLabels = remember(allQueueUrls) {
        allQueueUrls.mapIndexed { index, sourceUrl -> resolveSourceLabel(index, sourceUrl) }
    }
    var currentMediaUrl by remember { mutableStateOf<String?>(null) }
    val failedSourceUrls = remember { mutableSetOf<String>() }

    // Tracks which source the player is currently on.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Null when the item has no local configuration, which leaves the title on the
                // tracked index.
                currentMediaUrl = mediaItem?.localConfiguration?.uri?.toString()
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    DisposableEffect(player, appEventLogger) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // currentSourceIndex is read when the error arrives, not when the listener was
                // made. allQueueUrls matches this player because any change to it builds a new
                // player and re-runs this effect.
                appEventLogger.logPlaybackError(currentTitle, allQueueUrls.getOrNull(currentSourceIndex), error)
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    val displayTitle by remember(currentMediaUrl, allQueueUrls, displayedSourceIndex, currentTitle) {
        derivedStateOf {
            // Prefers the URL actually playing over the tracked index and falls back when the URL
            // is not in the list. Example: 3 sources playing the second gives "Title (2/3)". A
            // single source shows the bare title.
            val sourceIndex = allQueueUrls.indexOf(currentMediaUrl).takeIf { it >= 0 } ?: displayedSourceIndex
            if (allQueueUrls.size > 1) "$currentTitle (${sourceIndex + 1}/${allQueueUrls.size})" else currentTitle
        }
    }
    val pendingSeekSteps = remember { mutableStateListOf<Long>() }
    var seekRepeatCount by remember { mutableIntStateOf(0) }
    var isSeekPreviewActive by remember { mutableStateOf(false) }
    val thumbnailPreviewManager = remember { ThumbnailPreviewManager(coroutineScope) }
    val previewReady by thumbnailPreviewManager.isAvailable.collectAsState()

    LaunchedEffect(currentMediaUrl) { thumbnailPreviewManager.load(currentMediaUrl) }

    var lastSeekKeyAtMs by remember { mutableLongStateOf(0L) }
    var lastSavedPositionMs by remember { mutableLongStateOf(-1L) }
    var isSavingProgress by remember { mutableStateOf(false) }
    var lastSavedQueueIndex by remember { mutableIntStateOf(-1) }
    var seekAccumulatedMs by remember { mutableLongStateOf(0L) }
    val playbackFocusRequester = remember { FocusRequester() }

    // A new source list starts with no ready, loading, error or playing state carried over.
    LaunchedEffect(allQueueUrls) {
        isPlayerReady = false
        isLoading = false
        hasPlaybackError = false
        isPlaying = false
    }

    val togglePlayback: () -> Unit = {
        if (player.isPlaying) player.pause() else player.play()
        isOverlayVisible = true
    }

    // Declared before it is assigned so the dialog callback below can refer to it. The wrapper
    // lambda reads it only when invoked, and it is assigned on every composition before the Box is
    // built, so the read never happens while it is still uninitialized.
    lateinit var downloadOnlineSubtitle: (Any?) -> Unit
    var openSubtitlesQuota by remember { mutableStateOf<OpenSubtitlesUserQuotaInfo?>(null) }
    val remainingDownloads = openSubtitlesQuota?.remainingDownloads
    val dailyLimit = openSubtitlesQuota?.dailyLimit
    // Keyed on the quota's two counters rather than the quota object, so a refetch with the same
    // counts reuses the sections.
    val settingSections = remember(
        sourceLabels, availableQualityOptions, audioTrackOptions, availablePassthroughOptions, aspectModeName,
        remainingDownloads, dailyLimit
    ) {
        buildSettingSections(
            sourceLabels, availableQualityOptions, audioTrackOptions, subtitleTrackOptions,
            availablePassthroughOptions, openSubtitlesQuota
        )
    }
    var isSubtitleSearchOpen by remember { mutableStateOf(false) }
    var onlineSubtitleUiState by remember { mutableStateOf<OnlineSubtitleUiState>(OnlineSubtitleUiState.Idle) }
    var subtitleSearchError by remember { mutableStateOf<String?>(null) }
    var lastSubtitleQuery by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) { playbackFocusRequester.requestFocus() }

    // Takes focus back once the view exists, unless the settings panel or subtitle search should
    // hold it.
    LaunchedEffect(playerViewRef) {
        if (!settingsState.isVisible && !isSubtitleSearchOpen) playbackFocusRequester.requestFocus()
    }

    // The controller shows only while the overlay is up and settings are hidden.
    LaunchedEffect(settingsState.isVisible, isOverlayVisible) {
        playerViewRef?.let { view ->
            if (isOverlayVisible && !settingsState.isVisible) view.showController() else view.hideController()
        }
    }

    LaunchedEffect(controlsShownAtMs, isOverlayVisible, settingsState.isVisible, playerViewRef) {
        if (!isOverlayVisible) playerViewRef?.hideController()
    }

    // Sets both the view flag and the window flag, and clears the window flag again when false.
    LaunchedEffect(keepScreenOn, activity, playerViewRef) {
        playerViewRef?.keepScreenOn = keepScreenOn
        val window = activity?.window
        if (keepScreenOn) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    LaunchedEffect(controlsInteractionCounter) {
        // The > 0 check skips the first run, when nothing has been pressed yet.
        if (controlsInteractionCounter > 0 && !settingsState.isVisible) {
            isOverlayVisible = true
            playerViewRef?.showController()
        }
    }

    LaunchedEffect(settingsState.isVisible) {
        // Quota is fetched again each time settings open, so remaining downloads stay current.
        if (settingsState.isVisible) openSubtitlesQuota = openSubtitlesRepository.getUserQuota()
    }

    val previewBitmap by thumbnailPreviewManager.previewBitmap.collectAsState()

    LaunchedEffect(previewPositionMs, isSeekPreviewActive, previewReady) {
        val positionMs = previewPositionMs
        // Thumbnails are requested only while a seek preview is showing and the manager reports it
        // can serve them.
        if (isSeekPreviewActive && previewReady && positionMs != null) {
            thumbnailPreviewManager.requestThumbnail(positionMs)
        }
    }

    LaunchedEffect(isSubtitleSearchOpen, currentTitle, displayTitle) {
        // Closing the search resets its state. An open search queries the shown title, or the
        // plain title when that is blank.
        if (!isSubtitleSearchOpen) {
            onlineSubtitleUiState = OnlineSubtitleUiState.Idle
            return@LaunchedEffect
        }
        lastSubtitleQuery = displayTitle.ifBlank { currentTitle }
    }

    downloadOnlineSubtitle = { _ ->
        isSubtitleSearchOpen = false
        coroutineScope.launch {
            openSubtitlesQuota = openSubtitlesRepository.getUserQuota()
        }
    }

    // Keyed on the repeat counter, so each batch of seek key presses becomes one seek. Example: at
    // 60_000 ms with -90_000 ms accumulated, the target clamps to 0. The step list and total are
    // cleared afterwards so the next batch starts fresh.
    LaunchedEffect(seekRepeatCount) {
        if (pendingSeekSteps.isEmpty()) return@LaunchedEffect
        val targetPositionMs = (player.currentPosition + seekAccumulatedMs).coerceAtLeast(0L)
        previewPositionMs = targetPositionMs
        isSeekPreviewActive = true
        player.seekTo(targetPositionMs)
        pendingSeekSteps.clear()
        seekAccumulatedMs = 0L
    }

    // A new player starts with overlays and panels closed and no user pause recorded.
    LaunchedEffect(player) {
        isOverlayVisible = false
        isControlsVisible = false
        isSettingsPanelOpen = false
        isPausedByUser = false
    }

    // Keeps the shown position and duration in step with the player.
    LaunchedEffect(player, isSettingsPanelOpen, settingsState.isVisible, isSeekPreviewActive, isOverlayVisible) {
        while (isActive) {
            withFrameMillis { }
            currentPositionMs = player.currentPosition
            // duration is negative while unknown (C.TIME_UNSET), so it shows as 0.
            durationMs = player.duration.coerceAtLeast(0L)
        }
    }

    val watchlistMovieId = currentWatchlistItem?.movieId
    val username = authCredentials?.username
    // -1 means nothing is saved yet. The markers are reset when the player, the movie or the user
    // changes, so the first save happens again.
    LaunchedEffect(player, watchlistMovieId, username) {
        lastSavedPositionMs = -1L
        lastSavedQueueIndex = -1
        isSavingProgress = false
    }

    // Back closes the innermost layer first: settings, then the panel, then the overlay. It exits
    // with the current position only when none of these is open.
    BackHandler {
        when {
            settingsState.isVisible -> settingsState.close()
            isSettingsPanelOpen -> isSettingsPanelOpen = false
            isOverlayVisible -> isOverlayVisible = false
            else -> onExit(player.currentPosition)
        }
    }

    // The position is read before release() because the player must not be queried once released.
    // This runs both when the screen leaves and whenever a key change replaces the player.
    DisposableEffect(player) {
        onDispose {
            resumePositionMs = player.currentPosition
            player.release()
        }
    }

    DisposableEffect(thumbnailPreviewManager) {
        onDispose { thumbnailPreviewManager.release() }
    }

    DisposableEffect(player, nextEpisodeViewModel) {
        // The view model watches this player until it is replaced or the screen leaves.
        nextEpisodeViewModel.attachPlayer(player)
        onDispose { nextEpisodeViewModel.detachPlayer() }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) player.pause()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Reloads whenever the source index, the source list or resumePositionMs changes.
    // resumePositionMs is updated when the previous player is disposed, so a replacement player
    // resumes where the old one stopped.
    LaunchedEffect(player, allQueueUrls, currentSourceIndex, resumePositionMs, isFirstLoad, headers) {
        val sourceUrl = allQueueUrls.getOrNull(currentSourceIndex) ?: return@LaunchedEffect
        player.setMediaItem(MediaItem.fromUri(sourceUrl), resumePositionMs)
        player.prepare()
        player.playWhenReady = true
    }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        AndroidView(
            factory = { viewContext ->
                PlayerView(viewContext).also { view ->
                    view.player = player
                    // The factory runs once. update rebinds the view whenever a new player
                    // replaces the old one.
                    playerViewRef = view
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(playbackFocusRequester)
                .focusable()
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    // Only KeyDown is handled, and handled keys are consumed. A held key repeats
                    // KeyDown, so holding left or right seeks repeatedly.
                    when (event.key) {
                        Key.DirectionCenter, Key.Enter -> {
                            togglePlayback()
                            true
                        }
                        Key.DirectionLeft -> {
                            player.seekBack()
                            true
                        }
                        Key.DirectionRight -> {
                            player.seekForward()
                            true
                        }
                        else -> false
                    }
                },
            update = { view -> view.player = player }
        )

        currentSubtitleText?.let { subtitleText ->
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = subtitleText,
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp
                )
            }
        }

        if (isSeekPreviewActive && !isSettingsPanelOpen) {
            PlaybackTimeLabel(
                previewPositionMs ?: currentPositionMs,
                durationMs,
                Modifier.align(Alignment.TopStart).padding(16.dp)
            )
        }
        // Example: a preview at 30_000 ms of 120_000 ms gives 0.25. An unknown duration gives 0.
        val previewProgress = if (durationMs > 0L) {
            ((previewPositionMs ?: currentPositionMs).toFloat() / durationMs).coerceIn(0f, 1f)
        } else {
            0f
        }
        // The thumbnail is hidden while the settings panel is open.
        SeekPreviewThumbnail(isSeekPreviewActive && !isSettingsPanelOpen, previewProgress, previewBitmap)

        if (isOverlayVisible && displayTitle.isNotBlank()) {
            PlayerTitleBar(displayTitle, Modifier.align(Alignment.TopStart).padding(start = 24.dp, top = 22.dp))
        }

        if (isBuffering) {
            BufferingIndicator(Modifier.align(Alignment.Center))
        }

        if (isSettingsPanelOpen || settingsState.isVisible) {
            PlayerSettingsPanel(
                settingSections,
                settingsState.selectedSectionIndex,
                settingsState.selectedItemIndex,
                settingsState.firstVisibleItemIndex,
                settingsState::selectSection,
                settingsState.isVisible,
                settingsState.isSubmenuOpen,
                Modifier.align(Alignment.BottomEnd).padding(end = 22.dp, bottom = 82.dp)
            )
        }

        OnlineSubtitleSearchDialog(
            isSubtitleSearchOpen,
            onlineSubtitleUiState,
            openSubtitlesQuota,
            context,
            { downloadOnlineSubtitle(it) },
            {
                // Clears every trace of the online subtitle so no stale cue stays on screen.
                selectedSubtitleId = null
                subtitleCues = emptyList()
                currentSubtitleText = null
                selectedSubtitleLanguage = null
                selectedSubtitleLabel = null
                onlineSubtitleUiState = OnlineSubtitleUiState.Idle
            },
            { isSubtitleSearchOpen = false }
        )

        // The next-episode prompt stays hidden while the controls or settings are showing.
        NextEpisodeOverlay(
            showNextEpisodeOverlay && !isOverlayVisible && !settingsState.isVisible,
            nextEpisodeCountdown,
            { nextEpisodeViewModel.playNow() },
            { nextEpisodeViewModel.dismiss() },
            Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 24.dp)
        )
    }
}
