/*
 * Bundles seven captured values and an Int kind into one Function1, and invoke casts the captures
 * to the types that kind expects before running one of six bodies. Kind 0 starts movie playback
 * from a chosen source, and kind 1 fills a lazy list with recommendation rows. Kind 2 and the
 * fallback attach a ResumeFocusObserver to a lifecycle and return its disposal handler. Kind 3
 * syncs the hero banner selection and focus, and kind 4 opens the series behind a banner. The
 * slots are untyped, so each value must sit in the slot its kind reads, or the cast throws when
 * invoke runs.
 */
package app.ui.lambdas

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.player.callbacks.ResumeFocusObserver
import com.renlevel.data.banners.BannerContentItem
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.moviedetails.RecommendationsItems1
import com.renlevel.ui.screens.moviedetails.RecommendationsItems2
import com.renlevel.ui.screens.moviedetails.RecommendationsItems3
import com.renlevel.ui.screens.moviedetails.buildStreamUrls
import com.renlevel.ui.screens.moviedetails.noFlags
import com.renlevel.ui.screens.moviedetails.sourceIndexOf
import com.renlevel.ui.screens.moviedetails.sourcesOf
import com.renlevel.ui.screens.moviedetails.toContinueWatchItem
import com.renlevel.ui.screens.player.ExoPlayerScreenOnDispose1
import com.renlevel.ui.screens.player.MoviePlaybackMetadataContext
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.series.WhenMappings
import com.renlevel.ui.screens.series.readFlag
import com.renlevel.ui.screens.series.setNavigatedAway
import com.renlevel.ui.screens.seriesdetails.SeriesDetailsScreenOnDispose1
import com.renlevel.viewModels.SeriesDetailsViewModel
import com.renlevel.viewModels.SeriesHubUiState

