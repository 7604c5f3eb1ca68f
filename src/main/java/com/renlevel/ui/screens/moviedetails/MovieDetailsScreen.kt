/*
 * Shows one movie's details on a TV-style Compose screen and routes play, download, favourite and
 * navigation actions from it. MovieDetailsScreen collects the view model state, the stored login
 * and download folder, and the repository's downloads, then draws a skeleton, an error text or
 * MovieDetailsContent. MovieDetailsContent stacks a muted header trailer over a poster column and
 * RightDetailsPanelStatic, which holds the Trailer, Source and More videos tabs, the download
 * card, the cast and the recommendations. Tracked plays save a continue-watching entry and then
 * open the player in one job; the screen owns that job and the resume decision, and clears both
 * when the lifecycle resumes or the screen leaves. The helpers at the end handle back navigation,
 * play URLs, byte sizes and local file URIs.
 */
package com.renlevel.ui.screens.moviedetails

import android.net.Uri
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.tv.material3.Text
import com.renlevel.data.downloads.MovieDownloadItem
import com.renlevel.data.downloads.MovieDownloadRepository
import com.renlevel.data.downloads.MovieDownloadStatus
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.remote.api.TmdbVideo
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.LoadingAnimation
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.player.ResumePlaybackDialog
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import com.renlevel.ui.util.ProvideHubAppleTvScrollBehavior
import com.renlevel.viewModels.MovieDetailsViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Palette shared by the screen background, the panel borders and the secondary text.
 */
private val backgroundColor = Color(0xFF0B0D10)
private val borderColor = Color(0xFF2A3440)
private val textColor = Color(0xFFCFD7E1)

private const val noFlags = 0

/**
 * Stacks a 192dp poster card over one favourite toggle. The requester is attached to the toggle,
 * so other panels can send focus left to it by this requester. The poster's click does nothing,
 * and subtitle is accepted but not drawn here.
 */
@Composable
private fun LeftPosterPanel(
    title: String,
    subtitle: String,
    focusRequester: FocusRequester,
    posterUrl: String,
    isWatched: Boolean,
    isFavourite: Boolean,
    isLoadingFavourite: Boolean,
    onToggleFavourite: () -> Unit,
) {
    Column(
        modifier = Modifier.width(192.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TvPosterCard(
            title = title,
            imageUrl = posterUrl,
            isWatched = isWatched,
            modifier = Modifier.padding(horizontal = 2.dp),
            width = 192.dp,
            height = 272.dp,
            scale = ContentScale.Crop,
            onClick = {},
        )
        // The loading label wins over the favourite state, so during a toggle the button reads
        // "Updating..." whichever way it is going.
        MovieActionButton(
            text = if (isLoadingFavourite) "Updating..." else when {
                isFavourite -> "Remove favourite"
                else -> "Add to favourite"
            },
            modifier = Modifier.focusRequester(focusRequester),
            onClick = onToggleFavourite,
        )
    }
}

/**
 * Full-width 40dp pill whose D-pad confirm is handled in a preview key handler. onClick is also
 * handed to MdPillButton itself.
 */
@Composable
private fun MovieActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Remembered per button, so a key-up acts only if this button saw the matching key-down. If
    // focus lands here while Enter is held, releasing it does nothing.
    val pressed = remember { mutableStateOf(false) }
    MdPillButton(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .onPreviewKeyEvent { event ->
                // Confirm keys fire the action once on key-up, ignoring key repeats.
                val isConfirmKey = event.key == Key.DirectionCenter ||
                    event.key == Key.Enter ||
                    event.key == Key.NumPadEnter
                when {
                    // Returning false for every other key lets D-pad moves reach the focus system.
                    !isConfirmKey -> false
                    // Repeated key-downs from a held key only set the flag again, so a long press
                    // still gives one click.
                    event.type == KeyEventType.KeyDown -> {
                        pressed.value = true
                        true
                    }
                    // Clearing the flag before calling onClick means a second key-up without a new
                    // key-down is passed through rather than acted on.
                    event.type == KeyEventType.KeyUp && pressed.value -> {
                        pressed.value = false
                        onClick()
                        true
                    }
                    else -> false
                }
            },
        strong = true,
        text = text,
        onClick = onClick,
    )
}

/**
 * Lays out the movie page as a LazyColumn of two items: the header trailer at index 0 and the
 * poster and details row at index 1. It owns the header YouTube player and its lifecycle, the
 * trailer dialog and the resume prompt. Tracked plays are wired through the resumeJob handed down
 * by MovieDetailsScreen.
 */
