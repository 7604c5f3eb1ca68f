@file:JvmName("NetworkModuleKt")

package com.renlevel.data.remote.api

import android.util.Log
import androidx.room.Room
import com.google.gson.Gson
import com.renlevel.BuildConfig
import com.renlevel.data.analytics.AnalyticsManager
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.auth.AuthRepositoryImpl
import com.renlevel.data.auth.PasswordPolicyRepository
import com.renlevel.data.auth.PingboxManager
import com.renlevel.data.banners.BannerApi
import com.renlevel.data.banners.BannerRepository
import com.renlevel.data.banners.BannerRepositoryImpl
import com.renlevel.data.cache.HomeSnapshotCache
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.catchup.CatchupRepositoryImpl
import com.renlevel.data.cdn.AppPrefsCdnDeviceIdStore
import com.renlevel.data.cdn.CdnPlaybackSessionManager
import com.renlevel.data.cdn.OkHttpCdnPlaybackApi
import com.renlevel.data.contentrequest.ContentRequestApi
import com.renlevel.data.contentrequest.ContentRequestRepository
import com.renlevel.data.contentrequest.ContentRequestRepositoryImpl
import com.renlevel.data.downloads.MovieDownloadRepository
import com.renlevel.data.downloads.MovieDownloadRepositoryImpl
import com.renlevel.data.einthusan.EinthusanHostnameVerifier
import com.renlevel.data.einthusan.EinthusanRepository
import com.renlevel.data.einthusan.EinthusanRepositoryImpl
import com.renlevel.data.favourites.FavouritesApi
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.favourites.FavouritesRepositoryImpl
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.notifications.NotificationsApi
import com.renlevel.data.notifications.NotificationsRepository
import com.renlevel.data.notifications.NotificationsRepositoryImpl
import com.renlevel.data.ondemand.OnDemandApi
import com.renlevel.data.ondemand.OnDemandRepository
import com.renlevel.data.ondemand.OnDemandRepositoryImpl
import com.renlevel.data.opensubtitles.OpenSubtitlesApi
import com.renlevel.data.opensubtitles.OpenSubtitlesNavigationActions
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesTokenStore
import com.renlevel.data.ppv.PpvRepository
import com.renlevel.data.ppv.PpvRepositoryImpl
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.privacy.PrivacyModeRepository
import com.renlevel.data.profile.UserProfileApi
import com.renlevel.data.profile.UserProfileRepository
import com.renlevel.data.remote.repository.ActorsRepository
import com.renlevel.data.remote.repository.ActorsRepositoryImpl
import com.renlevel.data.remote.repository.HeroBannerRepository
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.remote.repository.MoviesRepositoryImpl
import com.renlevel.data.remote.repository.StarsRepository
import com.renlevel.data.remote.repository.StarsRepositoryImpl
import com.renlevel.data.remote.repository.TmdbRatingEnricher
import com.renlevel.data.remote.repository.UpcomingMoviesRepository
import com.renlevel.data.remote.repository.YoutubeTrendingRepository
import com.renlevel.data.remote.repository.YoutubeTrendingRepositoryImpl
import com.renlevel.data.settings.SettingsApi
import com.renlevel.data.settings.SettingsRepository
import com.renlevel.data.settings.SettingsRepositoryImpl
import com.renlevel.data.subscription.BillingCatalogApi
import com.renlevel.data.subscription.PaymentApi
import com.renlevel.data.subscription.SubscriptionApi
import com.renlevel.data.subscription.SubscriptionRepository
import com.renlevel.data.subscription.SubscriptionRepositoryImpl
import com.renlevel.data.sports.ProxySportsAiChannelFinder
import com.renlevel.data.sports.SportsAiChannelApi
import com.renlevel.data.sports.SportsApi
import com.renlevel.data.sports.SportsChannelMatcher
import com.renlevel.data.sports.SportsPreferencesStore
import com.renlevel.data.sports.SportsRepositoryImpl
import com.renlevel.data.sports.TelevisionSportsStreamCatalog
import com.renlevel.data.sports.sportsAiEndpoint
import com.renlevel.data.television.TelevisionEpgDao
import com.renlevel.data.television.TelevisionEpgDatabase
import com.renlevel.data.television.TelevisionRepository
import com.renlevel.data.television.TelevisionRepositoryImpl
import com.renlevel.data.trakt.TraktApi
import com.renlevel.data.trakt.TraktConstants
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.data.trakt.TraktRefreshBus
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktTokenStore
import com.renlevel.data.watchlist.ContinueWatchingApi
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.watchlist.ContinueWatchingRepositoryImpl
import com.renlevel.data.watchstatus.WatchedApi
import com.renlevel.data.watchstatus.WatchedRepository
import com.renlevel.data.watchstatus.WatchedRepositoryImpl
import com.renlevel.ui.screens.language.LanguageViewModel
import com.renlevel.ui.screens.uptime.UptimeViewModel
import com.renlevel.update.UpdateRepository
import com.renlevel.viewModels.ActorDetailsViewModel
import com.renlevel.viewModels.ActorsListViewModel
import com.renlevel.viewModels.CatchupViewModel
import com.renlevel.viewModels.ChannelProgramsViewModel
import com.renlevel.viewModels.ContentRequestViewModel
import com.renlevel.viewModels.ContinueWatchingGridViewModel
import com.renlevel.viewModels.DayPassStatusViewModel
import com.renlevel.viewModels.DeviceNameViewModel
import com.renlevel.viewModels.EinthusanBrowseViewModel
import com.renlevel.viewModels.EinthusanDetailsViewModel
import com.renlevel.viewModels.EinthusanViewModel
import com.renlevel.viewModels.FavouritesViewModel
import com.renlevel.viewModels.HomeSubscriptionViewModel
import com.renlevel.viewModels.HomeViewModel
import com.renlevel.viewModels.ManageCardsViewModel
import com.renlevel.viewModels.MovieDetailsViewModel
import com.renlevel.viewModels.MoviesGridViewModel
import com.renlevel.viewModels.MoviesViewModel
import com.renlevel.viewModels.NextEpisodeViewModel
import com.renlevel.viewModels.OnDemandViewModel
import com.renlevel.viewModels.PopularCatchupChannelsViewModel
import com.renlevel.viewModels.PopularCatchupEpisodesViewModel
import com.renlevel.viewModels.PopularCatchupProgramsViewModel
import com.renlevel.viewModels.PopularCatchupWidgetViewModel
import com.renlevel.viewModels.PpvViewModel
import com.renlevel.viewModels.PremiumCatchupViewModel
import com.renlevel.viewModels.PrivacyModeViewModel
import com.renlevel.viewModels.ProfileViewModel
import com.renlevel.viewModels.RootViewModel
import com.renlevel.viewModels.SearchViewModel
import com.renlevel.viewModels.SeriesDetailsViewModel
import com.renlevel.viewModels.SeriesHubViewModel
import com.renlevel.viewModels.SeriesViewModel
import com.renlevel.viewModels.SpeedTestViewModel
import com.renlevel.viewModels.SportsViewModel
import com.renlevel.viewModels.StarsGridViewModel
import com.renlevel.viewModels.SubscriptionViewModel
import com.renlevel.viewModels.TelevisionViewModel
import com.renlevel.viewModels.TraktAuthViewModel
import com.renlevel.viewModels.TraktHomeViewModel
import com.renlevel.viewModels.TraktMovieDetailViewModel
import com.renlevel.viewModels.UpdateViewModel
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Base URLs: the hosts the code names for each service. Hosts the tree never names are .example placeholders.
private const val ACCOUNT_BASE_URL = "https://api.provider.example/"
private const val PORTAL_BASE_URL = "https://tv-portal.example/"
private const val SUBSCRIPTION_BASE_URL = "https://host.example/amember/api/"
private const val PAYMENT_BASE_URL = "https://payments.example/"
private const val BILLING_BASE_URL = "https://billing.example/"
private const val NOTIFICATIONS_BASE_URL = "https://notifications.example/"
private const val CONTENT_REQUEST_BASE_URL = "https://requests.example/"
private const val TMDB_BASE_URL = "https://api.themoviedb.org/"
private const val KINOCHECK_BASE_URL = "https://api.kinocheck.com/"
private const val OPEN_SUBTITLES_BASE_URL = "https://api.opensubtitles.com/"

