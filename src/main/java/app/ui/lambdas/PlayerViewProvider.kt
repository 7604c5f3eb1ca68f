/*
 * Always returns the captured YouTubePlayerView, whatever the argument or kind.
 */
package app.ui.lambdas

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class PlayerViewProvider(private val playerView: YouTubePlayerView, private val kind: Int) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any = when (kind) {
        else -> playerView
    }
}