@Composable
private fun MovieDetailsContent(
    movie: MovieDto,
    cast: List<CastUi>,
    recommendations: List<MovieDto>,
    watchedMovieIds: Set<String>,
    isLoadingRecommendations: Boolean,
    uiState: MovieDetailsUiState,
    navController: NavController,
    onBack: () -> Unit,
    credentials: AuthCredentials?,
    onLaunchPlayer: (String) -> Unit,
    onSourcesResolved: ((List<MovieDownloadSource>) -> Unit)?,
    downloadLocationUri: String,
    movieDownloads: ArrayList<MovieDownloadItem>,
    onStartDownload: suspend (MovieDownloadSource) -> Unit,
    onCancelDownload: suspend (MovieDownloadItem) -> Unit,
    onRemoveDownload: suspend (MovieDownloadItem) -> Unit,
    onRetryDownload: (MovieDownloadItem) -> Unit,
    isFavourite: Boolean,
    isLoadingFavourite: Boolean,
    onToggleFavourite: () -> Unit,
    resumeDecision: ResumePlaybackDecision?,
    onResumeDecisionChange: (ResumePlaybackDecision?) -> Unit,
    resumeJob: Job?,
    onResumeJobChange: (Job?) -> Unit,
) {
    // Picks the first non-blank image among thumbnail, cover and stills after getImageUrlOrEmpty.
    // With a blank thumbnail and a set cover, the cover is used; with none, the result is "".
    val heroImageUrl = listOf(movie.thumbnail, movie.cover, movie.stills)
        .map { getImageUrlOrEmpty(it) }
        .firstOrNull { it.isNotBlank() } ?: ""
    val fallbackTrailerVideoId = uiState.kinocheckTrailerVideoId
    // True when movie.trailer is any non-blank string, even one that is not a YouTube link, or
    // when the fallback id is set.
    val hasAnyTrailer = !movie.trailer.isNullOrBlank() || !fallbackTrailerVideoId.isNullOrBlank()
    // The extracted id is cached per movie id and trailer string. If extraction gives null, the
    // fallback id is read fresh from the state on each composition, so it can arrive later.
    val trailerVideoId = remember(movie.id, movie.trailer) {
        extractYouTubeVideoId(movie.trailer ?: "")
    } ?: fallbackTrailerVideoId
    // Rebuilt only when the source list or the login changes; it is empty until credentials load.
    val sources = remember(uiState.sources, credentials) { resolvedSources(movie, credentials, uiState.sources) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val continueWatchingRepository = koinInject<ContinueWatchingRepository>()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // A non-null id opens TrailerWebViewDialog further down; setting it back to null closes the
    // dialog.
    val trailerDialogVideoId = remember { mutableStateOf<String?>(null) }
    // Reset per movie. It is set only by the player's state callback and drives both the header's
    // visibility and the panel's preference for the Trailer tab.
    val isHeaderTrailerPlaying = remember(movie.id) { mutableStateOf(false) }
    // A local copy of the screen's resume decision. The dialog callbacks clear this copy without
    // always clearing the screen's value.
    val resumePrompt = remember { mutableStateOf<ResumePlaybackDecision?>(null) }

    // One player view per trailer id, or null without one. Automatic initialization is turned off
    // so initialize can pass the options below. Blocking focus on the view and its children keeps
    // D-pad focus on the Compose header box around it.
    val headerTrailerPlayerView = remember(trailerVideoId) {
        val videoId = trailerVideoId
        if (!videoId.isNullOrBlank()) {
            YouTubePlayerView(context).apply {
                enableAutomaticInitialization = false
                isFocusable = false
                isFocusableInTouchMode = false
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                // A muted, autoplaying player without controls, suited to a background header.
                val options = IFramePlayerOptions.Builder()
                    .controls(0)
                    .autoplay(1)
                    .mute(1)
                    .rel(0)
                    .ivLoadPolicy(3)
                    .ccLoadPolicy(0)
                    .build()
                initialize(
                    object : AbstractYouTubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            // Loads the video from position 0 as soon as the iframe player is
                            // ready.
                            youTubePlayer.loadVideo(videoId, 0f)
                        }

                        override fun onStateChange(
                            youTubePlayer: YouTubePlayer,
                            state: PlayerConstants.PlayerState,
                        ) {
                            // Only PLAYING counts, so buffering, pause and end of video all hide
                            // the header again.
                            isHeaderTrailerPlaying.value = state == PlayerConstants.PlayerState.PLAYING
                        }
                    },
                    options,
                )
            }
        } else {
            null
        }
    }
    if (headerTrailerPlayerView != null) {
        // Keyed on the view and the owner. When the trailer id changes or the screen leaves, the
        // old view is unregistered from the lifecycle and released before a new one is used.
        DisposableEffect(headerTrailerPlayerView, lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(headerTrailerPlayerView)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(headerTrailerPlayerView)
                headerTrailerPlayerView.release()
            }
        }
    }

    // initialFocusRequester is handed to the right panel as its content requester, where it
    // becomes the tabs row's requester.
    val initialFocusRequester = remember { FocusRequester() }
    val headerFocusRequester = remember { FocusRequester() }
    val detailsFocusRequester = remember { FocusRequester() }
    val favouriteFocusRequester = remember { FocusRequester() }
    // Remembered so the focus callbacks below get a stable lambda; each call launches an animated
    // scroll to the given list index.
    val scrollToItem: (Int) -> Unit = remember(scope, listState) {
        { index -> scope.launch { listState.animateScrollToItem(index) } }
    }

    LaunchedEffect(movie.id) {
        // requestFocus throws when no node has attached the requester yet, so a failure is ignored
        // rather than crashing the first frame.
        runCatching { initialFocusRequester.requestFocus() }
    }

    LaunchedEffect(resumeDecision) {
        // Only a non-null decision is copied in; closing the prompt is left to the dialog
        // callbacks.
        if (resumeDecision != null) {
            resumePrompt.value = resumeDecision
        }
    }

    // Cancels any earlier tracked play, then saves the continue-watching entry before opening the
    // player, inside one job. If two sources are chosen quickly, the first job is cancelled and,
    // if it has not reached the launch yet, only the second opens the player. The job is handed up
    // so the screen can cancel it on resume or on leaving.
    val playSourceTracked: (MovieDownloadSource, ContinueWatchItem) -> Unit = { source, item ->
        resumeJob?.cancel()
        onResumeJobChange(
            scope.launch {
                continueWatchingRepository.save(item)
                onLaunchPlayer(source.sourceUrl)
            },
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
    ) {
        ProvideHubAppleTvScrollBehavior {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(24.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                item {
                    // The header is focusable itself and always takes 260dp, even with no trailer.
                    // Down goes to the details row, and gaining focus scrolls the list back to the
                    // top.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp)
                            .focusRequester(headerFocusRequester)
                            .focusProperties { down = detailsFocusRequester }
                            .onFocusChanged { if (it.isFocused) scrollToItem(0) }
                            .focusable(),
                    ) {
                        if (headerTrailerPlayerView != null) {
                            // The factory returns the remembered view, so recomposition reuses the
                            // same player. Alpha 0 keeps it laid out and loading but invisible
                            // until it reports PLAYING.
                            AndroidView(
                                factory = { headerTrailerPlayerView },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .alpha(if (isHeaderTrailerPlaying.value) 1f else 0f),
                            )
                        }
                    }
                }
                item {
                    // hasFocus covers any focused child, so moving into any control of the row
                    // scrolls it into view.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(detailsFocusRequester)
                            .onFocusChanged { if (it.hasFocus) scrollToItem(1) },
                        horizontalArrangement = Arrangement.spacedBy(22.dp),
                    ) {
                        LeftPosterPanel(
                            title = movie.title,
                            subtitle = movie.created.take(4),
                            focusRequester = favouriteFocusRequester,
                            posterUrl = heroImageUrl,
                            isWatched = movie.id in watchedMovieIds,
                            isFavourite = isFavourite,
                            isLoadingFavourite = isLoadingFavourite,
                            onToggleFavourite = onToggleFavourite,
                        )
                        RightDetailsPanelStatic(
                            movie = movie,
                            cast = cast,
                            recommendations = recommendations,
                            watchedMovieIds = watchedMovieIds,
                            isLoadingRecommendations = isLoadingRecommendations,
                            favouriteFocusRequester = favouriteFocusRequester,
                            contentFocusRequester = initialFocusRequester,
                            sources = sources,
                            isLoadingSources = uiState.isLoadingSources,
                            headerFocusRequester = headerFocusRequester,
                            onPrimaryAction = {
                                sources.firstOrNull()?.let { onLaunchPlayer(it.sourceUrl) }
                            },
                            onSecondaryAction = {
                                trailerVideoId?.let { trailerDialogVideoId.value = it }
                            },
                            onPlayVideo = { videoId -> trailerDialogVideoId.value = videoId },
                            navController = navController,
                            credentials = credentials,
                            onPlayUrl = onLaunchPlayer,
                            onPlaySource = playSourceTracked,
                            onSourceChosen = { onResumeDecisionChange(null) },
                            onPlayFirstSource = playSourceTracked,
                            downloadLocationUri = downloadLocationUri,
                            movieDownloads = movieDownloads,
                            onStartDownload = onStartDownload,
                            onCancelDownload = onCancelDownload,
                            onRemoveDownload = onRemoveDownload,
                            onRetryDownload = onRetryDownload,
                            trailerVideoId = trailerVideoId,
                            moreVideos = uiState.tmdbVideos,
                            isLoadingMoreVideos = uiState.isLoadingTmdbVideos,
                            preferTrailerTab = hasAnyTrailer && isHeaderTrailerPlaying.value,
                        )
                    }
                }
            }
        }

        val dialogVideoId = trailerDialogVideoId.value
        // The video id is passed to the dialog as its url argument; dismissing clears it.
        if (!dialogVideoId.isNullOrBlank()) {
            TrailerWebViewDialog(
                url = dialogVideoId,
                onDismiss = { trailerDialogVideoId.value = null },
            )
        }

        val prompt = resumePrompt.value
        if (prompt != null) {
            // The first two callbacks both close the prompt and open the first requested URL. The
            // third closes it and also clears the screen's decision.
            ResumePlaybackDialog(
                prompt,
                {
                    resumePrompt.value = null
                    it.requestedArgs.urls.firstOrNull()?.let(onLaunchPlayer)
                },
                {
                    resumePrompt.value = null
                    it.requestedArgs.urls.firstOrNull()?.let(onLaunchPlayer)
                },
                {
                    resumePrompt.value = null
                    onResumeDecisionChange(null)
                },
            )
        }
    }
}

