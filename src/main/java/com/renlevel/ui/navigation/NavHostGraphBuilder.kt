package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.viewModels.UpdateViewModel

import kotlinx.coroutines.CoroutineScope

// Registers every destination of the app's NavHost.
class NavHostGraphBuilder(
    val navController: NavHostController,
    val updateViewModel: UpdateViewModel,
    val authState: State<AuthCredentials?>,
    val scope: CoroutineScope,
    val prefs: AppPrefs,
    val logger: AppEventLogger,
    val authRepository: AuthRepository,
    val continueWatchingRepository: ContinueWatchingRepository,
    val selectedItem: MutableState<ContentItem?>,
    val selectedChannel: MutableState<LiveChannel?>,
    val sortOrder: MutableState<String>,
    val detailCache: SnapshotStateMap<String, ContentItem>,
    val filterState: MutableState<ContentFilterState>,
    val errorMessage: MutableState<String?>,
    val dialogVisible: MutableState<Boolean>,
    val favoriteIds: Set<String>,
) : (NavGraphBuilder) -> Unit {
    /**
     * Implements the NavGraphBuilder function type, so an instance can be passed where NavHost
     * expects its builder lambda. Every destination gets the same state holders, so a selection or
     * filter changed on one screen is what the next screen reads.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // Content with a null tmdbId is ignored on tap, so no navigation happens. The id goes into
        // movieDetails, whose argument is a Long, so it must be a whole number to match that
        // route.
        builder.composable("shell") {
            ShellScreen(
                updateViewModel = updateViewModel,
                authState = authState,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                coroutineScope = scope,
                continueWatchingRepository = continueWatchingRepository,
                selectedItem = selectedItem,
                selectedChannel = selectedChannel,
                sortOrder = sortOrder,
                detailCache = detailCache,
                filterState = filterState,
                errorMessage = errorMessage,
                dialogVisible = dialogVisible,
                onOpenContentDetails = { item ->
                    item.tmdbId?.let { tmdbId ->
                        navController.navigate("movieDetails/$tmdbId")
                    }
                },
                onOpenSearch = { navController.navigate("contentSearch") },
                onOpenRequest = { navController.navigate("contentRequest") },
                onOpenUptime = { navController.navigate("uptime") },
                onOpenSubscription = { navController.navigate("subscription") },
                onOpenManageCards = { navController.navigate("manage_cards") },
            )
        }
        builder.composable("contentRequest") {
            ContentRequestScreen(
                onBack = { navController.popBackStack() },
            )
        }
        builder.composable("contentSearch") {
            ContentSearchScreen(
                onBack = { navController.popBackStack() },
                onOpenContentDetails = { id ->
                    navController.navigate("movieDetails/$id")
                },
            )
        }
        builder.composable("uptime") {
            UptimeScreen(
                onBack = { navController.popBackStack() },
            )
        }
        builder.composable("subscription") {
            SubscriptionScreen(
                onBack = { navController.popBackStack() },
            )
        }
        builder.composable("manage_cards") {
            ManageCardsScreen(
                onBack = { navController.popBackStack() },
            )
        }
        // traktId must parse as an Int for this route to match.
        builder.composable(
            route = "traktMovieDetails/{traktId}",
            arguments = listOf(
                navArgument("traktId") { type = NavType.IntType },
            ),
        ) {
            TraktMovieDetailsScreen(
                onBack = { navController.popBackStack() },
            )
        }
        // Similar and movie taps push a fresh movieDetails entry on top of this one, so Back
        // returns to the previous movie rather than leaving the details flow.
        builder.composable(
            route = "movieDetails/{movieId}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.LongType },
            ),
        ) {
            // favoriteIds is a plain Set captured when this builder is made. Later changes reach
            // the movie and series screens only through a new builder instance.
            MovieDetailsScreen(
                scope = scope,
                prefs = prefs,
                logger = logger,
                authRepository = authRepository,
                favoriteIds = favoriteIds,
                selectedChannel = selectedChannel,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                detailCache = detailCache,
                filterState = filterState,
                onBack = { navController.popBackStack() },
                onOpenCastCrew = { tmdbId ->
                    navController.navigate("movieCastCrew/$tmdbId")
                },
                onOpenSimilar = { id ->
                    navController.navigate("movieDetails/$id")
                },
                onOpenMovie = { id ->
                    navController.navigate("movieDetails/$id")
                },
                onOpenSeries = { id ->
                    navController.navigate("seriesDetails/$id")
                },
            )
        }
        // Downloads, like several screens below, receives navController itself and picks its own
        // routes.
        builder.composable("downloads") {
            DownloadsScreen(
                selectedChannel = selectedChannel,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                filterState = filterState,
                detailCache = detailCache,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                scope = scope,
            )
        }
        // The id here is read as an Int, while movieDetails reads it as a Long. An id beyond Int
        // range matches the details route but not this one.
        builder.composable(
            route = "movieCastCrew/{movieId}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.IntType },
            ),
        ) {
            MovieCastCrewScreen(
                onBack = { navController.popBackStack() },
            )
        }
        builder.composable(
            route = "seriesDetails/{seriesId}",
            arguments = listOf(
                navArgument("seriesId") { type = NavType.LongType },
            ),
        ) {
            SeriesDetailsScreen(
                scope = scope,
                prefs = prefs,
                logger = logger,
                authRepository = authRepository,
                favoriteIds = favoriteIds,
                selectedChannel = selectedChannel,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                detailCache = detailCache,
                filterState = filterState,
                onBack = { navController.popBackStack() },
            )
        }
        // All values travel as query parameters, so callers must percent-encode strings such as
        // urls, queue and headers. A raw '&', '=' or '#' inside one would split or cut off the
        // value. startIndex, startPositionMs and queueStartIndex must parse as Int, Long and Int.
        builder.composable(
            route = "player?requestId={requestId}&title={title}&startIndex={startIndex}&startPositionMs={startPositionMs}&urls={urls}&watchlist={watchlist}&queueStartIndex={queueStartIndex}&queue={queue}&headers={headers}",
            arguments = listOf(
                navArgument("requestId") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("startIndex") { type = NavType.IntType },
                navArgument("startPositionMs") { type = NavType.LongType },
                navArgument("urls") { type = NavType.StringType },
                navArgument("watchlist") { type = NavType.StringType },
                navArgument("queueStartIndex") { type = NavType.IntType },
                navArgument("queue") { type = NavType.StringType },
                navArgument("headers") { type = NavType.StringType },
            ),
        ) {
            PlayerScreen(
                logger = logger,
                selectedItem = selectedItem,
                onBack = { navController.popBackStack() },
            )
        }
        // The name is inserted as a path segment. A '/' in it must be percent-encoded, or it won't
        // match the single-segment {name} argument.
        builder.composable("actors") {
            ActorsScreen(
                onActorClick = { name ->
                    navController.navigate("actorDetails/$name")
                },
            )
        }
        builder.composable(
            route = "actorDetails/{name}",
            arguments = listOf(
                navArgument("name") { type = NavType.StringType },
            ),
        ) {
            ActorDetailsScreen(
                onMovieClick = { movieId -> navController.navigate("movieDetails/$movieId") },
                onTvClick = { seriesId -> navController.navigate("seriesDetails/$seriesId") },
            )
        }
        builder.composable(
            route = "starsGrid?gender={gender}&language={language}",
            arguments = listOf(
                navArgument("gender") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
            ),
        ) {
            StarsGridScreen(
                onBack = { navController.popBackStack() },
            )
        }
        builder.composable(
            route = "einthusanGrid?label={label}&language={language}&mode={mode}&value={value}",
            arguments = listOf(
                navArgument("label") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
                navArgument("mode") { type = NavType.StringType },
                navArgument("value") { type = NavType.StringType },
            ),
        ) {
            EinthusanGridScreen(
                onBack = { navController.popBackStack() },
            )
        }
        // uhd must parse as an Int. Every other value here is a string and, being a query
        // parameter, needs percent-encoding if it holds '&', '=' or '#'.
        builder.composable(
            route = "einthusanDetails?movieId={movieId}&language={language}&title={title}&image={image}&uhd={uhd}&referer={referer}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("image") { type = NavType.StringType },
                navArgument("uhd") { type = NavType.IntType },
                navArgument("referer") { type = NavType.StringType },
            ),
        ) {
            EinthusanDetailsScreen(
                selectedChannel = selectedChannel,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                filterState = filterState,
                authState = authState,
                detailCache = detailCache,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                scope = scope,
                onBack = { navController.popBackStack() },
            )
        }
        // Arguments given only a defaultValue take their type from it, here String. When omitted,
        // year, language, category and title fall back to empty and sort to "popular". Tapped
        // items open movieDetails by item.id, which must be numeric.
        builder.composable(
            route = "moviesGrid?label={label}&feedType={feedType}&year={year}&language={language}&category={category}&sort={sort}&title={title}",
            arguments = listOf(
                navArgument("label") { type = NavType.StringType },
                navArgument("feedType") { type = NavType.StringType },
                navArgument("year") { defaultValue = "" },
                navArgument("language") { defaultValue = "" },
                navArgument("category") { defaultValue = "" },
                navArgument("sort") { defaultValue = "popular" },
                navArgument("title") { defaultValue = "" },
            ),
        ) {
            MoviesGridScreen(
                onBack = { navController.popBackStack() },
                onContentClick = { item -> navController.navigate("movieDetails/${item.id}") },
            )
        }
        builder.composable("continueWatchingGrid") {
            ContinueWatchingGridScreen(
                selectedChannel = selectedChannel,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                filterState = filterState,
                authState = authState,
                detailCache = detailCache,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                scope = scope,
            )
        }
        // All three values are required path segments. Each must be non-empty and have any '/'
        // percent-encoded, or the route will not match.
        builder.composable(
            route = "channelPrograms/{channelName}/{channelId}/{language}",
            arguments = listOf(
                navArgument("channelName") { type = NavType.StringType },
                navArgument("channelId") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
            ),
        ) {
            ChannelProgramsScreen(
                selectedChannel = selectedChannel,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                filterState = filterState,
                authState = authState,
                detailCache = detailCache,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                scope = scope,
            )
        }
        // Thumbnail values sit in a path segment, so any '/' in them must be percent-encoded to
        // keep the route matching.
        builder.composable(
            route = "popularCatchupPrograms/{channelName}/{channelThumb}",
            arguments = listOf(
                navArgument("channelName") { type = NavType.StringType },
                navArgument("channelThumb") { type = NavType.StringType },
            ),
        ) {
            PopularCatchupProgramsScreen(
                onBack = { navController.popBackStack() },
            )
        }
        builder.composable(
            route = "popularCatchupEpisodes/{channelName}/{title}/{programThumb}",
            arguments = listOf(
                navArgument("channelName") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("programThumb") { type = NavType.StringType },
            ),
        ) {
            // Apart from the shell, this is the only destination that shares errorMessage and
            // dialogVisible.
            PopularCatchupEpisodesScreen(
                selectedChannel = selectedChannel,
                errorMessage = errorMessage,
                dialogVisible = dialogVisible,
                selectedItem = selectedItem,
                sortOrder = sortOrder,
                filterState = filterState,
                authState = authState,
                detailCache = detailCache,
                navController = navController,
                authRepository = authRepository,
                logger = logger,
                prefs = prefs,
                continueWatchingRepository = continueWatchingRepository,
                scope = scope,
                onBack = { navController.popBackStack() },
            )
        }
    }
}
