// Stand-in for the androidx.tv:tv-material library (package androidx.tv.material3), which no registry
// reached by this build serves. Only the members the app calls; each does its work on Compose
// foundation and material3.
package androidx.tv.material3

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** Which item a Carousel shows. */
class CarouselState(initialActiveItemIndex: Int = 0) {
    var activeItemIndex by mutableIntStateOf(initialActiveItemIndex)
        internal set
    internal var isMovingBackward = false

    internal fun moveTo(index: Int, itemCount: Int) {
        if (itemCount == 0) return
        val target = Math.floorMod(index, itemCount)
        isMovingBackward = target < activeItemIndex
        activeItemIndex = target
    }

    companion object {
        val Saver: Saver<CarouselState, Int> = Saver(save = { it.activeItemIndex }, restore = { CarouselState(it) })
    }
}

@Composable
fun rememberCarouselState(initialActiveItemIndex: Int = 0): CarouselState =
    rememberSaveable(saver = CarouselState.Saver) { CarouselState(initialActiveItemIndex) }

object CarouselDefaults {
    const val TimeToDisplayItemMillis: Long = 5000
    val contentTransform: ContentTransform get() = fadeIn().togetherWith(fadeOut())

    /** A row of dots, the active item's one white. */
    @Composable
    fun IndicatorRow(itemCount: Int, activeItemIndex: Int, modifier: Modifier = Modifier, spacing: Dp = 8.dp) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.CenterVertically) {
            repeat(itemCount) { index ->
                Box(Modifier.size(8.dp).background(if (index == activeItemIndex) Color.White else Color.White.copy(alpha = 0.5f), CircleShape))
            }
        }
    }
}

/**
 * Shows one item at a time, [carouselState]'s active one. While it lacks focus it moves to the next
 * item every [autoScrollDurationMillis]; focused, D-pad left/right move to the previous/next item
 * (and pass through at the first/last one so focus can leave).
 */
@Composable
fun Carousel(
    itemCount: Int,
    modifier: Modifier = Modifier,
    carouselState: CarouselState = rememberCarouselState(),
    autoScrollDurationMillis: Long = CarouselDefaults.TimeToDisplayItemMillis,
    contentTransformStartToEnd: ContentTransform = CarouselDefaults.contentTransform,
    contentTransformEndToStart: ContentTransform = CarouselDefaults.contentTransform,
    carouselIndicator: @Composable BoxScope.() -> Unit = {
        CarouselDefaults.IndicatorRow(itemCount, carouselState.activeItemIndex, Modifier.align(Alignment.BottomEnd))
    },
    content: @Composable AnimatedContentScope.(index: Int) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val count by rememberUpdatedState(itemCount)
    if (!focused && itemCount > 1 && autoScrollDurationMillis != Long.MAX_VALUE) {
        LaunchedEffect(carouselState, autoScrollDurationMillis) {
            while (true) {
                delay(autoScrollDurationMillis)
                carouselState.moveTo(carouselState.activeItemIndex + 1, count)
            }
        }
    }
    Box(
        modifier
            .onFocusChanged { focused = it.hasFocus }
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                val index = carouselState.activeItemIndex
                when {
                    event.key == Key.DirectionLeft && index > 0 -> { carouselState.moveTo(index - 1, itemCount); true }
                    event.key == Key.DirectionRight && index < itemCount - 1 -> { carouselState.moveTo(index + 1, itemCount); true }
                    else -> false
                }
            }
            .focusable(),
    ) {
        if (itemCount > 0) {
            AnimatedContent(
                targetState = carouselState.activeItemIndex.coerceIn(0, itemCount - 1),
                transitionSpec = { if (carouselState.isMovingBackward) contentTransformEndToStart else contentTransformStartToEnd },
                label = "carousel",
            ) { index -> content(index) }
        }
        carouselIndicator()
    }
}
