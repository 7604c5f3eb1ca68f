package app.dispatch

import com.renlevel.data.banners.BannerContentItem
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.ActorMovieDto
import com.renlevel.data.model.MovieDto
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.catchup.programKey
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.home.MovieRowState
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import org.koin.androidx.fragment.android.KoinFragmentFactory

/**
 * Two-argument lambdas of several call sites; [kind] selects which one runs.
 */
class ViewModelLambdas(private val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Every branch casts its arguments without a check, so passing the wrong types for a kind
     * throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        // HomeViewModel: update one movie row of the home state
        0 -> (first as HomeUiState).copy(movies2023 = second as MovieRowState)
        1 -> (first as HomeUiState).copy(movies2024 = second as MovieRowState)
        2 -> (first as HomeUiState).copy(latestMovies = second as MovieRowState)
        3 -> (first as HomeUiState).copy(favouriteMovies = second as MovieRowState)
        // MoviesViewModel: update one movie row of the movies state
        4 -> (first as MoviesUiState).copy(movies2024 = second as MovieRowState)
        5 -> (first as MoviesUiState).copy(movies2023 = second as MovieRowState)
        6 -> (first as MoviesUiState).copy(true4kMovies = second as MovieRowState)
        7 -> (first as MoviesUiState).copy(latestMovies = second as MovieRowState)
        // Koin definition of the fragment factory (scope and parameters unused)
        8 -> KoinFragmentFactory()
        // Row item keys: (index, value) -> "id_index"
        9 -> {
            // A blank id falls back to the title. For example, title "News" at index 2 gives
            // "News_2".
            val index = first as Int
            val item = second as BannerContentItem
            "${item.id.ifBlank { item.title }}_$index"
        }
        10 -> "${(second as ActorMovieDto).movieId}_${first as Int}"
        11 -> {
            val index = first as Int
            // Joins the parts with hyphens instead of an underscore. Id 5 with name "Lead" at
            // index 0 gives "5-Lead-0".
            val actor = second as ActorDto
            "${actor.id}-${actor.name}-$index"
        }
        // Coroutine context assembly helpers.
        12 -> (first as Boolean) || second is CopyableThreadContextElement<*>
        // Kind 12 becomes true once any element is copyable. Here a copyable element is replaced
        // by copyForChild() before it is added, and other elements are added unchanged.
        13 -> (first as CoroutineContext).let { copiable ->
            val element = second as CoroutineContext.Element
            if (element is CopyableThreadContextElement<*>) copiable.plus(element.copyForChild())
            else copiable.plus(element)
        }
        // More list item keys from (index, item); the channel key is its name alone.
        14 -> (second as CatchupChannel).name
        // Unlike kind 14, these keys append the index, so equal ids at different positions still
        // give distinct keys.
        15 -> "${(second as MovieDto).id}_${first as Int}"
        16 -> "${programKey(second as CatchupProgram)}_${first as Int}"
        17 -> "${(second as ContinueWatchItem).movieId}_${first as Int}"
        // Equality of the two arguments
        else -> first == second
    }
}
