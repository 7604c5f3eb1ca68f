/*
 * Runs as a DisposableEffect body. It registers the captured YouTubePlayerView as an observer of
 * the owner's lifecycle, then returns the disposal handler built from the scope, owner and view.
 * Kind 0 also logs the attach, and any other kind registers without logging.
 */
package app.ui.lambdas

import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.renlevel.ui.screens.moviedetails.MovieDetailsContentOnDispose1
import com.renlevel.ui.screens.moviedetails.noFlags
import com.renlevel.ui.screens.trakt.TraktMovieDetailOnDispose1
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class LifecycleObserverEffect(private val owner: LifecycleOwner, private val playerView: YouTubePlayerView, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any {
        // The argument is only used as a DisposableEffectScope, so passing any other value makes
        // this cast throw.
        val scope = value as DisposableEffectScope
        return when (kind) {
            0 -> {
                val noFlags = noFlags
                Log.d("MovieDetails", "Attaching trailerPlayerView lifecycle observer")
                owner.lifecycle.addObserver(playerView)
                MovieDetailsContentOnDispose1(scope, owner, playerView)
            }

            else -> {
                owner.lifecycle.addObserver(playerView)
                TraktMovieDetailOnDispose1(scope, owner, playerView)
            }
        }
    }
}
