package com.renlevel.ui.screens

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.theme.AppTextStyles
import com.renlevel.viewModels.MoviesViewModel
import org.koin.compose.koinInject

@Composable
fun MoviesScreen(
    viewModel: MoviesViewModel,
    onMovieClick: (MovieDto) -> Unit,
    onOpenSearch: () -> Unit,
    onActorClick: (String) -> Unit,
    onSeeAllActors: (String) -> Unit,
    onOpenStars: (String) -> Unit,
    onOpenMoviesGrid: (String, String) -> Unit,
    onSmartAppendMovies: (String) -> Unit,
    onRequestMenuFocus: () -> Unit,
    onMovieFocused: ((String) -> Unit)?,
    onOpenSection: ((String) -> Unit)?,
    contentRootRequester: FocusRequester,
    compactMode: Boolean,
    row1Index: Int,
    row2Index: Int,
    row3Index: Int,
    row4Index: Int,
    onBackFromMovies: ((String) -> Unit)?
) {
    // The screen recomposes on every uiState emission, so MoviesContent always sees the latest
    // state.
    val ui by viewModel.uiState.collectAsState()
    val prefs = koinInject<AppPrefs>()
    // Retry and load-more both go back to the view model. Load-more passes the key it is given
    // unchanged.
    MoviesContent(
        ui = ui,
        favPeople = koinInject<FavouritesRepository>(),
        contentRootRequester = contentRootRequester,
        compactMode = compactMode,
        row1Index = row1Index,
        row2Index = row2Index,
        row3Index = row3Index,
        row4Index = row4Index,
        onRetry = viewModel::refresh,
        onMovieClick = onMovieClick,
        onOpenSearch = onOpenSearch,
        onActorClick = onActorClick,
        onSeeAllActors = onSeeAllActors,
        onOpenStars = onOpenStars,
        onOpenMoviesGrid = onOpenMoviesGrid,
        onSmartAppendMovies = onSmartAppendMovies,
        onRequestMenuFocus = onRequestMenuFocus,
        onMovieFocused = onMovieFocused,
        onOpenSection = onOpenSection,
        onBackFromMovies = onBackFromMovies,
        prefs = prefs,
        onLoadMore = { key -> viewModel.loadMore(key) }
    )
}

/**
 * Titled wrapper for one movies row. Focus anywhere inside content() drives the emphasis.
 */
@Composable
private fun MoviesSectionRow(
    title: String,
    content: @Composable () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Unfocused rows fade only slightly, to 0.98 alpha. The change eases over 240 ms in both
    // directions.
    val emphasisAlpha by animateFloatAsState(
        targetValue = if (focused) 1f else 0.98f,
        animationSpec = tween(durationMillis = 240, easing = FastOutSlowInEasing),
        label = "moviesRowAlpha"
    )

    // hasFocus is true while any child in content() holds focus, so the title and accent bar stay
    // highlighted while moving between items in the row.
    Column(
        modifier = Modifier
            .graphicsLayer(alpha = emphasisAlpha)
            .onFocusChanged { focused = it.hasFocus }
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Accent bar that turns blue while the row holds focus. The 999.dp radius is clamped
            // to half the 4.dp width, so the bar is a full pill at any height.
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(16.dp)
                    .background(
                        if (focused) Color(0xFF5CA9FF) else Color(0xFF4C5966),
                        RoundedCornerShape(999.dp)
                    )
            )
            Text(
                text = title,
                color = Color.White,
                fontSize = AppTextStyles.sectionTitle.fontSize,
                fontWeight = AppTextStyles.sectionTitle.fontWeight,
                fontFamily = AppTextStyles.sectionTitle.fontFamily
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        content()
    }
}