/**
 * Placeholder blocks roughly following the real layout: a wide header band, a poster column with
 * two buttons, and text lines. It is shown only while the first load has no movie yet.
 */
@Composable
private fun MovieDetailsLoadingSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // One placeholder per block: width, height and corner radius.
        LoadingAnimation(1000.dp, 260.dp, 18.dp)
        Row(horizontalArrangement = Arrangement.spacedBy(22.dp), verticalAlignment = Alignment.Top) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                LoadingAnimation(240.dp, 340.dp, 14.dp)
                LoadingAnimation(220.dp, 46.dp, 12.dp)
                LoadingAnimation(220.dp, 46.dp, 12.dp)
            }
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                LoadingAnimation(320.dp, 24.dp, 8.dp)
                LoadingAnimation(240.dp, 18.dp, 6.dp)
                LoadingAnimation(420.dp, 16.dp, 6.dp)
                LoadingAnimation(420.dp, 16.dp, 6.dp)
                LoadingAnimation(420.dp, 16.dp, 6.dp)
            }
        }
    }
}

/**
 * Public entry for a movie id. It starts the view model load, collects the login, download folder
 * and downloads, and shows the favourite toasts. It keeps the resume decision and tracked-play job
 * alive across content recompositions and picks skeleton, error or content from the state.
 */
