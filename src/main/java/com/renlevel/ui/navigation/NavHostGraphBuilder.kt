/*
 * Builds the app's navigation graph as a function object: NavHost hands an instance its
 * NavGraphBuilder, and the instance registers each route with its arguments and screen. Playback
 * callbacks here build PlayerArgs from the tapped item and pass them to the injected launchPlayer.
 * warmPlaybackAccess is fed only by movie details, once that screen reports its sources. Route
 * strings are built by the caller, either through Routes helpers or inline in the shell callbacks,
 * and each destination reads its arguments back from its back-stack entry, decoding the ones the
 * caller encoded. The shell destination also reads tick counters from its SavedStateHandle and
 * binds Trakt movie clicks for as long as it is composed.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.navigation.actions.BackStackPopAction
import app.navigation.actions.NavBackAction
import app.navigation.actions.PlayerLaunchAction
import app.navigation.actions.RouteNavigator

import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.catchup.ChannelProgramsView
import com.renlevel.ui.screens.catchup.PopularCatchupEpisodesView
import com.renlevel.ui.screens.catchup.PopularCatchupProgramsView
import com.renlevel.ui.screens.continueWatchingGrid.ContinueWatchingGridScreen
import com.renlevel.ui.screens.downloads.DownloadsScreen
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreen
import com.renlevel.ui.screens.moviedetails.PlayUrlBuilder
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.PlayerQueueEntry
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.viewModels.MovieDetailsViewModel
import com.renlevel.viewModels.UpdateViewModel
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// Registers every destination of the app's NavHost.
class NavHostGraphBuilder(
    val navController: NavHostController,
    val updateViewModel: UpdateViewModel,
    val credentials: AuthCredentials?,
    val appPrefs: AppPrefs,
    val playbackLogger: AppEventLogger,
    val continueWatchingRepository: ContinueWatchingRepository,
    val blockingPlayerMessage: () -> String?,
    val tryLaunchPlayer: () -> Boolean,
    val setPlayerLaunchMessage: (String?) -> Unit,
    val resumeApplyInProgress: () -> Boolean,
    val pendingResumeDecision: () -> ResumePlaybackDecision?,
    val launchPlayer: (PlayerArgs) -> Unit,
    val warmPlaybackAccess: (PlayerArgs) -> Unit,
    val restoreShellContent: () -> Unit,
) : (NavGraphBuilder) -> Unit {
    /**
     * Implements the NavGraphBuilder function type, so an instance can be passed where NavHost
     * expects its builder lambda. Every player launch goes through [launchPlayer], which runs the
     * resume check and the playback access check.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // A tapped movie opens movieDetails by its id; the route's argument is read as a string.
        builder.composable("shell") {
            // The shell's back-stack entry, whose SavedStateHandle holds the force_home_tick and
            // restore_series_content_tick counters read below; a missing key counts as 0.
            val shellEntry = it
            // Trakt movie clicks open traktMovieDetails while the shell is shown.
            val traktActions = koinInject<TraktNavigationActions>()
            // The effect is keyed on navController, so the handler is set again if the controller
            // instance changes. The returned NavActionsDisposer is the effect's dispose result, so
            // it runs when the shell leaves composition or before the effect re-runs.
            DisposableEffect(navController) { traktActions.onMovieClick = RouteNavigator(navController, 3); NavActionsDisposer(traktActions) }
            // The callbacks do one of two things: navigate to a route built from the tapped item,
            // or wrap the item's urls in PlayerArgs for launchPlayer. Inline query routes pass
            // their string parts through Uri.encode. For catch-up routes, a null channel id, logo
            // or thumbnail is sent as "-" so the path segment is never empty. Catch-up taps with a
            // null or blank playUrl do nothing. Television plays pass every source's playbackUrl,
            // in source order, as the url list. In onOpenEinthusanGrid, label "latest" sends mode
            // "recent" with the letter as value, while label "year" sends mode "year" with the
            // year as value.
            MainShell(
                updateViewModel = updateViewModel,
                onMovieClick = { id -> navController.navigate(Routes.movieDetailsRoute(id)) },
                onOpenDownloads = NavBackAction(navController, 2),
                onContinueWatchClick = { item ->
                    launchPlayer(PlayerArgs(item.title, 0, listOf(resolveContinueWatchPlaybackUrl(item, credentials)), watchlistItem = item))
                },
                onSeeAllContinueWatch = NavBackAction(navController, 3),
                onOnDemandItemClick = { item ->
                    // A URL needs a login, a positive movieId and a playable file name.
                    val fileName = item.firstPlayableFileName()
                    if (credentials != null && item.movieId > 0 && fileName != null) {
                        // credentials is a val checked non-null above, so it is smart-cast here.
                        // The url carries the account's username and password along with the movie
                        // id, title and file name.
                        val url = PlayUrlBuilder.buildPersonalPlayUrl(item.movieId.toString(), item.title, credentials.username, credentials.password, fileName)
                        // Unlike continue-watch taps, no watchlist item is attached, so this
                        // launch carries only the title and one url.
                        launchPlayer(PlayerArgs(item.title, 0, listOf(url)))
                    } else {
                        // No navigation happens; the message goes through the host's setter and
                        // the shell stays where it is.
                        setPlayerLaunchMessage("No playable file found for ${item.title}.")
                    }
                },
                onCatchupFavouriteClick = { item -> launchPlayer(PlayerArgs(item.title, 0, listOf(item.path))) },
                onSeriesClick = RouteNavigator(navController, 1),
                onOpenContentRequest = NavBackAction(navController, 4),
                onActorClick = { name -> navController.navigate(Routes.actorDetailsRoute(name)) },
                onSeeAllActors = { navController.navigate("actors") },
                onOpenStars = { language -> navController.navigate(Routes.starsGridRoute(null, language)) },
                onOpenMoviesGrid = { label, feedType ->
                    navController.navigate("moviesGrid?label=${Uri.encode(label)}&feedType=${Uri.encode(feedType)}")
                },
                onOpenEinthusanGrid = { label, language, year, letter ->
                    // The rows' keys "latest" and "popular" are the browse modes "recent" and "featured"; a year row passes its year.
                    val mode = mapOf("latest" to "recent", "popular" to "featured")[label] ?: label
                    navController.navigate("einthusanGrid?label=${Uri.encode(label)}&language=${language.slug}&mode=${Uri.encode(mode)}&value=${Uri.encode(if (mode == "year") year.toString() else letter)}")
                },
                onEinthusanMovieClick = { movie -> navController.navigate(Routes.einthusanDetailsRoute(movie)) },
                onCatchupPlay = { channel, episode, _ ->
                    episode.playUrl?.takeIf { it.isNotBlank() }?.let { url ->
                        launchPlayer(PlayerArgs(episode.name, 0, listOf(url), watchlistItem = buildCatchupContinueWatchItem(episode.name, channel.name, url, episode.image)))
                    }
                },
                onTelevisionPlay = { channel ->
                    launchPlayer(PlayerArgs(channel.title, 0, channel.sources.map { source -> source.playbackUrl }))
                },
                onChannelPrograms = { channel, language ->
                    navController.navigate(Routes.channelProgramsRoute(Uri.encode(channel.name), Uri.encode(channel.id ?: "-"), language.cfg))
                },
                onPopularCatchupChannel = { channel, _ ->
                    navController.navigate(Routes.popularCatchupProgramsRoute(Uri.encode(channel.name), Uri.encode(channel.logo ?: "-")))
                },
                onPopularCatchupProgram = { episode ->
                    episode.playUrl?.takeIf { it.isNotBlank() }?.let { url -> launchPlayer(PlayerArgs(episode.name, 0, listOf(url))) }
                },
                onPlayUrl = PlayerLaunchAction(0, rememberUpdatedState(credentials), launchPlayer),
                onPopularCatchupEpisodes = { channelName, title, thumb ->
                    navController.navigate(Routes.popularCatchupEpisodesRoute(Uri.encode(channelName), Uri.encode(title), Uri.encode(thumb ?: "-")))
                },
                onOpenSubscription = NavBackAction(navController, 1),
                onBackPressed = null,
                onExitSearch = null,
                focusRestoreTick = 0,
                homeNavigationRequest = shellEntry.savedStateHandle.get<Int>("force_home_tick") ?: 0,
                // Details and the player bump both content ticks on their way back; as requests they would switch to Movies.
                homeRefreshRequest = 0,
                moviesNavigationRequest = 0,
                seriesNavigationRequest = 0,
                seriesRestoreRequest = shellEntry.savedStateHandle.get<Int>("restore_series_content_tick") ?: 0,
                profileNavigationRequest = 0,
                settingsNavigationRequest = 0,
            )
        }
        // Some destinations delegate to entry objects built on each composition and invoked with
        // the AnimatedContentScope receiver and the back-stack entry.
        builder.composable("contentRequest") { AppNavHostRequestEntry(navController)(this, it) }
        // contentSearch and uptime are built from the controller alone and read no route arguments
        // here.
        builder.composable("contentSearch", content = { ContentSearchRoute(navController)(this, it) })
        builder.composable("uptime", content = { UptimeRoute(navController)(this, it) })
        // traktId is an IntType argument, so a segment that does not parse as an Int does not
        // match this route.
        builder.composable(
            route = "traktMovieDetails/{traktId}",
            arguments = listOf(
                navArgument("traktId") { type = NavType.IntType },
            ),
        ) {
            // The whole back-stack entry is passed, and the route reads traktId from it.
            TraktMovieDetailRoute(it, navController)
        }
        builder.composable(
            route = "movieDetails/{movieId}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.StringType },
            ),
        ) {
            // Without a "movieId" argument the route renders nothing.
            val movieId = it.arguments?.getString("movieId") ?: return@composable
            // Inside a NavHost destination, koinViewModel resolves against the back-stack entry.
            // Each movieDetails entry on the stack therefore gets its own view model, kept until
            // that entry is popped.
            val viewModel: MovieDetailsViewModel = koinViewModel()
            // The title is read from uiState at launch time, so a tap before the movie has loaded
            // launches with an empty title. Each resolved source is warmed ahead of any tap, with
            // an empty title and its url as the only entry.
            MovieDetailsScreen(
                movieId = movieId,
                viewModel = viewModel,
                navController = navController,
                // The player shows the movie's title, and its subtitle search queries it.
                onLaunchPlayer = { url -> launchPlayer(PlayerArgs(viewModel.uiState.value.movie?.title.orEmpty(), 0, listOf(url))) },
                onSourcesResolved = { sources -> sources.forEach { source -> warmPlaybackAccess(PlayerArgs("", 0, listOf(source.sourceUrl))) } },
            )
        }
        // Downloads plays the saved file directly; local files skip the access check.
        builder.composable("downloads") {
            // onBack pops one entry. A download launches with its movie title and its localPath as
            // the only url.
            DownloadsScreen(
                onBack = { navController.popBackStack() },
                onLaunchPlayer = { item -> launchPlayer(PlayerArgs(item.movieTitle, 0, listOf(item.localPath))) },
                onSetDownloadLocation = BackStackPopAction(this, navController, 0),
            )
        }
        // The id here is read as an Int, while movieDetails reads it as a string. An id beyond Int
        // range matches the details route but not this one.
        builder.composable(
            route = "movieCastCrew/{movieId}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.IntType },
            ),
        ) {
            // The route receives the entry and reads movieId from it as an Int.
            MovieCastCrewRoute(navController, it)
        }
        builder.composable(
            route = "seriesDetails/{seriesId}",
            arguments = listOf(
                navArgument("seriesId") { type = NavType.StringType },
            ),
        ) {
            // Series details gets launchPlayer, so its playback goes through the same launcher as
            // the shell.
            AppNavHostSeriesDetailsEntry(navController, launchPlayer)(this, it)
        }
        // All values travel as query parameters, so callers must percent-encode strings such as
        // urls, queue and headers. A raw '&', '=' or '#' inside one would split or cut off the
        // value. The entry reads every argument as a string and parses the numbers itself.
        builder.composable(
            route = "player?requestId={requestId}&title={title}&startIndex={startIndex}&startPositionMs={startPositionMs}&urls={urls}&watchlist={watchlist}&queueStartIndex={queueStartIndex}&queue={queue}&headers={headers}",
            arguments = listOf(
                navArgument("requestId") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("startIndex") { type = NavType.StringType },
                navArgument("startPositionMs") { type = NavType.StringType },
                navArgument("urls") { type = NavType.StringType },
                navArgument("watchlist") { type = NavType.StringType },
                navArgument("queueStartIndex") { type = NavType.StringType },
                navArgument("queue") { type = NavType.StringType },
                navArgument("headers") { type = NavType.StringType },
            ),
        ) {
            // The remembered state starts as null and lives as long as this entry stays composed;
            // leaving composition and coming back creates a new one.
            AppNavHostPlayerEntry(navController, playbackLogger, remember { mutableStateOf(null) })(this, it)
        }
        // actors takes no arguments; the shell opens it with the literal route "actors".
        builder.composable("actors") { AppNavHostActorsEntry(navController)(this, it) }
        // name is a single path segment, so a raw '/' inside it would not match. The shell builds
        // this route through Routes.actorDetailsRoute.
        builder.composable(
            route = "actorDetails/{name}",
            arguments = listOf(
                navArgument("name") { type = NavType.StringType },
            ),
            content = { ActorDetailsRoute(navController)(this, it) },
        )
        // The shell opens this grid through Routes.starsGridRoute with a null gender and the
        // chosen language.
        builder.composable(
            route = "starsGrid?gender={gender}&language={language}",
            arguments = listOf(
                navArgument("gender") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
            ),
            content = { StarsGridRoute(navController)(this, it) },
        )
        // The shell fills this route inline: label, mode and value are percent-encoded and
        // language is the slug. value is the year when mode is "year" and the letter otherwise.
        // For example, label "popular" arrives here with mode "featured".
        builder.composable(
            route = "einthusanGrid?label={label}&language={language}&mode={mode}&value={value}",
            arguments = listOf(
                navArgument("label") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
                navArgument("mode") { type = NavType.StringType },
                navArgument("value") { type = NavType.StringType },
            ),
            content = { EinthusanGridRoute(navController)(this, it) },
        )
        // Every value here is a string and, being a query parameter, needs percent-encoding if it
        // holds '&', '=' or '#'. Routes passes uhd as "true" or "false".
        builder.composable(
            route = "einthusanDetails?movieId={movieId}&language={language}&title={title}&image={image}&uhd={uhd}&referer={referer}",
            arguments = listOf(
                navArgument("movieId") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("image") { type = NavType.StringType },
                navArgument("uhd") { type = NavType.StringType },
                navArgument("referer") { type = NavType.StringType },
            ),
        ) {
            // Einthusan details gets launchPlayer directly, so its playback follows the same
            // launch path as the shell.
            EinthusanDetailsRoute(it, navController, launchPlayer)
        }
        // Arguments given only a defaultValue take their type from it, here String. When omitted,
        // year, language, category and title fall back to empty and sort to "popular". Tapped
        // items open movieDetails by item id.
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
            // The shell's onOpenMoviesGrid sets only label and feedType, so on that path the other
            // five arguments take their defaults.
            MoviesGridRoute(it, navController)
        }
        // Clicks are handled as in the shell's continue-watch row. The url comes from
        // resolveContinueWatchPlaybackUrl with credentials, which may be null, and the item is
        // attached as watchlistItem.
        builder.composable("continueWatchingGrid") {
            // The view model comes from koinViewModel and is scoped to this entry.
            ContinueWatchingGridScreen(
                viewModel = koinViewModel(),
                onItemClick = { item ->
                    launchPlayer(PlayerArgs(item.title, 0, listOf(resolveContinueWatchPlaybackUrl(item, credentials)), watchlistItem = item))
                },
                onBack = { navController.popBackStack() },
            )
        }
        // All three segments are strings. The shell percent-encodes name and id and passes the
        // language's cfg; a null channel id arrives as "-".
        builder.composable(
            route = "channelPrograms/{channelName}/{channelId}/{language}",
            arguments = listOf(
                navArgument("channelName") { type = NavType.StringType },
                navArgument("channelId") { type = NavType.StringType },
                navArgument("language") { type = NavType.StringType },
            ),
        ) {
            // language is used raw, as the cfg value matched below.
            val language = it.arguments?.getString("language").orEmpty()
            // Name and id go through Uri.decode. An id of "-" is passed on as is, not turned into
            // null.
            ChannelProgramsView(
                channelName = Uri.decode(it.arguments?.getString("channelName").orEmpty()),
                channelId = Uri.decode(it.arguments?.getString("channelId").orEmpty()),
                // A language whose cfg matches no entry falls back to Tamil.
                language = CatchupLanguage.entries.find { entry -> entry.cfg == language } ?: CatchupLanguage.Tamil,
                onPlay = { selected, programs ->
                    // The queue runs in reverse input order and drops programs without a playUrl.
                    val queue = programs.reversed().mapNotNull { program ->
                        program.playUrl?.takeIf { url -> url.isNotBlank() }?.let { url ->
                            PlayerQueueEntry(program.title, url, buildCatchupContinueWatchItem(program.title, program.channelName.orEmpty(), url, program.imageUrl))
                        }
                    }
                    val start = queue.indexOfFirst { entry -> entry.url == selected.playUrl && entry.title == selected.title }
                    if (start >= 0) {
                        // Example: programs [A, B, C] where B has no playUrl give reversed [C, B,
                        // A] and queue [C, A]. Selecting A gives start 1, so the player opens A's
                        // url with queueStartIndex 1 over both entries. A selection that matches
                        // no entry by url and title gives -1 and nothing launches. With
                        // duplicates, the first match in reversed order wins.
                        launchPlayer(PlayerArgs(queue[start].title, 0, listOf(queue[start].url), watchlistItem = queue[start].watchlistItem, queueStartIndex = start, queueEntries = queue))
                    }
                },
                onBack = NavBackAction(navController, 8),
            )
        }
        builder.composable(
            route = "popularCatchupPrograms/{channelName}/{channelThumb}",
            arguments = listOf(
                navArgument("channelName") { type = NavType.StringType },
                navArgument("channelThumb") { type = NavType.StringType },
            ),
        ) {
            // The channel name is decoded once and reused both for the view and for the next
            // route.
            val channelName = Uri.decode(it.arguments?.getString("channelName").orEmpty())
            // restoreTick comes from this entry's SavedStateHandle, is 0 when absent, and is
            // passed on as resumeStep.
            val restoreTick = it.savedStateHandle.get<Int>("popular_catchup_programs_restore_tick") ?: 0
            // Tapping a program encodes the decoded channel name and the program title into the
            // episodes route, with "-" for a missing thumbnail.
            PopularCatchupProgramsView(
                channelName = channelName,
                // "-" stands for a missing thumbnail
                subtitle = it.arguments?.getString("channelThumb")?.takeIf { thumb -> thumb != "-" }?.let(Uri::decode),
                resumeStep = restoreTick,
                onProgramClick = { program, _ ->
                    navController.navigate(Routes.popularCatchupEpisodesRoute(Uri.encode(channelName), Uri.encode(program.title), Uri.encode(program.thumbnail ?: "-")))
                },
                onBack = NavBackAction(navController, 18),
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
            // The decoded name is shown as the channel name. The episode launch below uses the
            // callback's own title value for the continue-watch item, where the shell passes the
            // channel name.
            val channelName = Uri.decode(it.arguments?.getString("channelName").orEmpty())
            // An episode with a null or blank playUrl is ignored. Otherwise it launches alone,
            // with no queue, and carries a continue-watch item.
            PopularCatchupEpisodesView(
                channelName = channelName,
                programTitle = Uri.decode(it.arguments?.getString("title").orEmpty()),
                imageUrl = it.arguments?.getString("programThumb")?.takeIf { thumb -> thumb != "-" }?.let(Uri::decode),
                onPlay = { episode, title ->
                    episode.playUrl?.takeIf { url -> url.isNotBlank() }?.let { url ->
                        launchPlayer(PlayerArgs(episode.name, 0, listOf(url), watchlistItem = buildCatchupContinueWatchItem(episode.name, title, url, episode.image)))
                    }
                },
                onBack = NavBackAction(navController, 19),
            )
        }
        // subscription and manage_cards are called with the controller only and read no arguments.
        builder.composable("subscription") { SubscriptionRoute(navController) }
        builder.composable("manage_cards") { ManageCardsRoute(navController) }
    }
}