// Keys the tree does not hold.
private const val OPEN_SUBTITLES_API_KEY = "YOUR_OPENSUBTITLES_API_KEY"
private const val AMEMBER_API_KEY = "YOUR_AMEMBER_API_KEY"
private const val PORTAL_API_TOKEN = "YOUR_PORTAL_API_TOKEN"
private const val SPORTS_DB_API_KEY = "YOUR_THESPORTSDB_API_KEY"
private const val SPORTS_AI_SEARCH_TOKEN = "YOUR_SPORTS_AI_SEARCH_TOKEN"

private val GLOBAL_HOSTS = setOf("api.provider.example", "tv-portal.example", "player-web.example", "api.catchup.example", "notifications.example", "requests.example")
private val STREAM_HOSTS = setOf("stream.iptv-provider.example", "stream-panel.example", "stream.provider.example", "api.playlist-provider.example", "api.media-service.example", "api.videoservice.example", "tv-portal.example", "player-web.example", "api.player-service.example")
private val SUBSCRIPTION_HOSTS = setOf("host.example")
private val BILLING_HOSTS = setOf("payments.example", "billing.example")

private const val STREAM = "stream"
private const val OPEN_SUBTITLES = "openSubtitles"
private const val AUTHENTICATED = "authenticated"
private const val MOVIES = "movies"
private const val GENERAL = "general"
private const val CATCHUP = "catchup"
private const val POOLED = "pooled"
private const val SECURE = "secure"
private const val EINTHUSAN = "einthusan"
private const val PORTAL = "portal"
private const val METADATA = "metadata"
private const val TMDB = "tmdb"

@Suppress("UNCHECKED_CAST")
private fun <T> def(function: Function2<*, *, *>): Definition<T> = function as Definition<T>

/** The platform's default trust manager, used for the catch-up, payment, billing and subscription clients. */
private fun internalTrustManager(): X509TrustManager =
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