@Composable
fun MovieDetailsScreen(
    movieId: String,
    viewModel: MovieDetailsViewModel,
    navController: NavController,
    onLaunchPlayer: (String) -> Unit,
    onSourcesResolved: ((List<MovieDownloadSource>) -> Unit)?,
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Built once per context, on the application context, so the prefs object does not hold on to
    // an Activity.
    val appPrefs = remember(context) { AppPrefs(context.applicationContext) }
    // Until the flows emit, credentials is null and the folder is "", so downloads and tracked
    // plays stay off during that first moment.
    val credentials by appPrefs.authCredentialsFlow.collectAsState(initial = null)
    val downloadLocationUri by appPrefs.downloadLocationUriFlow.collectAsState(initial = "")

    val downloadRepository = koinInject<MovieDownloadRepository>()
    // The repository's whole download list; it is narrowed to this movie when the content is
    // built.
    val downloadItems by downloadRepository.downloads.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Held here rather than in MovieDetailsContent so the lifecycle observer below can reset them.
    val resumeDecision = remember { mutableStateOf<ResumePlaybackDecision?>(null) }
    val resumeJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(movieId) {
        viewModel.load(movieId)
    }

    // Re-runs when the sources or the login change, and reports the resolved sources only once
    // both are available; it is skipped entirely when no callback is given.
    LaunchedEffect(uiState.sources, credentials) {
        val callback = onSourcesResolved ?: return@LaunchedEffect
        if (credentials != null && uiState.sources.isNotEmpty()) {
            callback(resolvedSources(uiState.movie, credentials, uiState.sources))
        }
    }

    // ON_RESUME, for example coming back from the player, cancels a pending save-and-launch job
    // and clears the resume decision. The observer is replaced when the owner or the movie id
    // changes.
    DisposableEffect(lifecycleOwner, movieId) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumeJob.value?.cancel()
                resumeJob.value = null
                resumeDecision.value = null
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Keyed on the message, so each new message is shown once. Clearing it in the view model lets
    // the same text show again next time.
    LaunchedEffect(uiState.favouriteMessage) {
        val message = uiState.favouriteMessage ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        viewModel.clearFavouriteMessage()
    }

    // System back uses the same shell-aware navigation as the rest of the app.
    BackHandler { navigateBackFromDetails(navController) }

    DisposableEffect(Unit) {
        // Leaving the screen cancels a tracked play that is still saving, so it cannot open the
        // player afterwards.
        onDispose { resumeJob.value?.cancel() }
    }

    val content = uiState
    // Loading and error only replace the page when there is no movie. Once a movie is loaded,
    // later loading or error flags keep the old content on screen.
    when {
        content.isLoading && content.movie == null -> {
            MovieDetailsLoadingSkeleton()
        }

        content.errorMessage != null && content.movie == null -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(content.errorMessage ?: "Error", color = Color.White)
            }
        }

        else -> {
            // With no movie and neither loading nor error set, nothing is drawn.
            val movie = content.movie ?: return
            MovieDetailsContent(
                movie = movie,
                cast = content.cast,
                recommendations = content.recommendations,
                watchedMovieIds = content.watchedMovieIds,
                isLoadingRecommendations = content.isLoadingRecommendations,
                uiState = content,
                navController = navController,
                onBack = { navigateBackFromDetails(navController) },
                credentials = credentials,
                onLaunchPlayer = onLaunchPlayer,
                onSourcesResolved = onSourcesResolved,
                downloadLocationUri = downloadLocationUri.orEmpty(),
                movieDownloads = downloadItems.filterTo(ArrayList()) { it.movieId == movie.id },
                onStartDownload = { source ->
                    val login = credentials
                    if (login != null) {
                        // Runs only with a login. It is handed the repository's storage-info and
                        // start functions, the folder, the login and the movie, and starts the
                        // chosen source's MovieSourceUi; its trailing lambda opens the player on
                        // the first URL it is given.
                        StartMovieDownload(downloadRepository::getStorageInfo, context, downloadLocationUri.orEmpty(), login, movie,
                            downloadRepository::startDownload) { args -> args.urls.firstOrNull()?.let(onLaunchPlayer) }
                            .startMovieDownload(source.source)
                    }
                },
                onCancelDownload = { item -> CancelMovieDownload(downloadRepository::cancelDownload, context).cancelMovieDownload(item) },
                onRemoveDownload = { item -> RemoveOfflineMovie(downloadRepository::removeDownload, context).removeOfflineMovie(item) },
                onRetryDownload = { item -> scope.launch { downloadRepository.resumeDownload(item.id) } },
                isFavourite = content.isFavourite,
                isLoadingFavourite = content.isFavouriteLoading,
                onToggleFavourite = viewModel::toggleFavourite,
                resumeDecision = resumeDecision.value,
                onResumeDecisionChange = { resumeDecision.value = it },
                resumeJob = resumeJob.value,
                onResumeJobChange = { resumeJob.value = it },
            )
        }
    }
}

/**
 * Status card above the sources list. An active download takes precedence for the text; with
 * neither download it draws nothing. The two buttons act on the completed download and appear
 * whenever one exists, even while another download is still running.
 */
