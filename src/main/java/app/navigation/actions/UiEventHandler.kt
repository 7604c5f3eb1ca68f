/*
 * Holds eight small handlers behind one Function1 implementation; kind picks which one runs.
 * target and arg are fixed at construction, and p1 is the value the caller supplies at call time.
 * Each branch casts these three values to the types it expects, so a mismatched combination throws
 * ClassCastException. Kinds 0, 3 and 5 return their own result early. Every other branch falls
 * through to the final return of Unit.
 */
package app.navigation.actions

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.data.model.MovieDto
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.ui.navigation.AppNavHostOnDispose
import com.renlevel.ui.navigation.Routes
import com.renlevel.ui.screens.actors.ActorsListItemContent
import com.renlevel.ui.screens.actors.ActorsListItemKey
import com.renlevel.ui.screens.actors.ActorsListItemType
import com.renlevel.ui.screens.actors.actorsListFooter
import com.renlevel.ui.screens.catchup.PopularCatchupOnDispose
import com.renlevel.ui.screens.home.MovieFeedType
import com.renlevel.viewModels.ActorsListUiState
import com.renlevel.viewModels.ChannelProgramsUiState
import com.renlevel.viewModels.MovieDetailsViewModel
import com.renlevel.viewModels.PopularCatchupEpisodesViewModel
import com.renlevel.viewModels.SeriesDetailsViewModel
import app.compose.util.SnapshotStateWriter
import app.ui.lists.ItemKeyLambda
import kotlinx.coroutines.android.HandlerContext
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.mp.KoinPlatform

/**
 * Small UI event and side-effect handlers; [kind] selects the handler,
 * [target] and [arg] are its captured values.
 */
class UiEventHandler(
    val kind: Int,
    val target: Any?,
    val arg: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // DisposableEffect: route Trakt movie clicks to traktMovieDetails.
                // target=TraktNavigationActions, arg=NavHostController, p1=DisposableEffectScope
                val actions = target as TraktNavigationActions
                val navController = arg as NavHostController
                // RouteNavigator kind 3 casts its argument to Int and navigates to
                // traktMovieDetails with that id, so movie clicks from the actions object take
                // that route.
                actions.setOnMovieClick(RouteNavigator(navController, 3))
                // The returned object receives the same actions instance whose click handler was
                // just set.
                return AppNavHostOnDispose(actions)
            }
            1 -> {
                // Movie feed item click: prefetch details and open the series or movie screen.
                // target=MovieFeedType, arg=NavHostController, p1=MovieDto
                val feedType = target as MovieFeedType
                val navController = arg as NavHostController
                val movie = p1 as MovieDto
                // In both branches the prefetch call runs before navigate. The series route is
                // built inline from movie.id, while the movie route goes through
                // Routes.movieDetails.
                when (feedType) {
                    MovieFeedType.SERIES -> {
                        SeriesDetailsViewModel.prefetchSeries(movie)
                        navController.navigate("seriesDetails/${movie.id}")
                    }
                    MovieFeedType.MOVIE -> {
                        MovieDetailsViewModel.prefetchMovie(movie)
                        navController.navigate(Routes.movieDetails(movie.id))
                    }
                }
            }
            2 -> {
                // Actor grid content with a loading footer.
                // target=State<ActorsListUiState>, arg=onActorClick lambda, p1=LazyGridScope
                val stateHolder = target as State<*>
                @Suppress("UNCHECKED_CAST")
                val onActorClick = arg as (Any) -> Unit
                val scope = p1 as LazyGridScope
                // State is read once, so the item count, keys, content types and footer decision
                // all come from the same UI state value.
                val owner = stateHolder.value as ActorsListUiState
                val actors = owner.actors.items
                // Keys and content types are built from the same actors list as count, so index i
                // refers to the same actor in each of them.
                scope.items(
                    count = actors.size,
                    key = ActorsListItemKey(ItemKeyLambda(11), actors),
                    contentType = ActorsListItemType(actors),
                    itemContent = composableLambdaInstance(
                        -1942245546,
                        true,
                        ActorsListItemContent(actors, onActorClick)
                    ) as @Composable LazyGridItemScope.(Int) -> Unit
                )
                // The footer item is added after the actor items, and only while more actors are
                // loading.
                if (owner.isLoadingMore) {
                    scope.item(content = actorsListFooter)
                }
            }
            // The result is returned directly instead of Unit.
            3 -> {
                // Koin application declaration.
                // target=Level, arg=List of modules, p1=KoinApplication
                return KoinPlatform.a(
                    target as Level,
                    arg as List<*>,
                    p1 as KoinApplication
                )
            }
            4 -> {
                // Program row item onSelect.
                // target=Function2<ChannelProgramItem,List<ChannelProgramItem>,Unit>, arg=State<ChannelProgramsUiState>, p1=ChannelProgramItem
                @Suppress("UNCHECKED_CAST")
                val onSelect = target as ((ChannelProgramItem, List<ChannelProgramItem>) -> Unit)
                val state = arg as State<*>
                val program = p1 as ChannelProgramItem
                // State is read when the click happens, so onSelect gets the program list current
                // at that moment, not the list from when the handler was built.
                val currentState = state.value as ChannelProgramsUiState
                onSelect(program, currentState.items)
            }
            5 -> {
                // DisposableEffect: observe the lifecycle while the popular catch-up view is shown.
                // target=LifecycleOwner, arg=PopularCatchupEpisodesViewModel, p1=DisposableEffectScope
                val lifecycleOwner = target as LifecycleOwner
                val viewModel = arg as PopularCatchupEpisodesViewModel
                val observer = androidx.lifecycle.a_2(viewModel, 3)
                // The observer is added before the dispose object is built, and that object
                // receives both the owner and this same observer instance.
                lifecycleOwner.lifecycle.addObserver(observer)
                return PopularCatchupOnDispose(lifecycleOwner, observer)
            }
            6 -> {
                // Cancellation: removes the pending Runnable from the platform Handler.
                // target=HandlerContext, arg=Runnable, p1=Throwable (unused)
                val handlerContext = target as HandlerContext
                val runnable = arg as Runnable
                // removeCallbacks drops the runnable only if it is still queued. The Throwable in
                // p1 is ignored.
                handlerContext.handler.removeCallbacks(runnable)
            }
            else -> {
                // Focus change: record the state and show the keyboard when the helper reports it.
                // target=SoftwareKeyboardController?, arg=MutableState, p1=FocusState
                val keyboard = target as SoftwareKeyboardController?
                @Suppress("UNCHECKED_CAST")
                val focusState = arg as MutableState<Any?>
                // The helper runs whether or not a keyboard controller exists, so focus state is
                // always recorded. show() is called only when the helper returns true and the
                // controller is non-null.
                if (SnapshotStateWriter.updateFocusStateAndGet(p1 as FocusState, "state", focusState) && keyboard != null) {
                    keyboard.show()
                }
            }
        }
        // Kinds 1, 2, 4, 6 and the focus branch end here and return Unit.
        return Unit
    }
}