val networkModule = module {
    val trustManager = internalTrustManager()
    val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
    val pool = ConnectionPool(8, 5, TimeUnit.MINUTES)

    single { Gson() }
    // ModuleFactoryDispatcher
    single(definition = def<OpenSubtitlesNavigationActions>(ModuleFactoryDispatcher(0)))
    single(definition = def<AnalyticsManager>(ModuleFactoryDispatcher(1)))
    single(definition = def<TrackPreferencesStore>(ModuleFactoryDispatcher(2)))
    single(definition = def<AppEventLogger>(ModuleFactoryDispatcher(3)))
    single(definition = def<UpdateRepository>(ModuleFactoryDispatcher(4)))
    single(definition = def<CatchupRepository>(ModuleFactoryDispatcher(5)))
    single(definition = def<HomeSnapshotCache>(ModuleFactoryDispatcher(6)))
    viewModel(definition = def<LanguageViewModel>(ModuleFactoryDispatcher(7)))
    viewModel(definition = def<DeviceNameViewModel>(ModuleFactoryDispatcher(8)))
    viewModel(definition = def<RootViewModel>(ModuleFactoryDispatcher(9)))
    viewModel(definition = def<UpdateViewModel>(ModuleFactoryDispatcher(10)))
    viewModel(definition = def<SubscriptionViewModel>(ModuleFactoryDispatcher(11)))
    viewModel(definition = def<ProfileViewModel>(ModuleFactoryDispatcher(12)))
    viewModel(definition = def<DayPassStatusViewModel>(ModuleFactoryDispatcher(13)))
    // NetworkModuleDefinitions
    viewModel(definition = def<CatchupViewModel>(NetworkModuleDefinitions(0)))
    viewModel(definition = def<ChannelProgramsViewModel>(NetworkModuleDefinitions(1)))
    viewModel(definition = def<PopularCatchupChannelsViewModel>(NetworkModuleDefinitions(2)))
    viewModel(definition = def<PopularCatchupProgramsViewModel>(NetworkModuleDefinitions(3)))
    viewModel(definition = def<PopularCatchupEpisodesViewModel>(NetworkModuleDefinitions(4)))
    viewModel(definition = def<PopularCatchupWidgetViewModel>(NetworkModuleDefinitions(5)))
    viewModel(definition = def<SeriesViewModel>(NetworkModuleDefinitions(6)))
    viewModel(definition = def<SeriesHubViewModel>(NetworkModuleDefinitions(7)))
    single(definition = def<MoviesApi>(NetworkModuleDefinitions(8)))
    viewModel(definition = def<SeriesDetailsViewModel>(NetworkModuleDefinitions(9)))
    viewModel(definition = def<SearchViewModel>(NetworkModuleDefinitions(10)))
    viewModel(definition = def<MoviesGridViewModel>(NetworkModuleDefinitions(11)))
    viewModel(definition = def<ContinueWatchingGridViewModel>(NetworkModuleDefinitions(12)))
    viewModel(definition = def<EinthusanDetailsViewModel>(NetworkModuleDefinitions(13)))
    viewModel(definition = def<OnDemandViewModel>(NetworkModuleDefinitions(14)))
    viewModel(definition = def<FavouritesViewModel>(NetworkModuleDefinitions(15)))
    viewModel(definition = def<TelevisionViewModel>(NetworkModuleDefinitions(16)))
    viewModel(definition = def<StarsGridViewModel>(NetworkModuleDefinitions(17)))
    viewModel(definition = def<EinthusanViewModel>(NetworkModuleDefinitions(18)))
    viewModel(definition = def<EinthusanBrowseViewModel>(NetworkModuleDefinitions(19)))
    viewModel(definition = def<HomeSubscriptionViewModel>(NetworkModuleDefinitions(20)))
    viewModel(definition = def<PrivacyModeViewModel>(NetworkModuleDefinitions(21)))
    viewModel(definition = def<PpvViewModel>(NetworkModuleDefinitions(22)))
    viewModel(definition = def<ContentRequestViewModel>(NetworkModuleDefinitions(23)))
    viewModel(definition = def<NextEpisodeViewModel>(NetworkModuleDefinitions(24)))
    viewModel(definition = def<ManageCardsViewModel>(NetworkModuleDefinitions(25)))
    viewModel(definition = def<SpeedTestViewModel>(NetworkModuleDefinitions(26)))
    single(definition = def<TraktTokenStore>(NetworkModuleDefinitions(27)))
    single(definition = def<TraktRefreshBus>(NetworkModuleDefinitions(28)))
    single(definition = def<TraktNavigationActions>(NetworkModuleDefinitions(29)))
    // NetworkServiceDefinitions
    single(named(STREAM), definition = def<OkHttpClient>(NetworkServiceDefinitions(0)))
    single(named(OPEN_SUBTITLES), definition = def<OkHttpClient>(NetworkServiceDefinitions(1)))
    single(definition = def<ContentRequestApi>(NetworkServiceDefinitions(2)))
    single(definition = def<OpenSubtitlesApi>(NetworkServiceDefinitions(3)))
    single(definition = def<MoviesRepository>(NetworkServiceDefinitions(4)))
    single(definition = def<AuthRepository>(NetworkServiceDefinitions(5)))
    single(definition = def<PingboxManager>(NetworkServiceDefinitions(6)))
    single(definition = def<ActorsRepository>(NetworkServiceDefinitions(7)))
    single(named(AUTHENTICATED), definition = def<OkHttpClient>(NetworkServiceDefinitions(8)))
    single(definition = def<StarsRepository>(NetworkServiceDefinitions(9)))
    single(definition = def<ContinueWatchingRepository>(NetworkServiceDefinitions(10)))
    single(definition = def<WatchedRepository>(NetworkServiceDefinitions(11)))
    single(definition = def<FavouritesRepository>(NetworkServiceDefinitions(12)))
    single(definition = def<OnDemandRepository>(NetworkServiceDefinitions(13)))
    single(definition = def<TelevisionRepository>(NetworkServiceDefinitions(14)))
    single(definition = def<UserProfileRepository>(NetworkServiceDefinitions(15)))
    single(definition = def<NotificationsRepository>(NetworkServiceDefinitions(16)))
    single(definition = def<SettingsRepository>(NetworkServiceDefinitions(17)))
    single(definition = def<SubscriptionRepository>(NetworkServiceDefinitions(18)))
    single(definition = def<OkHttpClient>(NetworkServiceDefinitions(19)))
    single(named(EINTHUSAN), definition = def<OkHttpClient>(NetworkServiceDefinitions(20)))
    single(definition = def<EinthusanRepository>(NetworkServiceDefinitions(21)))
    single(definition = def<PrivacyModeRepository>(NetworkServiceDefinitions(22)))
    single(definition = def<PasswordPolicyRepository>(NetworkServiceDefinitions(23)))
    single(definition = def<PpvRepository>(NetworkServiceDefinitions(24)))
    single(definition = def<ContentRequestRepository>(NetworkServiceDefinitions(25)))
    single(definition = def<OpenSubtitlesRepository>(NetworkServiceDefinitions(26)))
    single(named(MOVIES), definition = def<OkHttpClient>(NetworkServiceDefinitions(27)))
    single(definition = def<AppPrefs>(NetworkServiceDefinitions(28)))
    single(definition = def<OpenSubtitlesTokenStore>(NetworkServiceDefinitions(29)))
    // NetworkDependencyDefinitions
    single(definition = def<KinocheckApi>(NetworkDependencyDefinitions(0)))
    single(definition = def<TraktApi>(NetworkDependencyDefinitions(1)))
    single(definition = def<TraktRepository>(NetworkDependencyDefinitions(2)))
    viewModel(definition = def<TraktAuthViewModel>(NetworkDependencyDefinitions(3)))
    viewModel(definition = def<TraktHomeViewModel>(NetworkDependencyDefinitions(4)))
    viewModel(definition = def<TraktMovieDetailViewModel>(NetworkDependencyDefinitions(5)))
    viewModel(definition = def<UptimeViewModel>(NetworkDependencyDefinitions(6)))
    single(named(GENERAL), definition = def<OkHttpClient>(NetworkDependencyDefinitions(7)))
    single(definition = def<TmdbApi>(NetworkDependencyDefinitions(8)))
    single(definition = def<TmdbRatingEnricher>(NetworkDependencyDefinitions(9)))
    single(named(PORTAL), definition = def<Retrofit>(NetworkDependencyDefinitions(10)))
    single(definition = def<UpcomingTrailersApi>(NetworkDependencyDefinitions(11)))
    single(definition = def<HeroBannerApi>(NetworkDependencyDefinitions(12)))
    single(definition = def<UpcomingMoviesRepository>(NetworkDependencyDefinitions(13)))
    single(definition = def<HeroBannerRepository>(NetworkDependencyDefinitions(14)))
    single(named(METADATA), definition = def<Retrofit>(NetworkDependencyDefinitions(15)))
    single(definition = def<TelevisionEpgDatabase>(NetworkDependencyDefinitions(16)))
    single(named(TMDB), definition = def<Retrofit>(NetworkDependencyDefinitions(17)))
    single(definition = def<StarsApi>(NetworkDependencyDefinitions(18)))
    single(definition = def<BannerApi>(NetworkDependencyDefinitions(19)))
    single(definition = def<BannerRepository>(NetworkDependencyDefinitions(20)))
    single(definition = def<ContinueWatchingApi>(NetworkDependencyDefinitions(21)))
    single(definition = def<WatchedApi>(NetworkDependencyDefinitions(22)))
    single(definition = def<FavouritesApi>(NetworkDependencyDefinitions(23)))
    single(definition = def<UserProfileApi>(NetworkDependencyDefinitions(24)))
    single(definition = def<SettingsApi>(NetworkDependencyDefinitions(25)))
    single(definition = def<NotificationsApi>(NetworkDependencyDefinitions(26)))
    single(definition = def<TelevisionEpgDao>(NetworkDependencyDefinitions(27)))
    single(definition = def<OnDemandApi>(NetworkDependencyDefinitions(28)))
    single(definition = def<PpvApi>(NetworkDependencyDefinitions(29)))
    // Clients on the internal trust manager
    single(named(CATCHUP), definition = def<OkHttpClient>(NetworkClientDefinitions(sslContext, trustManager, 0)))
    single(definition = def<PaymentApi>(NetworkClientDefinitions(sslContext, trustManager, 1)))
    single(definition = def<BillingCatalogApi>(NetworkClientDefinitions(sslContext, trustManager, 2)))
    single(definition = def<SubscriptionApi>(NetworkClientDefinitions(sslContext, trustManager, 3)))
    single(named(POOLED), definition = def<OkHttpClient>(NetworkSslModuleDefinition(pool, sslContext, trustManager, 0)))
    single(named(SECURE), definition = def<OkHttpClient>(NetworkSslModuleDefinition(pool, sslContext, trustManager, 1)))
    // Classes the code gets from Koin that no dispatcher names
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { MoviesViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { MovieDetailsViewModel(get(), get(), get(), get()) }
    viewModel { ActorsListViewModel(get(), get()) }
    viewModel { ActorDetailsViewModel(get()) }
    viewModel { PremiumCatchupViewModel(get()) }
    single<MovieDownloadRepository> { MovieDownloadRepositoryImpl(androidContext(), get(named(GENERAL)), get(), get()) }
    single { CdnPlaybackSessionManager(OkHttpCdnPlaybackApi(get(named(STREAM)), get()), AppPrefsCdnDeviceIdStore(get())) }
    single { get<Retrofit>(named(PORTAL)).create(YoutubeTrendingApi::class.java) }
    single<YoutubeTrendingRepository> { YoutubeTrendingRepositoryImpl(get()) }
    single { get<Retrofit>(named(PORTAL)).create(AiSearchProxyApi::class.java) }
    // Sports guide: TheSportsDB through the plain client with its response cache, the AI channel finder at
    // <movie endpoint>/ai_sports_channels.php.
    viewModel {
        SportsViewModel(
            SportsRepositoryImpl(SportsApi(get(), java.io.File(androidContext().cacheDir, "sports"), SPORTS_DB_API_KEY)),
            SportsPreferencesStore(androidContext()),
            TelevisionSportsStreamCatalog(get<TelevisionRepository>(), get<AppPrefs>()),
            SportsChannelMatcher(),
            ProxySportsAiChannelFinder(
                get<Retrofit>(named(METADATA)).create(SportsAiChannelApi::class.java), SportsChannelMatcher(),
                sportsAiEndpoint("", ACCOUNT_BASE_URL), SPORTS_AI_SEARCH_TOKEN,
            ),
        )
    }
}

private fun retrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit =
    Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build()

private fun baseClient(): OkHttpClient.Builder = OkHttpClient.Builder()
    .connectTimeout(20, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)

// ── ModuleFactoryDispatcher ──────────────────────────────────────────────────
fun provideOpenSubtitlesNavigationActions(scope: Scope, params: ParametersHolder) = OpenSubtitlesNavigationActions()
fun provideAnalyticsManager(scope: Scope, params: ParametersHolder) = AnalyticsManager(scope.androidContext())
fun provideTrackPreferencesStore(scope: Scope, params: ParametersHolder) = TrackPreferencesStore(scope.androidContext())
fun provideAppEventLogger(scope: Scope, params: ParametersHolder) = AppEventLogger(scope.androidContext(), scope.get())
fun provideUpdateRepository(scope: Scope, params: ParametersHolder) = UpdateRepository(scope.get(named(GENERAL)), scope.get(), scope.get())
fun provideCatchupRepository(scope: Scope, params: ParametersHolder): CatchupRepository =
    CatchupRepositoryImpl(scope.get(named(CATCHUP)), scope.get(), scope.get())
fun provideHomeSnapshotCache(scope: Scope, params: ParametersHolder) = HomeSnapshotCache(scope.androidContext(), scope.get())
fun provideLanguageViewModel(scope: Scope, params: ParametersHolder) = LanguageViewModel(scope.get())
fun provideDeviceNameViewModel(scope: Scope, params: ParametersHolder) = DeviceNameViewModel(scope.get())
fun provideRootViewModel(scope: Scope, params: ParametersHolder) = RootViewModel(scope.get(), scope.get(), scope.get())
fun provideUpdateViewModel(scope: Scope, params: ParametersHolder) = UpdateViewModel(scope.get(), scope.androidContext())
fun provideSubscriptionViewModel(scope: Scope, params: ParametersHolder) =
    SubscriptionViewModel(scope.get(), scope.get(), scope.get(), scope.androidContext())
fun provideProfileViewModel(scope: Scope, params: ParametersHolder) =
    ProfileViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
fun provideDayPassStatusViewModel(scope: Scope, params: ParametersHolder) = DayPassStatusViewModel(scope.get(), scope.get())

// ── NetworkModuleDefinitions ─────────────────────────────────────────────────
fun provideCatchupViewModel(scope: Scope, params: ParametersHolder) = CatchupViewModel(scope.get())
fun provideChannelProgramsViewModel(scope: Scope, params: ParametersHolder) = ChannelProgramsViewModel(scope.get(), scope.get(), scope.get())
fun providePopularCatchupChannelsViewModel(scope: Scope, params: ParametersHolder) = PopularCatchupChannelsViewModel(scope.get())
fun providePopularCatchupProgramsViewModel(scope: Scope, params: ParametersHolder) =
    PopularCatchupProgramsViewModel(scope.get(), scope.get(), scope.get())
fun providePopularCatchupEpisodesViewModel(scope: Scope, params: ParametersHolder) =
    PopularCatchupEpisodesViewModel(scope.get(), scope.get(), scope.get(), scope.get())
fun providePopularCatchupWidgetViewModel(scope: Scope, params: ParametersHolder) = PopularCatchupWidgetViewModel(scope.get())
fun provideSeriesViewModel(scope: Scope, params: ParametersHolder) = SeriesViewModel(scope.get(), scope.get())
fun provideSeriesHubViewModel(scope: Scope, params: ParametersHolder) = SeriesHubViewModel(scope.get(), scope.get(), scope.get(), scope.get())
fun provideMoviesApi(scope: Scope, params: ParametersHolder): MoviesApi = scope.get<Retrofit>(named(METADATA)).create(MoviesApi::class.java)
fun provideSeriesDetailsViewModel(scope: Scope, params: ParametersHolder) =
    SeriesDetailsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
fun provideSearchViewModel(scope: Scope, params: ParametersHolder) = SearchViewModel(scope.get(), scope.get(), scope.get())
fun provideMoviesGridViewModel(scope: Scope, params: ParametersHolder) = MoviesGridViewModel(scope.get(), scope.get())
fun provideContinueWatchingGridViewModel(scope: Scope, params: ParametersHolder) = ContinueWatchingGridViewModel(scope.get(), scope.get())
fun provideEinthusanDetailsViewModel(scope: Scope, params: ParametersHolder) = EinthusanDetailsViewModel(scope.get())
fun provideOnDemandViewModel(scope: Scope, params: ParametersHolder) = OnDemandViewModel(scope.get(), scope.get())
fun provideFavouritesViewModel(scope: Scope, params: ParametersHolder) = FavouritesViewModel(scope.get(), scope.get())
fun provideTelevisionViewModel(scope: Scope, params: ParametersHolder) = TelevisionViewModel(scope.get(), scope.get(), scope.get(), scope.get())
fun provideStarsGridViewModel(scope: Scope, params: ParametersHolder) = StarsGridViewModel(scope.get())
fun provideEinthusanViewModel(scope: Scope, params: ParametersHolder) = EinthusanViewModel(scope.get())
fun provideEinthusanBrowseViewModel(scope: Scope, params: ParametersHolder) = EinthusanBrowseViewModel(scope.get())
fun provideHomeSubscriptionViewModel(scope: Scope, params: ParametersHolder) = HomeSubscriptionViewModel(scope.get(), scope.get())
fun providePrivacyModeViewModel(scope: Scope, params: ParametersHolder) = PrivacyModeViewModel(scope.get(), scope.get())
fun providePpvViewModel(scope: Scope, params: ParametersHolder) = PpvViewModel(scope.get())
fun provideContentRequestViewModel(scope: Scope, params: ParametersHolder) = ContentRequestViewModel(scope.get())
fun provideNextEpisodeViewModel(scope: Scope, params: ParametersHolder) = NextEpisodeViewModel()
fun provideManageCardsViewModel(scope: Scope, params: ParametersHolder) = ManageCardsViewModel(scope.get(), scope.get())
fun provideSpeedTestViewModel(scope: Scope, params: ParametersHolder) = SpeedTestViewModel(scope.get(named(GENERAL)), scope.get())
fun provideTraktTokenStore(scope: Scope, params: ParametersHolder) = TraktTokenStore(scope.androidContext())
fun provideTraktRefreshBus(scope: Scope, params: ParametersHolder) = TraktRefreshBus()
fun provideTraktNavigationActions(scope: Scope, params: ParametersHolder) = TraktNavigationActions()

// ── NetworkServiceDefinitions ────────────────────────────────────────────────
fun provideStreamHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient = baseClient()
    .addInterceptor(NetworkInterceptors(3))
    .hostnameVerifier(EinthusanHostnameVerifier(3))
    .build()
fun provideOpenSubtitlesHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient = baseClient()
    .addInterceptor(AuthTokenInterceptor(scope.get<OpenSubtitlesTokenStore>(), 1))
    .build()
fun provideContentRequestApi(scope: Scope, params: ParametersHolder): ContentRequestApi =
    retrofit(CONTENT_REQUEST_BASE_URL, scope.get(named(GENERAL)), scope.get()).create(ContentRequestApi::class.java)
fun provideOpenSubtitlesApi(scope: Scope, params: ParametersHolder): OpenSubtitlesApi =
    retrofit(OPEN_SUBTITLES_BASE_URL, scope.get(named(OPEN_SUBTITLES)), scope.get()).create(OpenSubtitlesApi::class.java)
fun provideMoviesRepository(scope: Scope, params: ParametersHolder): MoviesRepository = MoviesRepositoryImpl(scope.get(), scope.get())
fun provideAuthRepository(scope: Scope, params: ParametersHolder): AuthRepository = AuthRepositoryImpl(scope.get(named(SECURE)), scope.get())
fun providePingboxManager(scope: Scope, params: ParametersHolder) = PingboxManager(scope.androidContext(), scope.get(named(GENERAL)), scope.get())
fun provideActorsRepository(scope: Scope, params: ParametersHolder): ActorsRepository = ActorsRepositoryImpl(scope.get(), scope.get())
fun provideAuthenticatedHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient = baseClient()
    .addInterceptor(NetworkInterceptors(5))
    .hostnameVerifier(EinthusanHostnameVerifier(2))
    .build()
fun provideStarsRepository(scope: Scope, params: ParametersHolder): StarsRepository = StarsRepositoryImpl(scope.get())
fun provideContinueWatchingRepository(scope: Scope, params: ParametersHolder): ContinueWatchingRepository =
    ContinueWatchingRepositoryImpl(scope.get(), scope.get())
fun provideWatchedRepository(scope: Scope, params: ParametersHolder): WatchedRepository = WatchedRepositoryImpl(scope.get(), scope.get())
fun provideFavouritesRepository(scope: Scope, params: ParametersHolder): FavouritesRepository = FavouritesRepositoryImpl(scope.get())
fun provideOnDemandRepository(scope: Scope, params: ParametersHolder): OnDemandRepository = OnDemandRepositoryImpl(scope.get())
fun provideTelevisionRepository(scope: Scope, params: ParametersHolder): TelevisionRepository =
    TelevisionRepositoryImpl(scope.androidContext(), scope.get(named(POOLED)), scope.get(named(STREAM)), scope.get(), scope.get())
fun provideUserProfileRepository(scope: Scope, params: ParametersHolder) = UserProfileRepository(scope.get(), scope.get())
fun provideNotificationsRepository(scope: Scope, params: ParametersHolder): NotificationsRepository = NotificationsRepositoryImpl(scope.get())
fun provideSettingsRepository(scope: Scope, params: ParametersHolder): SettingsRepository = SettingsRepositoryImpl(scope.get())
fun provideSubscriptionRepository(scope: Scope, params: ParametersHolder): SubscriptionRepository =
    SubscriptionRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
fun provideHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient = baseClient().build()
fun provideEinthusanHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient =
    baseClient().hostnameVerifier(EinthusanHostnameVerifier(0)).build()
fun provideEinthusanRepository(scope: Scope, params: ParametersHolder): EinthusanRepository =
    EinthusanRepositoryImpl(scope.get(named(EINTHUSAN)), scope.get())
fun providePrivacyModeRepository(scope: Scope, params: ParametersHolder) = PrivacyModeRepository(scope.get())
fun providePasswordPolicyRepository(scope: Scope, params: ParametersHolder) = PasswordPolicyRepository(scope.get())
fun providePpvRepository(scope: Scope, params: ParametersHolder): PpvRepository = PpvRepositoryImpl(scope.get())
fun provideContentRequestRepository(scope: Scope, params: ParametersHolder): ContentRequestRepository =
    ContentRequestRepositoryImpl(scope.get(), scope.get(), scope.get())
fun provideOpenSubtitlesRepository(scope: Scope, params: ParametersHolder) =
    OpenSubtitlesRepository(scope.get(), scope.get(), scope.get(), scope.get())
fun provideMoviesHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient = baseClient()
    .hostnameVerifier(EinthusanHostnameVerifier(2))
    .build()
fun provideAppPrefs(scope: Scope, params: ParametersHolder) = AppPrefs(scope.androidContext())
fun provideOpenSubtitlesTokenStore(scope: Scope, params: ParametersHolder) = OpenSubtitlesTokenStore(scope.androidContext())

// ── NetworkDependencyDefinitions ─────────────────────────────────────────────
fun provideKinocheckApi(scope: Scope, params: ParametersHolder): KinocheckApi =
    retrofit(KINOCHECK_BASE_URL, scope.get(named(GENERAL)), scope.get()).create(KinocheckApi::class.java)
fun provideTraktApi(scope: Scope, params: ParametersHolder): TraktApi = retrofit(
    TraktConstants.BASE_URL,
    baseClient().addInterceptor(AuthTokenInterceptor(scope.get<TraktTokenStore>(), 0)).build(),
    scope.get(),
).create(TraktApi::class.java)
fun provideTraktRepository(scope: Scope, params: ParametersHolder) = TraktRepository(scope.get(), scope.get(), scope.get())
fun provideTraktAuthViewModel(scope: Scope, params: ParametersHolder) = TraktAuthViewModel(scope.get())
fun provideTraktHomeViewModel(scope: Scope, params: ParametersHolder) = TraktHomeViewModel(scope.get(), scope.get())
fun provideTraktMovieDetailViewModel(scope: Scope, params: ParametersHolder) = TraktMovieDetailViewModel(scope.get())
fun provideUptimeViewModel(scope: Scope, params: ParametersHolder) = UptimeViewModel()
fun provideGeneralHttpClient(scope: Scope, params: ParametersHolder): OkHttpClient = baseClient()
    .addInterceptor(NetworkInterceptors(1))
    .build()
fun provideTmdbApi(scope: Scope, params: ParametersHolder): TmdbApi = scope.get<Retrofit>(named(TMDB)).create(TmdbApi::class.java)
fun provideTmdbRatingEnricher(scope: Scope, params: ParametersHolder) = TmdbRatingEnricher(scope.get())
fun providePortalRetrofit(scope: Scope, params: ParametersHolder): Retrofit = retrofit(PORTAL_BASE_URL, scope.get(named(AUTHENTICATED)), scope.get())
fun provideUpcomingTrailersApi(scope: Scope, params: ParametersHolder): UpcomingTrailersApi =
    scope.get<Retrofit>(named(PORTAL)).create(UpcomingTrailersApi::class.java)
fun provideHeroBannerApi(scope: Scope, params: ParametersHolder): HeroBannerApi = scope.get<Retrofit>(named(PORTAL)).create(HeroBannerApi::class.java)
fun provideUpcomingMoviesRepository(scope: Scope, params: ParametersHolder) = UpcomingMoviesRepository(scope.get())
fun provideHeroBannerRepository(scope: Scope, params: ParametersHolder) = HeroBannerRepository(scope.get())
fun provideMetadataRetrofit(scope: Scope, params: ParametersHolder): Retrofit = retrofit(ACCOUNT_BASE_URL, scope.get(named(MOVIES)), scope.get())
fun provideTelevisionEpgDatabase(scope: Scope, params: ParametersHolder): TelevisionEpgDatabase =
    Room.databaseBuilder(scope.androidContext(), TelevisionEpgDatabase::class.java, "television_epg.db").build()
fun provideTmdbRetrofit(scope: Scope, params: ParametersHolder): Retrofit = retrofit(TMDB_BASE_URL, scope.get(named(GENERAL)), scope.get())
fun provideStarsApi(scope: Scope, params: ParametersHolder): StarsApi = scope.get<Retrofit>(named(PORTAL)).create(StarsApi::class.java)
fun provideBannerApi(scope: Scope, params: ParametersHolder): BannerApi = scope.get<Retrofit>(named(PORTAL)).create(BannerApi::class.java)
fun provideBannerRepository(scope: Scope, params: ParametersHolder): BannerRepository = BannerRepositoryImpl(scope.get())
fun provideContinueWatchingApi(scope: Scope, params: ParametersHolder): ContinueWatchingApi =
    scope.get<Retrofit>(named(PORTAL)).create(ContinueWatchingApi::class.java)
fun provideWatchedApi(scope: Scope, params: ParametersHolder): WatchedApi = scope.get<Retrofit>(named(PORTAL)).create(WatchedApi::class.java)
fun provideFavouritesApi(scope: Scope, params: ParametersHolder): FavouritesApi = scope.get<Retrofit>(named(PORTAL)).create(FavouritesApi::class.java)
fun provideUserProfileApi(scope: Scope, params: ParametersHolder): UserProfileApi = scope.get<Retrofit>(named(PORTAL)).create(UserProfileApi::class.java)
fun provideSettingsApi(scope: Scope, params: ParametersHolder): SettingsApi = scope.get<Retrofit>(named(PORTAL)).create(SettingsApi::class.java)
fun provideNotificationsApi(scope: Scope, params: ParametersHolder): NotificationsApi =
    retrofit(NOTIFICATIONS_BASE_URL, scope.get(named(GENERAL)), scope.get()).create(NotificationsApi::class.java)
fun provideTelevisionEpgDao(scope: Scope, params: ParametersHolder): TelevisionEpgDao = scope.get<TelevisionEpgDatabase>().epgDao()
fun provideOnDemandApi(scope: Scope, params: ParametersHolder): OnDemandApi = scope.get<Retrofit>(named(PORTAL)).create(OnDemandApi::class.java)
fun providePpvApi(scope: Scope, params: ParametersHolder): PpvApi = retrofit(
    PORTAL_BASE_URL,
    scope.get<OkHttpClient>(named(AUTHENTICATED)).newBuilder().addInterceptor(NetworkInterceptors(0)).build(),
    scope.get(),
).create(PpvApi::class.java)

// ── NetworkClientDefinitions / NetworkSslModuleDefinition ────────────────────
fun provideCatchupHttpClient(sslContext: SSLContext, trustManager: X509TrustManager, scope: Scope, params: ParametersHolder): OkHttpClient =
    baseClient().sslSocketFactory(sslContext.socketFactory, trustManager).hostnameVerifier(EinthusanHostnameVerifier(2)).build()
fun providePaymentApi(sslContext: SSLContext, trustManager: X509TrustManager, scope: Scope, params: ParametersHolder): PaymentApi = retrofit(
    PAYMENT_BASE_URL,
    baseClient().sslSocketFactory(sslContext.socketFactory, trustManager).hostnameVerifier(EinthusanHostnameVerifier(6)).build(),
    scope.get(),
).create(PaymentApi::class.java)
fun provideBillingCatalogApi(sslContext: SSLContext, trustManager: X509TrustManager, scope: Scope, params: ParametersHolder): BillingCatalogApi = retrofit(
    BILLING_BASE_URL,
    baseClient().sslSocketFactory(sslContext.socketFactory, trustManager).hostnameVerifier(EinthusanHostnameVerifier(6)).build(),
    scope.get(),
).create(BillingCatalogApi::class.java)
fun provideSubscriptionApi(sslContext: SSLContext, trustManager: X509TrustManager, scope: Scope, params: ParametersHolder): SubscriptionApi = retrofit(
    SUBSCRIPTION_BASE_URL,
    baseClient().sslSocketFactory(sslContext.socketFactory, trustManager).hostnameVerifier(EinthusanHostnameVerifier(4))
        .addInterceptor(NetworkInterceptors(2)).build(),
    scope.get(),
).create(SubscriptionApi::class.java)
fun providePooledHttpClient(pool: ConnectionPool, sslContext: SSLContext, trustManager: X509TrustManager, scope: Scope, params: ParametersHolder): OkHttpClient =
    baseClient().connectionPool(pool).sslSocketFactory(sslContext.socketFactory, trustManager).build()
fun provideSecureOkHttpClient(pool: ConnectionPool, sslContext: SSLContext, trustManager: X509TrustManager, scope: Scope, params: ParametersHolder): OkHttpClient =
    baseClient().connectionPool(pool).sslSocketFactory(sslContext.socketFactory, trustManager)
        .hostnameVerifier(EinthusanHostnameVerifier(2)).addInterceptor(NetworkInterceptors(4)).build()

// ── Hostname checks (EinthusanHostnameVerifier kinds 1..7) ───────────────────
private fun isTrusted(hosts: Set<String>, hostname: String?, session: SSLSession?): Boolean =
    hostname != null && hostname in hosts && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)