@Composable
private fun MovieDownloadSummaryCard(
    activeDownload: MovieDownloadItem?,
    completedDownload: MovieDownloadItem?,
    openFileFocusRequester: FocusRequester,
    removeFileFocusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
    onOpenFile: (MovieDownloadItem) -> Unit,
    onRemoveFile: (MovieDownloadItem) -> Unit,
) {
    // Elvis chain: active first, then completed, else return before anything is laid out.
    val item = activeDownload ?: completedDownload ?: return
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, shape)
            .border(1.dp, Color.White.copy(alpha = 0.06f), shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = if (activeDownload != null) "Downloading now" else "Offline file ready",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = item.movieTitle + " \u2022 Source " + item.sourceNumber,
                    color = textColor,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The total is appended only when it is known and positive. For 40%, 1,610,612,736
                // of 4,294,967,296 bytes this reads "40% complete • 1.5 GB / 4.0 GB"; with an
                // unknown total it is "40% complete • 1.5 GB".
                val statusText = if (activeDownload != null) {
                    buildString {
                        append(item.progressPercent)
                        append("% complete \u2022 ")
                        append(formatBytes(item.bytesDownloaded))
                        if (item.totalBytes > 0L) {
                            append(" / ")
                            append(formatBytes(item.totalBytes))
                        }
                    }
                } else {
                    "Open offline file"
                }
                Text(text = statusText, color = Color(0xFFE8EFF8), fontSize = 12.sp)
            }
            if (completedDownload != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The Open and Remove buttons point left and right at each other; up and down
                    // leave the card through the requesters passed in.
                    MdPillButton(
                        modifier = Modifier
                            .focusRequester(openFileFocusRequester)
                            .focusProperties {
                                up = upFocusRequester
                                down = downFocusRequester
                                right = removeFileFocusRequester
                            }
                            .width(110.dp)
                            .height(34.dp),
                        text = "Open file",
                        onClick = { onOpenFile(completedDownload) },
                    )
                    MdPillButton(
                        modifier = Modifier
                            .focusRequester(removeFileFocusRequester)
                            .focusProperties {
                                up = upFocusRequester
                                down = downFocusRequester
                                left = openFileFocusRequester
                            }
                            .width(120.dp)
                            .height(34.dp),
                        text = "Remove file",
                        onClick = { onRemoveFile(completedDownload) },
                    )
                }
            }
        }
    }
}

/**
 * Five poster-sized placeholders shown while recommendations load.
 */
@Composable
private fun RecommendationsShimmerRow() {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        repeat(5) {
            LoadingAnimation(136.dp, 204.dp, 14.dp)
        }
    }
}

/**
 * The bordered right panel. It switches the tab content and routes play, download, cancel and
 * remove through confirm dialogs and the callbacks from MovieDetailsContent. It also wires D-pad
 * focus between the tabs, the tab content, the cast row, the recommendations and the header.
 */
