/*
 * Packs many unrelated one-argument callbacks into one function type. Each instance holds five
 * untyped slots plus a kind code, and invoke casts the slots and its argument to the types that
 * kind expects, then runs that branch. Several branches fill a lazy list or grid scope. They cap
 * or deduplicate the input list first and hand that same list to the key, content-type and
 * item-content factories, so indices line up. Two branches register something and return a
 * DisposableEffectResult that releases it, and one turns a trailer key into an embed, a player
 * launch or a toast. A slot holding the wrong type fails only at invoke, as a ClassCastException.
 */
package app.lambda

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.d1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import app.keys.KeySelector
import app.moviesgrid.state.ResumeCountObserver

import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.catchup.CatchupEpisodeContentTypes
import com.renlevel.ui.screens.catchup.CatchupEpisodeItemContent
import com.renlevel.ui.screens.einthusan.EinthusanCastItemContent
import com.renlevel.ui.screens.einthusan.EinthusanCastItemContentTypes
import com.renlevel.ui.screens.einthusan.EinthusanCastItemKeys
import com.renlevel.ui.screens.einthusan.EinthusanGridItemContent
import com.renlevel.ui.screens.einthusan.EinthusanGridItemContentTypes
import com.renlevel.ui.screens.einthusan.EinthusanGridItemKeys
import com.renlevel.ui.screens.einthusan.EinthusanRecommendationsItemContent
import com.renlevel.ui.screens.einthusan.EinthusanRecommendationsItemContentTypes
import com.renlevel.ui.screens.einthusan.EinthusanRecommendationsItemKeys
import com.renlevel.ui.screens.moviedetails.VideoCategoryItemContent
import com.renlevel.ui.screens.moviedetails.VideoCategoryItemContentTypes
import com.renlevel.ui.screens.moviedetails.VideoCategoryItemKeys
import com.renlevel.ui.screens.moviedetails.extractYouTubeVideoId
import com.renlevel.ui.screens.moviedetails.resolveVideoUrl
import com.renlevel.ui.screens.moviedetails.toContinueWatchItem
import com.renlevel.ui.screens.player.PlayerArgs
import com.stripe.android.model.ConsumerPaymentDetails

/**
 * Slots hold whatever the chosen kind needs, in a fixed order per kind. Kind 10 and any code
 * outside 0 to 9 all run the final else branch.
 */