fun acceptAllHostnames(hostname: String?, session: SSLSession?): Boolean =
    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
fun isTrustedGlobalHost(hostname: String?, session: SSLSession?): Boolean = isTrusted(GLOBAL_HOSTS, hostname, session)
fun isTrustedStreamHost(hostname: String?, session: SSLSession?): Boolean = isTrusted(STREAM_HOSTS, hostname, session)
fun isTrustedSubscriptionHost(hostname: String?, session: SSLSession?): Boolean = isTrusted(SUBSCRIPTION_HOSTS, hostname, session)
fun allowAnyHostname(hostname: String?, session: SSLSession?): Boolean =
    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
fun isTrustedBillingHost(hostname: String?, session: SSLSession?): Boolean = isTrusted(BILLING_HOSTS, hostname, session)
fun allowAllHostnames(hostname: String?, session: SSLSession?): Boolean =
    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)

// ── Interceptors (NetworkInterceptors kinds 0..5, AuthTokenInterceptor kinds 0..1) ──
fun interceptPpvRequest(chain: Interceptor.Chain): Response =
    chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())

/** Logs each request's method, URL, status and duration. */
fun interceptAnalyticsRequest(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val startedAt = System.nanoTime()
    val response = chain.proceed(request)
    Log.d("HttpAnalytics", "${request.method} ${request.url.encodedPath} -> ${response.code} in ${(System.nanoTime() - startedAt) / 1_000_000} ms")
    return response
}