@Composable
private fun RightDetailsPanelStatic(
    movie: MovieDto,
    cast: List<CastUi>,
    recommendations: List<MovieDto>,
    watchedMovieIds: Set<String>,
    isLoadingRecommendations: Boolean,
    favouriteFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    sources: List<MovieDownloadSource>,
    isLoadingSources: Boolean,
    headerFocusRequester: FocusRequester,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onPlayVideo: (String) -> Unit,
    navController: NavController,
    credentials: AuthCredentials?,
    onPlayUrl: (String) -> Unit,
    onPlaySource: (MovieDownloadSource, ContinueWatchItem) -> Unit,
    onSourceChosen: (MovieDownloadSource) -> Unit,
    onPlayFirstSource: (MovieDownloadSource, ContinueWatchItem) -> Unit,
    downloadLocationUri: String,
    movieDownloads: ArrayList<MovieDownloadItem>,
    onStartDownload: suspend (MovieDownloadSource) -> Unit,
    onCancelDownload: suspend (MovieDownloadItem) -> Unit,
    onRemoveDownload: suspend (MovieDownloadItem) -> Unit,
    onRetryDownload: (MovieDownloadItem) -> Unit,
    trailerVideoId: String?,
    moreVideos: List<TmdbVideo>,
    isLoadingMoreVideos: Boolean,
    preferTrailerTab: Boolean,
) {
    val scope = rememberCoroutineScope()
    // A non-null item opens the matching confirm dialog at the end of this function.
    val pendingCancel = remember { mutableStateOf<MovieDownloadItem?>(null) }
    val pendingRemoval = remember { mutableStateOf<MovieDownloadItem?>(null) }
    // Looser than the trailer id alone: a non-blank raw trailer string counts even when no YouTube
    // id can be taken from it.
    val hasTrailer = !movie.trailer.isNullOrBlank() || !trailerVideoId.isNullOrBlank()
    val selectedTab = remember { mutableStateOf(DetailsTab.SOURCE) }
    val trailerFocusRequester = remember { FocusRequester() }
    val sourcesFocusRequester = remember { FocusRequester() }
    val castFocusRequester = remember { FocusRequester() }
    val recommendationsFocusRequester = remember { FocusRequester() }
    val moreVideosFocusRequester = remember { FocusRequester() }
    // The same requester as the content's initial one, so the first focus request of the page goes
    // to whatever TabsRow attaches it to. The card, the sources list and More videos also use it
    // as their up target.
    val tabsFocusRequester = contentFocusRequester
    val trailerTabFocusRequester = remember { FocusRequester() }
    val moreTabFocusRequester = remember { FocusRequester() }
    val openFileFocusRequester = remember { FocusRequester() }
    val removeFileFocusRequester = remember { FocusRequester() }

    // Used by CastRow to reach the current tab's content.
    val selectedTabFocusRequester = when (selectedTab.value) {
        DetailsTab.TRAILER -> trailerFocusRequester
        DetailsTab.SOURCE -> sourcesFocusRequester
        DetailsTab.MORE_VIDEOS -> moreVideosFocusRequester
    }

    // If the trailer vanishes while its tab is open, the panel falls back to Source instead of
    // showing an empty tab.
    LaunchedEffect(hasTrailer) {
        if (!hasTrailer && selectedTab.value == DetailsTab.TRAILER) {
            selectedTab.value = DetailsTab.SOURCE
        }
    }
    // Runs when the flag changes. When the header trailer starts playing it selects Trailer; the
    // user can switch away freely afterwards.
    LaunchedEffect(preferTrailerTab) {
        if (preferTrailerTab && hasTrailer) {
            selectedTab.value = DetailsTab.TRAILER
        }
    }

    // A single "Director" entry, or empty when the director is null or blank; it is shown with the
    // cast and sent to the cast page.
    val directorCast = remember(movie.director) {
        movie.director?.takeIf { it.isNotBlank() }
            ?.let { listOf(CastUi(it, null, "Director")) }
            ?: emptyList()
    }
    // Keyed by source number. If two downloads share a number, associateBy keeps the later one in
    // the list.
    val downloadsBySource = remember(movieDownloads) {
        movieDownloads.associateBy { it.sourceNumber }
    }
    val activeDownload = remember(movieDownloads) {
        movieDownloads.firstOrNull { it.status == MovieDownloadStatus.IN_PROGRESS }
    }
    val completedDownload = remember(movieDownloads) {
        // A completed record counts only if it is also marked playable offline.
        movieDownloads.firstOrNull { it.status == MovieDownloadStatus.COMPLETED && it.isPlayableOffline }
    }

    val panelShape = RoundedCornerShape(10.dp)
    Column(
        modifier = Modifier
            .background(backgroundColor, panelShape)
            .border(1.dp, borderColor, panelShape)
            .padding(14.dp),
    ) {
        // Down from the tabs enters the open tab. On Source with a ready offline file, the Open
        // file button sits above the list, so it is the target.
        val tabDownFocusRequester = when (selectedTab.value) {
            DetailsTab.TRAILER -> trailerFocusRequester
            DetailsTab.SOURCE -> if (completedDownload != null) openFileFocusRequester else sourcesFocusRequester
            DetailsTab.MORE_VIDEOS -> moreVideosFocusRequester
        }
        // Positional arguments: the selection setter, two no-op callbacks, the down target,
        // whether to offer Trailer, and whether to offer More videos (any videos or still
        // loading), then the three tab requesters.
        TabsRow(
            selectedTab.value,
            { selectedTab.value = it },
            {},
            {},
            tabDownFocusRequester,
            hasTrailer,
            moreVideos.isNotEmpty() || isLoadingMoreVideos,
            trailerTabFocusRequester,
            tabsFocusRequester,
            moreTabFocusRequester,
        )
        Spacer(Modifier.height(10.dp))

        // The summary card belongs to the Source tab only.
        if (selectedTab.value == DetailsTab.SOURCE && (activeDownload != null || completedDownload != null)) {
            MovieDownloadSummaryCard(
                activeDownload = activeDownload,
                completedDownload = completedDownload,
                openFileFocusRequester = openFileFocusRequester,
                removeFileFocusRequester = removeFileFocusRequester,
                upFocusRequester = contentFocusRequester,
                downFocusRequester = sourcesFocusRequester,
                onOpenFile = { item -> onPlayUrl(toPlayableUri(item.localPath)) },
                onRemoveFile = { pendingRemoval.value = it },
            )
            Spacer(Modifier.height(12.dp))
        }

        when (selectedTab.value) {
            DetailsTab.TRAILER -> {
                if (hasTrailer) {
                    TrailerSection(
                        movie,
                        { videoId: String ->
                            val trailerUrl = movie.trailer
                            // With a login, a non-YouTube trailer link plays in the app's player
                            // by its URL. A YouTube link, or no login, opens the dialog with the
                            // video id instead.
                            if (credentials != null && !trailerUrl.isNullOrBlank() &&
                                extractYouTubeVideoId(trailerUrl) == null
                            ) {
                                onPlayUrl(trailerUrl)
                            } else {
                                onPlayVideo(videoId)
                            }
                        },
                        trailerVideoId,
                        Modifier.focusProperties { left = favouriteFocusRequester },
                        Modifier
                            .focusRequester(trailerFocusRequester)
                            .focusProperties {
                                left = favouriteFocusRequester
                                down = castFocusRequester
                                up = headerFocusRequester
                            },
                    )
                }
            }

            DetailsTab.SOURCE -> {
                // Positional arguments: sources, downloads by number, loading flag, four focus
                // requesters, then the play-first, play, download, cancel and open-offline
                // callbacks.
                MovieSourcesList(
                    sources,
                    downloadsBySource,
                    isLoadingSources,
                    sourcesFocusRequester,
                    contentFocusRequester,
                    headerFocusRequester,
                    castFocusRequester,
                    {
                        val firstSource = sources.firstOrNull()
                        // Without a login or any source, play-first falls back to opening the
                        // trailer dialog, which does nothing when there is no trailer.
                        if (credentials == null || firstSource == null) {
                            onSecondaryAction()
                        } else {
                            onPlayFirstSource(
                                firstSource,
                                buildContinueWatchItem(movie, credentials.username, firstSource.sourceUrl),
                            )
                        }
                    },
                    { index: Int ->
                        val source = sources.getOrNull(index)
                        if (source != null) {
                            onSourceChosen(source)
                            if (credentials != null) {
                                onPlaySource(
                                    source,
                                    buildContinueWatchItem(movie, credentials.username, source.sourceUrl),
                                )
                            }
                        }
                    },
                    { index: Int ->
                        val source = sources.getOrNull(index)
                        if (source != null) {
                            val existing = downloadsBySource[source.sourceNumber]
                            // A completed record plays its local file; any other existing record
                            // is resumed. A new download starts only with a login and a chosen
                            // folder; otherwise the press does nothing.
                            when {
                                existing != null && existing.status == MovieDownloadStatus.COMPLETED ->
                                    onPlayUrl(toPlayableUri(existing.localPath))
                                existing != null -> onRetryDownload(existing)
                                credentials != null && downloadLocationUri.isNotBlank() ->
                                    scope.launch { onStartDownload(source) }
                            }
                        }
                    },
                    { item: MovieDownloadItem -> pendingCancel.value = item },
                    { _: Int, item: MovieDownloadItem -> onPlayUrl(toPlayableUri(item.localPath)) },
                )
            }

            DetailsTab.MORE_VIDEOS -> {
                MoreVideosSection(
                    moreVideos,
                    isLoadingMoreVideos,
                    { video: TmdbVideo -> onPlayVideo(video.key) },
                    Modifier
                        .fillMaxWidth()
                        .focusRequester(moreVideosFocusRequester)
                        .focusProperties {
                            up = tabsFocusRequester
                            down = castFocusRequester
                            left = headerFocusRequester
                        },
                    tabsFocusRequester,
                    castFocusRequester,
                    headerFocusRequester,
                )
            }
        }

        Spacer(Modifier.height(10.dp))
        // An em dash stands in for a missing director or release date.
        val director = movie.director?.takeIf { it.isNotBlank() } ?: "\u2014"
        InfoLine("Directed By:", director)
        // Only the first ten characters of created are shown.
        val releaseDate = movie.created.takeIf { it.isNotBlank() }?.take(10) ?: "\u2014"
        InfoLine("Release Date:", releaseDate)
        Spacer(Modifier.height(8.dp))
        Text(
            text = movie.plot,
            color = textColor,
            fontSize = 12.sp,
            lineHeight = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 8,
        )
        Spacer(Modifier.height(14.dp))
        DividerLine()
        Spacer(Modifier.height(12.dp))
        // Positional arguments: the cast, the director entry, a member click that opens
        // actorDetails with the URI-encoded name, the see-all action, and three focus requesters.
        CastRow(
            cast,
            directorCast,
            { member: CastUi -> navController.navigate("actorDetails/" + Uri.encode(member.name)) },
            {
                // The cast page reads its title and people, cast before crew, from this entry.
                navController.currentBackStackEntry?.savedStateHandle?.set("castCrewTitle", movie.title)
                navController.currentBackStackEntry?.savedStateHandle?.set("castCrewPeople", ArrayList(cast + directorCast))
                // Both values must be set before navigate, since afterwards the current entry is
                // the cast page rather than this screen.
                navController.navigate("movieCastCrew/" + movie.id)
            },
            castFocusRequester,
            selectedTabFocusRequester,
            recommendationsFocusRequester,
        )
        Spacer(Modifier.height(14.dp))
        DividerLine()
        Spacer(Modifier.height(12.dp))
        Text(text = "You may also like", color = Color.White, fontSize = 14.sp)
        Spacer(Modifier.height(10.dp))
        if (isLoadingRecommendations) {
            RecommendationsShimmerRow()
        } else {
            // Each recommendation opens another details screen on top of this one.
            RecommendationsRow(
                recommendations,
                watchedMovieIds,
                { it: MovieDto -> navController.navigate("movieDetails/" + it.id) },
                recommendationsFocusRequester,
                castFocusRequester,
            )
        }
    }

    val cancelItem = pendingCancel.value
    if (cancelItem != null) {
        // Positional arguments: title, message, the two button labels, then the dismiss, confirm
        // and cancel actions. Every path clears the pending item; only confirm launches the
        // cancellation, in this panel's scope.
        ConfirmActionDialog(
            "Cancel download?",
            "Are you sure you want to cancel downloading " + cancelItem.movieTitle +
                "? Partial files will be deleted.",
            "No",
            "Cancel download",
            { pendingCancel.value = null },
            {
                pendingCancel.value = null
                scope.launch { onCancelDownload(cancelItem) }
            },
            { pendingCancel.value = null },
        )
    }

    val removeItem = pendingRemoval.value
    if (removeItem != null) {
        // Same layout as the cancel dialog. Confirm launches the removal of the downloaded file.
        ConfirmActionDialog(
            "Remove file?",
            "Are you sure you want to remove " + removeItem.movieTitle + "? The downloaded file will be deleted.",
            "No",
            "Remove",
            { pendingRemoval.value = null },
            {
                pendingRemoval.value = null
                scope.launch { onRemoveDownload(removeItem) }
            },
            { pendingRemoval.value = null },
        )
    }
}