// Several lambda bodies share this class; `kind` selects which one runs.
class MultiActionLambda(private val primary: Any?, private val secondary: Any?, private val tertiary: Any?,
                        private val list: Any?, private val context: Any?, private val function: Any?,
                        private val handler: Any?, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val authCredentials = primary as AuthCredentials?
            val movieDetails = tertiary as MovieDto
            val loadedStreamUrls = list as List<*>
            val ctx = context as Context
            val onViewPlayer = function as (Any?) -> Any?
            val saveMovieContinue = handler as (Any?, Any?) -> Any?
            val source = value as MovieSourceUi
            val noFlags = noFlags
            // Without stored credentials the user only sees a toast, and nothing is opened or
            // saved.
            if (authCredentials == null) {
                Toast.makeText(ctx, "Login required to play content", Toast.LENGTH_SHORT).show()
                Unit
            } else {
                val urls = buildStreamUrls(movieDetails.id, authCredentials.username, loadedStreamUrls, authCredentials.password)
                // An empty URL list stops here with a toast instead of opening a player with
                // nothing to play.
                if (urls.isEmpty()) {
                    Toast.makeText(ctx, "No playable stream found", Toast.LENGTH_SHORT).show()
                    Unit
                } else {
                    // sourceIndexOf gives the picked source's position in the loaded list. That
                    // position becomes the start index and also picks the URL stored with the
                    // continue-watching item, where getOrNull keeps an out-of-range index from
                    // throwing.
                    val args = PlayerArgs(title = movieDetails.title, startIndex = sourceIndexOf(loadedStreamUrls, source),
                        urls = urls, watchlistItem = movieDetails.toContinueWatchItem(authCredentials.username, urls.getOrNull(sourceIndexOf(loadedStreamUrls, source)).orEmpty(), source.playToken),
                        movieMetadataContext = MoviePlaybackMetadataContext(movieId = movieDetails.id, availableSources = loadedStreamUrls.sourcesOf()))
                    // The player is opened first and the continue-watching entry is saved second,
                    // both from the same PlayerArgs and keyed by the username.
                    onViewPlayer(args)
                    saveMovieContinue(authCredentials.username, args)
                    Unit
                }
            }
        }
        1 -> {
            val loadedStreamUrls = list as List<*>
            val playbackFingerprint = primary as Set<*>
            val playLaunchRequester = secondary as FocusRequester
            val trailerFocusRequester = tertiary as FocusRequester
            val uiSettings = function as (Any?) -> Any?
            val layout = context as MutableIntState
            val trailerSegmentRequestId = handler as MutableIntState
            val it = value as LazyListScope
            // items takes the count, a key factory, a content-type factory and the per-item
            // composable, which here is RecommendationsItems3 wrapped with
            // composableLambdaInstance and given the focus requesters and int states.
            it.items(loadedStreamUrls.size, RecommendationsItems1(com.stripe.android.paymentsheet.utils.c(20), loadedStreamUrls), RecommendationsItems2(loadedStreamUrls),
                composableLambdaInstance(2039820996, true,
                    RecommendationsItems3(loadedStreamUrls, playbackFingerprint, playLaunchRequester, trailerFocusRequester, uiSettings, layout, trailerSegmentRequestId))
                        as (@Composable LazyItemScope.(Int) -> Unit))
            Unit
        }
        2 -> {
            val owner = primary as LifecycleOwner
            val exoPlayer = secondary as ExoPlayer
            val activePlayerSession = tertiary as MutableState<*>
            val activePlayerRequestId = list as MutableState<*>
            val activeYoutubeSession = context as MutableState<*>
            val activeYoutubeRequestId = function as MutableState<*>
            val activeMovieSession = handler as MutableState<*>
            val effectScope = value as DisposableEffectScope
            val observer = ResumeFocusObserver(exoPlayer, activePlayerSession, activePlayerRequestId, activeYoutubeSession, activeYoutubeRequestId, activeMovieSession)
            // Registering here and returning ExoPlayerScreenOnDispose1 built from the same owner
            // and observer hands DisposableEffect the result it keeps for when the effect leaves
            // or restarts.
            owner.lifecycle.addObserver(observer)
            ExoPlayerScreenOnDispose1(owner, observer)
        }
        3 -> {
            val isNavigatingBack = primary as MutableState<*>
            val showHeroTrailer = secondary as MutableState<*>
            val isSeriesOpening = tertiary as State<*>
            val selectedHeroBannerIndex = list as MutableIntState
            val requestSectionFocus = context as MutableState<Any?>
            val focusedContent = function as MutableState<Any?>
            val showContentOnlyFocus = handler as MutableState<Any?>
            val bannerOverlayFingerprint = value as Int
            // Nothing changes while readFlag reports navigating back or while the hero trailer is
            // showing, and both cases return Unit.
            if (!readFlag(isNavigatingBack) && !(showHeroTrailer.value as Boolean)) {
                // The fingerprint is clamped into the hero list. With 3 hero items lastIndex is 2,
                // so 5 becomes 2 and -1 becomes 0; with no items lastIndex is -1, which is raised
                // to 0, so the result is 0.
                val selectedHero = bannerOverlayFingerprint.coerceIn(0, ((isSeriesOpening as State<SeriesHubUiState>).value).heroItems.lastIndex.coerceAtLeast(0))
                selectedHeroBannerIndex.intValue = selectedHero
                // With no hero items, or an id that is blank after trimming, the requested section
                // focus becomes null.
                requestSectionFocus.value = ((isSeriesOpening as State<SeriesHubUiState>).value).heroItems.getOrNull(selectedHero)?.id?.trim()?.takeIf { it.isNotBlank() }
                // Both focus keys are rewritten only when focus is already in the hero section, so
                // focus in another section stays where it is.
                if ((focusedContent.value as FocusKey).section == ContentSection.HERO) {
                    focusedContent.value = FocusKey(ContentSection.HERO, selectedHero)
                    showContentOnlyFocus.value = FocusKey(ContentSection.HERO, selectedHero)
                }
                Unit
            } else Unit
        }
        4 -> {
            val uiState = primary as State<*>
            val openSeries = function as (Any?) -> Any?
            val focusedContent = secondary as MutableState<Any?>
            val showContentOnlyFocus = tertiary as MutableState<Any?>
            val isNavigatingBack = list as MutableState<Any?>
            val openedSeriesId = context as MutableState<*>
            val contentCoverKey = handler as MutableState<Any?>
            val banner = value as BannerContentItem
            val section = ContentSection.AIRING_NEXT
            // indexOf gives -1 for a banner missing from airingNext, and this is raised to 0, so
            // the item at index 0 is looked up instead.
            val index = (uiState as State<SeriesHubUiState>).value.airingNext.indexOf(banner).coerceAtLeast(0)
            // Only a mapping value of 1 yields an item; any other value gives null, and the branch
            // just returns Unit.
            when (WhenMappings.enumSwitchMapping0[4]) {
                1 -> (uiState as State<SeriesHubUiState>).value.airingNext.getOrNull(index)
                else -> null
            }?.let { item ->
                Log.d("SeriesNav", "openBannerSeries: ${item.title} id=${item.id} section=$section index=$index")
                // Both focus keys are set to the item's position and the navigation flags are set
                // before openSeries receives the item as a MovieDto.
                focusedContent.value = FocusKey(section, index)
                showContentOnlyFocus.value = FocusKey(section, index)
                isNavigatingBack.value = "Content"
                openedSeriesId.setNavigatedAway(true)
                contentCoverKey.value = "Content"
                openSeries(item.toMovieDto())
            }
            Unit
        }
        else -> {
            val owner = primary as LifecycleOwner
            val viewModel = secondary as SeriesDetailsViewModel
            val activeVideoId = tertiary as MutableState<*>
            val activeVideoRequestId = list as MutableIntState
            val activeWebSession = context as MutableState<*>
            val activeWebRequestId = function as MutableState<*>
            val activeVideoSession = handler as MutableState<*>
            val effectScope = value as DisposableEffectScope
            // This pairs the observer with the lifecycle as kind 2 does, but the observer is built
            // from the series view model and its video and web session states, and
            // SeriesDetailsScreenOnDispose1 is the returned handler.
            val observer = ResumeFocusObserver(viewModel, activeVideoId, activeVideoRequestId, activeWebSession, activeWebRequestId, activeVideoSession)
            owner.lifecycle.addObserver(observer)
            SeriesDetailsScreenOnDispose1(owner, observer)
        }
    }

    /**
     * For kind 4 the parameters land by position: owner is read as the ui state, and the next four
     * are read as focused content, content-only focus, the back-navigation state and the opened
     * series id. The function is read as openSeries, and exoPlayer is read as the cover key.
     */
    constructor(
        activePlayerSession: MutableState<*>,
        activePlayerRequestId: MutableState<*>,
        activeYoutubeSession: MutableState<*>,
        activeYoutubeRequestId: MutableState<*>,
        exoPlayer: MutableState<*>,
        owner: State<*>,
        activePlayerSession1: Function1<Any?, Any?>,
    ) : this(owner, activePlayerSession, activePlayerRequestId, activeYoutubeSession, activeYoutubeRequestId, activePlayerSession1, exoPlayer, kind = 4)

    /**
     * For kind 1 the list moves to the list slot, and the rest fill primary, secondary, tertiary,
     * context, function and handler in the order invoke reads them back.
     */
    constructor(
        loadedStreamUrls: List<*>,
        playbackFingerprint: Set<*>,
        playLaunchRequester: FocusRequester,
        trailerFocusRequester: FocusRequester,
        uiSettings: Function1<Any?, Any?>,
        layout: MutableIntState,
        trailerSegmentRequestId: MutableIntState,
    ) : this(playbackFingerprint, playLaunchRequester, trailerFocusRequester, loadedStreamUrls, layout, uiSettings, trailerSegmentRequestId, kind = 1)
}