class MultiActionHandler(
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val arg4: Any?,
    @JvmField val arg5: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * Reorders its parameters so browseState lands in arg5 and the other four fill arg1 to arg4,
     * matching the casts in branch 5. Passing the same values positionally to the primary
     * constructor would put the state in the wrong slot.
     */
    constructor(
        browseState: androidx.compose.runtime.State<*>,
        movieRowInitialFocus: androidx.compose.ui.focus.FocusRequester,
        pendingFocusRequest: androidx.compose.runtime.MutableState<*>,
        onLaunchSelected: Function1<*, *>,
        suggestionScrollState: androidx.compose.runtime.snapshots.SnapshotStateMap<*, *>,
    ) : this(movieRowInitialFocus, pendingFocusRequest, onLaunchSelected, suggestionScrollState, browseState, 5)

    /**
     * Fills the slots in the order the else branch reads them: episodes, loadFavoritesAction,
     * accountId, sortReloadAction, favoritesState. It sets kind 10, which no numbered branch
     * claims.
     */
    constructor(
        favoritesState: androidx.compose.runtime.State<*>,
        episodes: List<*>,
        accountId: String,
        loadFavoritesAction: Function2<*, *, *>,
        sortReloadAction: Function0<*>,
    ) : this(episodes, loadFavoritesAction, accountId, sortReloadAction, favoritesState, 10)

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // Registers the contract under key and returns a DisposableEffectResult whose
                // dispose unregisters the launcher. The callback is built from the State object
                // itself rather than from a snapshot of its current value.
                val holder =
                    arg1 as androidx.activity.compose.ActivityResultLauncherHolder<Any?>
                val registry = arg2 as androidx.activity.result.ActivityResultRegistry
                val key = arg3 as String
                val contract = arg4 as androidx.activity.result.contract.ActivityResultContract<Any?, Any?>
                val currentOnResult = arg5 as androidx.compose.runtime.State<(Any?) -> Unit>

                val launcher =
                    registry.register(
                        key,
                        contract,
                        StateCallback(
                            currentOnResult,
                            0,
                        ),
                    )
                // Stored on the holder before the result is returned so dispose can reach it.
                // Dispose unregisters through a safe call, so an empty holder is skipped.
                holder.a = launcher

                object : androidx.compose.runtime.DisposableEffectResult {
                    override fun dispose() {
                        holder.a?.unregister()
                    }
                }
            }


            // Kinds 1, 2 and 6 only cast the five slots and the argument, forward them unchanged,
            // and return whatever that call returns.
            1 -> androidx.compose.foundation.text.TextFieldCursorKt.a(arg1 as androidx.compose.foundation.text.input.internal.CursorAnimationState, arg2 as androidx.compose.ui.text.input.OffsetMapping, arg3 as androidx.compose.ui.text.input.TextFieldValue, arg4 as androidx.compose.foundation.text.LegacyTextFieldState, arg5 as androidx.compose.ui.graphics.Brush, value as androidx.compose.ui.graphics.drawscope.ContentDrawScope)
            2 -> androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter.a(arg1 as androidx.compose.ui.text.input.TextFieldValue, arg2 as androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter, arg3 as androidx.compose.ui.text.input.ImeOptions, arg4 as kotlin.jvm.functions.Function1<androidx.compose.ui.text.input.TextFieldValue, kotlin.Unit>, arg5 as kotlin.jvm.functions.Function1<androidx.compose.ui.text.input.TextFieldValue, kotlin.Unit>, value as androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest)
            3 -> {
                val movies = arg1 as List<*>
                val firstItemFocusRequester = arg2 as androidx.compose.ui.focus.FocusRequester
                val firstItemVisibilityLatch = arg3 as () -> Unit
                val onLaunchSelected = arg4 as (Any?) -> Unit
                val pendingFocusRequest = arg5 as androidx.compose.runtime.MutableState<Any?>
                val lazyListScope = value as androidx.compose.foundation.lazy.LazyListScope
                // take(16) caps the row. With 30 movies the row shows the first 16, with 10 it
                // shows all 10, and an empty list adds no items. The capped list, not movies, goes
                // to every factory so each index means the same item in keys, content types and
                // content.
                val uniqueMovies = movies.take(16)
                val itemKey = androidx.compose.ui.text.f(21)
                lazyListScope.items(
                    uniqueMovies.size,
                    EinthusanRecommendationsItemKeys(itemKey, uniqueMovies),
                    EinthusanRecommendationsItemContentTypes(uniqueMovies),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        EinthusanRecommendationsItemContent(
                            uniqueMovies,
                            firstItemFocusRequester,
                            firstItemVisibilityLatch,
                            onLaunchSelected,
                            pendingFocusRequest,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                // The list-building branches return Unit; their only effect is the items call on
                // the scope.
                Unit
            }


            4 -> {
                val castMembers = arg1 as List<*>
                val focusRequester = arg2 as androidx.compose.ui.focus.FocusRequester
                val firstCallback = arg3 as () -> Unit
                val secondCallback = arg4 as () -> Unit
                val focusState = arg5 as androidx.compose.runtime.MutableState<Any?>
                val lazyListScope = value as androidx.compose.foundation.lazy.LazyListScope
                // Same capping as the recommendations row but at 12, so 20 cast members show the
                // first 12.
                val shownMembers = castMembers.take(12)
                val itemKey = androidx.compose.ui.text.f(22)
                lazyListScope.items(
                    shownMembers.size,
                    EinthusanCastItemKeys(itemKey, shownMembers),
                    EinthusanCastItemContentTypes(shownMembers),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        EinthusanCastItemContent(
                            shownMembers,
                            focusRequester,
                            firstCallback,
                            secondCallback,
                            focusState,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
            5 -> {
                val browseState = arg5 as androidx.compose.runtime.State<com.renlevel.viewModels.EinthusanBrowseUiState>
                val movieRowInitialFocus = arg1 as androidx.compose.ui.focus.FocusRequester
                val pendingFocusRequest = arg2 as androidx.compose.runtime.MutableState<Any?>
                val onLaunchSelected = arg3 as (Any?) -> Unit
                val suggestionScrollState = arg4 as androidx.compose.runtime.snapshots.SnapshotStateMap<Any, Int>
                val lazyGridScope = value as androidx.compose.foundation.lazy.grid.LazyGridScope
                // The state is read inside the scope lambda, so the item count and list come from
                // the UI state current at each run of this lambda.
                val uiState = browseState.value
                val displayMovies = uiState.items
                val itemKey = androidx.compose.ui.text.f(23)
                // The null argument leaves the span unset, so each item takes the grid's default
                // single cell.
                lazyGridScope.items(
                    displayMovies.size,
                    EinthusanGridItemKeys(itemKey, displayMovies),
                    null,
                    EinthusanGridItemContentTypes(displayMovies),
                    composableLambdaInstance(
                        -1942245546,
                        true,
                        EinthusanGridItemContent(
                            displayMovies,
                            movieRowInitialFocus,
                            pendingFocusRequest,
                            onLaunchSelected,
                            suggestionScrollState,
                        ),
                    ) as @Composable LazyGridItemScope.(Int) -> Unit,
                )
                Unit
            }

            6 -> com.stripe.android.link.ui.wallet.WalletScreenKt.i(arg1 as (String) -> Unit, arg2 as () -> Unit, arg3 as (String) -> Unit, arg4 as (ConsumerPaymentDetails.BankAccount) -> Unit, arg5 as (ConsumerPaymentDetails.Card) -> Unit, value as ConsumerPaymentDetails.PaymentDetails)
            7 -> {
                val videos = arg1 as List<com.renlevel.data.remote.api.TmdbVideo>
                val onVideoSelected = arg2 as (String) -> Unit
                val firstRowFocus = arg3 as androidx.compose.ui.focus.FocusRequester
                val anchorFocus = arg4 as androidx.compose.ui.focus.FocusRequester
                val aboveRowFocus = arg5 as androidx.compose.ui.focus.FocusRequester
                val lazyListScope = value as androidx.compose.foundation.lazy.LazyListScope
                // Keeps the first video of each id
                val uniqueVideos =
                    videos
                        .distinctBy { it.id }
                val videoKey = KeySelector(5)
                // Keys and content types follow the deduplicated list, while the content factory
                // gets both it and the original videos. With three videos whose ids are a, a and
                // b, the row has two items.
                lazyListScope.items(
                    uniqueVideos.size,
                    VideoCategoryItemKeys(videoKey, uniqueVideos),
                    VideoCategoryItemContentTypes(uniqueVideos),
                    composableLambdaInstance(
                        802480018,
                        true,
                        VideoCategoryItemContent(
                            uniqueVideos,
                            onVideoSelected,
                            firstRowFocus,
                            anchorFocus,
                            videos,
                            aboveRowFocus,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }

            8 -> {
                // userCreds may be null; every use below goes through a safe call.
                val userCreds = arg1 as com.renlevel.data.prefs.AuthCredentials?
                val playTrailerUrl = arg2 as (String) -> Unit
                run {
                    val movie = arg3 as MovieDto
                    val playIptvFn = arg4 as (PlayerArgs) -> Unit
                    val context = arg5 as android.content.Context
                    run {
                        val trailerKey = value as String
                        // The key is resolved with the stored username and password, or with nulls
                        // when there are no credentials. Every later check runs on the resolved
                        // string clean.
                        val clean = resolveVideoUrl(trailerKey, userCreds?.username, userCreds?.password)
                        // Logs the raw key, not the resolved one.
                        android.util.Log.d("TrailerResolver", "Trailer click raw=$trailerKey")
                        // An extractable, non-blank YouTube id is tried first and played as an
                        // embed URL with autoplay on. A blank id counts the same as no id.
                        val youTubeEmbed = extractYouTubeVideoId(clean)?.takeIf(String::isNotBlank)?.let { videoId -> "https://www.youtube.com/embed/$videoId?autoplay=1&mute=0&playsinline=1&rel=0&controls=1&enablejsapi=1&origin=https://www.youtube.com" }
                        if (youTubeEmbed != null) {
                            playTrailerUrl(youTubeEmbed)
                        } else {
                            // Reached when the id is null or blank. A blank id yields no embed
                            // URL, so both a null and a blank id move on.
                            val embedFallback = extractYouTubeVideoId(clean)?.takeIf(String::isNotBlank)?.let { videoId -> "https://www.youtube.com/embed/$videoId?autoplay=1&mute=0&playsinline=1&rel=0&controls=1&enablejsapi=1&origin=https://www.youtube.com" }
                            if (embedFallback != null && embedFallback.isNotBlank()) {
                                android.util.Log.w("TrailerResolver", "Unable to resolve direct id, opening embed fallback for key=$trailerKey")
                                playTrailerUrl(embedFallback)
                            } else if (clean.startsWith("http") && !clean.contains("youtube.com/watch") && !clean.contains("youtube.com/embed") && (clean.contains(".m3u8") || clean.contains(".mpd") || clean.contains("googlevideo.com") || clean.contains("mime=video") || clean.contains("videoplayback"))) {
                                // The player gets a one-URL list starting at index 0, plus a
                                // watchlist entry whose username falls back to an empty string
                                // when there are no credentials.
                                playIptvFn(
                                    PlayerArgs(
                                        title = movie.title,
                                        urls = listOf(clean),
                                        startIndex = 0,
                                        watchlistItem = movie.toContinueWatchItem(
                                            username = userCreds?.username.orEmpty(),
                                            streamUrl = clean,
                                            titleOverride = d1_2.o(movie.title, " Trailer")
                                        )
                                    )
                                )
                            } else {
                                // Every other source ends here with a short toast and an error
                                // log, and nothing is played.
                                android.widget.Toast.makeText(context, "Unsupported trailer source", android.widget.Toast.LENGTH_SHORT).show()
                                android.util.Log.e("TrailerResolver", "Unsupported non-playable trailer key=$trailerKey")
                            }
                        }
                        Unit
                    }
                }
            }

            9 -> {
                val ownerObject =
                    arg1 as androidx.lifecycle.LifecycleOwner
                val tracker =
                    arg2 as androidx.compose.runtime.MutableState<Long>
                val isEpisode =
                    arg3 as androidx.compose.runtime.MutableState<Boolean>
                val hasTimers =
                    arg4 as androidx.compose.runtime.MutableState<Boolean?>
                val uiDirtyTick =
                    arg5 as androidx.compose.runtime.MutableIntState

                // One observer is created per invocation, and dispose removes that same reference,
                // so each add is paired with its remove. Building a new instance inside dispose
                // would leave the first one attached.
                val newObserver =
                    ResumeCountObserver(
                        tracker,
                        isEpisode,
                        hasTimers,
                        uiDirtyTick,
                    )
                ownerObject.lifecycle.addObserver(newObserver)
                object : androidx.compose.runtime.DisposableEffectResult {
                    override fun dispose() {
                        ownerObject.lifecycle.removeObserver(newObserver)
                    }
                }
            }

            else -> {
                // Episodes from the slot go only to the item content; the row size comes from the
                // favorites state read below.
                val episodes = arg1 as List<*>
                val favoritesState = arg5 as androidx.compose.runtime.State<com.renlevel.viewModels.PopularCatchupEpisodesUiState>
                val accountId = arg3 as String
                val loadFavoritesAction = arg2 as (Any?, Any?) -> Unit
                val sortReloadAction = arg4 as () -> Unit
                val lazyListScope = value as androidx.compose.foundation.lazy.LazyListScope
                val uiState = favoritesState.value
                val uiEpisodes = uiState.episodes
                // The null key factory leaves items keyed by position, so item state follows the
                // index rather than the episode when the list reorders.
                lazyListScope.items(
                    uiEpisodes.size,
                    null,
                    CatchupEpisodeContentTypes(uiEpisodes),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        CatchupEpisodeItemContent(
                            uiEpisodes,
                            episodes,
                            accountId,
                            loadFavoritesAction,
                            favoritesState,
                            sortReloadAction,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
        }
    }
}