// Pops the details screen; when the shell is below, its content-restore ticks are bumped first,
// and if nothing can be popped the shell is forced back to home.
internal fun navigateBackFromDetails(navController: NavController) {
    // The ticks are touched only when the entry right below is the shell.
    val previousRoute = navController.previousBackStackEntry?.destination?.route
    if (previousRoute == "shell") {
        // getBackStackEntry throws when the route is not on the stack, so a missing shell gives
        // null and leaves the ticks alone.
        val shellEntry = runCatching { navController.getBackStackEntry("shell") }.getOrNull()
        // A missing key reads as 0 and each back adds one, for example 3 becomes 4, so every
        // return stores a value different from the last.
        var homeTick = shellEntry?.savedStateHandle?.get<Int>("restore_home_content_tick") ?: 0
        var moviesTick = shellEntry?.savedStateHandle?.get<Int>("restore_movies_content_tick") ?: 0
        shellEntry?.savedStateHandle?.let {
            homeTick++
            it["restore_home_content_tick"] = homeTick
        }
        shellEntry?.savedStateHandle?.let {
            moviesTick++
            it["restore_movies_content_tick"] = moviesTick
        }
    }
    // popBackStack returns false when nothing was popped. Then force_home_tick is bumped the same
    // way and the stack is popped back to the shell, keeping the shell.
    if (!navController.popBackStack()) {
        val shellEntry = runCatching { navController.getBackStackEntry("shell") }.getOrNull()
        var forceHomeTick = shellEntry?.savedStateHandle?.get<Int>("force_home_tick") ?: 0
        shellEntry?.savedStateHandle?.let {
            forceHomeTick++
            it["force_home_tick"] = forceHomeTick
        }
        navController.popBackStack("shell", inclusive = false)
    }
}