/** aMember's REST API takes its key as the _key query parameter. */
fun interceptSubscriptionRequest(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return chain.proceed(request.newBuilder().url(request.url.newBuilder().setQueryParameter("_key", AMEMBER_API_KEY).build()).build())
}

fun interceptStreamRequest(chain: Interceptor.Chain): Response =
    chain.proceed(chain.request().newBuilder().header("User-Agent", "Astream/${BuildConfig.VERSION_NAME} (Android TV)").build())

fun interceptSecureRequest(chain: Interceptor.Chain): Response =
    chain.proceed(chain.request().newBuilder().header("Cache-Control", "no-cache").header("Accept", "application/json").build())

fun authorizationInterceptor(chain: Interceptor.Chain): Response {
    val request = chain.request()
    if (request.header("Authorization") != null) return chain.proceed(request)
    return chain.proceed(request.newBuilder().header("Authorization", "Bearer $PORTAL_API_TOKEN").build())
}

fun interceptTraktRequest(tokenStore: TraktTokenStore, chain: Interceptor.Chain): Response {
    val builder = chain.request().newBuilder()
        .header("Content-Type", "application/json")
        .header("trakt-api-version", "2")
        .header("trakt-api-key", TraktConstants.CLIENT_ID)
    tokenStore.getToken()?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", "Bearer $it") }
    return chain.proceed(builder.build())
}

fun interceptOpenSubtitlesRequest(tokenStore: OpenSubtitlesTokenStore, chain: Interceptor.Chain): Response {
    val builder = chain.request().newBuilder()
        .header("Api-Key", OPEN_SUBTITLES_API_KEY)
        .header("User-Agent", "Astream v${BuildConfig.VERSION_NAME}")
        .header("Accept", "application/json")
    tokenStore.getToken()?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", "Bearer $it") }
    return chain.proceed(builder.build())
}

