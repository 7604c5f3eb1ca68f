/*
 * Renders the Home hero carousel with the TV Material Carousel. FeaturedCarousel owns the carousel
 * state, a shared visibility flag, the Watch button's requester and the last click time, and
 * remembers a key handler and a slide builder made from them. Each slide goes through
 * FeaturedCarouselBoxContent, which gives FeaturedCarouselSlide its own focus flag. The smaller
 * helpers supply a loading placeholder, a fade-in driven by the visibility flag, a logo-or-text
 * title and a dot indicator. FeaturedCarouselEffect reports a slide only once it is shown, active
 * and its artwork is loaded.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Carousel
import androidx.tv.material3.CarouselState
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text
import androidx.tv.material3.rememberCarouselState
import coil.compose.AsyncImage
import com.renlevel.data.model.MovieDto

/** Left from the hero's Watch button goes where focus would go by itself. */
internal val HomeRefGhost: FocusRequester = FocusRequester.Default

/** The Home hero: a slide per item; OK opens the active one, Left on the first slide calls [onLeftAtStart]. */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun FeaturedCarousel(items: List<MovieDto>, onItemClick: (MovieDto) -> Unit, onLeftAtStart: () -> Unit, modifier: Modifier = Modifier) {
    val carouselState = rememberCarouselState()
    val visibleState = remember { mutableStateOf(true) }
    val buttonRequester = remember { FocusRequester() }
    // Held outside the key handler, so the last click time survives when the handler is rebuilt
    // for new items or callbacks.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // Rebuilt whenever items or either callback changes; it is installed as a preview key handler,
    // so it sees keys before the slides do.
    val keys = remember(items, onItemClick, onLeftAtStart) { FeaturedCarouselKeyHandler(items, carouselState, onItemClick, onLeftAtStart, null, null, lastClickTime) }
    // Every slide built here shares the same visibleState and buttonRequester. The builder is
    // recreated only when items or onItemClick changes.
    val slide = remember(items, onItemClick) { FeaturedCarouselItemContent(items, carouselState, {}, visibleState, buttonRequester, onItemClick) }
    // The built-in indicator is left empty and the height is fixed at 380dp whatever the caller's
    // modifier says.
    Carousel(
        itemCount = items.size,
        modifier = modifier.fillMaxWidth().height(380.dp).onPreviewKeyEvent(keys),
        carouselState = carouselState,
        // Each slide draws its own indicator (HeroThumbnailIndicator).
        carouselIndicator = {},
    ) { index -> slide(this, index) }
}

/** One slide's box: FeaturedCarouselSlide with the slide's own focus flag. */
internal class FeaturedCarouselBoxContent(
    private val items: List<MovieDto>,
    private val carouselState: CarouselState,
    private val imageUrl: String,
    private val item: MovieDto,
    private val bitmapState: MutableState<Bitmap?>,
    private val title: String,
    private val logoUrl: String?,
    private val metaLine: String?,
    private val description: String,
    private val focusRequester: FocusRequester,
    private val onMovieClick: (MovieDto) -> Unit,
    private val visibleState: MutableState<Boolean>,
) {
    /**
     * Each call remembers a fresh focus flag in the slide's own composition, so slides don't share
     * focus state. A null logoUrl is passed as empty, which the title helper treats as having no
     * logo.
     */
    @OptIn(ExperimentalTvMaterial3Api::class)
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val focusState = remember { mutableStateOf(false) }
        boxScope.FeaturedCarouselSlide(items, carouselState, imageUrl, item, visibleState, title, logoUrl.orEmpty(), metaLine, description, focusRequester, onMovieClick, focusState)
    }
}

/** The active, shown slide reports its index once its artwork is loaded. */
@OptIn(ExperimentalTvMaterial3Api::class)
internal fun FeaturedCarouselEffect(index: Int, carouselState: CarouselState, onItemSelected: (Int) -> Unit, focusColor: Color, visibleState: MutableState<Boolean>, bitmapState: MutableState<Bitmap?>) {
    // All three checks must hold. For example, with activeItemIndex 2, slide 2 does not report
    // while its bitmap is still null; the first call after it loads reports 2. The function is not
    // composable, so it reports on every call where the checks hold, not just once.
    if (visibleState.value && index == carouselState.activeItemIndex && bitmapState.value != null) onItemSelected(index)
}

/** Stands in for the artwork while it loads. */
@Composable
internal fun HeroSkeleton() {
    // A fixed dark fill covering the whole slide.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF1A1F27)))
}

/** Fades the artwork in while the slide is shown. */
internal fun Modifier.animatedImageReveal(visibleState: MutableState<Boolean>): Modifier = composed {
    // Animates between 0 and 1 whenever the shared flag flips. Because the modifier is composed,
    // each element that uses it gets its own animation state.
    val alpha by animateFloatAsState(if (visibleState.value) 1f else 0f, label = "imageReveal")
    // Alpha is applied in the graphics layer at draw time, so fading causes no new layout.
    graphicsLayer { this.alpha = alpha }
}

/** The title's logo when there is one, else the title in large type. */
@Composable
internal fun HeroTitleLogoOrText(title: String, logoUrl: String) {
    // A whitespace-only logo URL also counts as blank and falls back to the text title.
    if (logoUrl.isNotBlank()) {
        // The logo is fitted into a fixed 260×64dp box, whatever its own shape.
        AsyncImage(model = logoUrl, contentDescription = title, modifier = Modifier.height(64.dp).width(260.dp))
    } else {
        Text(text = title, color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Bold, maxLines = 2)
    }
}

/** A dot per slide; the active one is long and white. */
@Composable
internal fun HeroThumbnailIndicator(items: List<MovieDto>, activeIndex: Int, modifier: Modifier) {
    // For example, with four items and activeIndex 1 the dots are 6, 18, 6 and 6dp wide with three
    // 6dp gaps, 54dp in all. An index outside the list leaves every dot short and dim.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items.indices.forEach { index ->
            val active = index == activeIndex
            Box(modifier = Modifier.size(width = if (active) 18.dp else 6.dp, height = 6.dp)
                .background(if (active) Color.White else Color.White.copy(alpha = 0.4f), RoundedCornerShape(3.dp)))
        }
    }
}