/**
 * Builds the continue-watching entry saved before a tracked play. The profile key is the login's
 * username at the call sites shown. A numeric movie id serves as both media id and TMDB id.
 * Otherwise the media id comes from stableMediaId over profile, movie id and stream URL, and the
 * TMDB id is null.
 */
private fun buildContinueWatchItem(
    movie: MovieDto,
    profileKey: String,
    streamUrl: String,
    localFilePath: String? = null,
    title: String = movie.title,
    isTrailer: Boolean = false,
): ContinueWatchItem {
    val mediaType = if (isTrailer) "trailer" else "movie"
    val mediaId = movie.id.toLongOrNull() ?: ContinueWatchItem.stableMediaId(profileKey, movie.id, streamUrl)
    val tmdbId = movie.id.toLongOrNull()
    // The file list holds the local path only when it is non-blank after trimming; otherwise it is
    // empty.
    val files = listOfNotNull(
        localFilePath?.trim()?.takeIf { it.isNotBlank() }?.let { ContinueWatchFile(it) },
    )
    // The raw first non-blank image field, not passed through getImageUrlOrEmpty as the hero image
    // is.
    val coverUrl = listOf(movie.thumbnail, movie.cover, movie.stills).firstOrNull { !it.isNullOrBlank() }
    return ContinueWatchItem(
        profileKey,
        mediaId,
        title,
        tmdbId,
        streamUrl,
        true,
        files,
        coverUrl,
        0L,
        0.0,
        false,
        playbackUrl = streamUrl,
        mediaKind = mediaType,
    )
}

/**
 * Negative sizes are clamped to 0. From 1,073,741,824 bytes up the size is shown in GB with one
 * decimal: 1,610,612,736 gives "1.5 GB". Below that it is whole MB: 524,288,000 gives "500 MB".
 * String.format uses the default locale, so the decimal separator can vary.
 */
private fun formatBytes(bytes: Long): String {
    val value = bytes.coerceAtLeast(0L).toDouble()
    val gigabytes = value / 1.073741824E9
    if (gigabytes >= 1.0) {
        return String.format("%.1f GB", gigabytes)
    }
    return String.format("%.0f MB", value / 1.048576E6)
}

internal fun toPlayableUri(rawUri: String): String {
    val parsed = runCatching { Uri.parse(rawUri) }.getOrNull()
    if (parsed != null && !parsed.scheme.isNullOrBlank()) {
        return parsed.toString()
    }
    return Uri.fromFile(File(rawUri)).toString()
}

/** A source of the movie with its play URL built for the signed-in user. */
data class MovieDownloadSource(val source: MovieSourceUi, val sourceUrl: String) {
    /**
     * The key used to match sources with MovieDownloadItem.sourceNumber.
     */
    val sourceNumber: String get() = source.number
}

/** The movie's sources less subtitles, each with its PlayUrlBuilder URL; none without a movie or a login. */
internal fun resolvedSources(movie: MovieDto?, credentials: AuthCredentials?, sources: List<MovieSourceUi>): List<MovieDownloadSource> {
    if (movie == null || credentials == null) return emptyList()
    // Keeps the order of the filtered list, so an index here is the same index the source
    // callbacks resolve with getOrNull.
    return filterOutSubtitles(sources).map {
        MovieDownloadSource(it, PlayUrlBuilder.buildPlayUrl(movie.id, it.playbackName, credentials.username, credentials.password))
    }
}

/** The sources table of the Sources tab, by index into [sources]. */
@Composable
private fun MovieSourcesList(
    sources: List<MovieDownloadSource>,
    downloads: Map<String, MovieDownloadItem>,
    isLoading: Boolean,
    firstRequester: FocusRequester,
    upRequester: FocusRequester,
    leftRequester: FocusRequester,
    downRequester: FocusRequester,
    onPlayFirst: () -> Unit,
    onPlay: (Int) -> Unit,
    onDownload: (Int) -> Unit,
    onCancel: (MovieDownloadItem) -> Unit,
    onOpenOffline: (Int, MovieDownloadItem) -> Unit,
) {
    // SourceTab works on MovieSourceUi values, and indexOf maps each one back to its position.
    // Equal duplicates map to the first match, and an unknown value gives -1, which the callers'
    // getOrNull turns into no action. Cancel looks the download up by source number instead.
    val list = sources.map { it.source }
    SourceTab(
        list, downloads, isLoading, firstRequester, upRequester, leftRequester, downRequester, null,
        { onPlay(list.indexOf(it)) },
        { onDownload(list.indexOf(it)) },
        { source -> downloads[source.number]?.let(onCancel) },
        { source, item -> onOpenOffline(list.indexOf(source), item) },
    )
}
