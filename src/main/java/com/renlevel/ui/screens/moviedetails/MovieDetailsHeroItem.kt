/*
 * Draws the movie details header: an immersive preview with backdrop, logo, plot, a metadata line
 * and an optional trailer player, with a back pill overlaid in the top-left corner. Trailer
 * autoplay follows trailerVisible. The pill's focus requester lets callers focus it, and pressing
 * down from it moves focus to the content requester.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.ImmersivePreviewHeader
import com.renlevel.ui.util.ImageUrl
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

@Composable
private fun MovieDetailsHeroItem(
    movie: MovieDto,
    playerView: YouTubePlayerView?,
    navController: NavController,
    onClose: () -> Unit,
    backFocusRequester: FocusRequester,
    trailerVisible: MutableState<Boolean>,
    contentFocusRequester: FocusRequester
) {
    Box(contentAlignment = Alignment.TopStart) {
        // Takes the first non-null of cover, stills and thumbnail, normalizes it, and uses an
        // empty string if the result is null.
        val heroUrl = ImageUrl.normalizeUrl(movie.cover ?: movie.stills ?: movie.thumbnail).orEmpty()
        val title = movie.title
        val titleLogo = movie.title_logo
        val plot = movie.plot
        // Year, running time and categories joined into a single line; null when all are blank.
        val metadata = listOfNotNull(
            movie.year?.takeIf { it.isNotBlank() },
            movie.length?.takeIf { it.isNotBlank() }?.let { "$it mins" },
            parseCategories(movie.categories).joinToString(" • ").takeIf { it.isNotBlank() }
        ).joinToString(" • ").ifBlank { null }

        ImmersivePreviewHeader(
            title = title,
            plot = plot,
            backdropUrl = heroUrl,
            modifier = Modifier.fillMaxWidth().height(280.dp),
            titleLogo = titleLogo,
            subtitle = "",
            genres = metadata,
            topPadding = 0.dp,
            playerView = playerView,
            autoPlay = trailerVisible.value
        )
        pillButton(
            text = if (navController.previousBackStackEntry != null) "Back" else "Home",
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .padding(start = 18.dp, top = 12.dp)
                .width(92.dp)
                .focusRequester(backFocusRequester)
                .focusProperties { down = contentFocusRequester },
            selected = false,
            onClick = onClose
        )
    }
}
