/*
 * Provides focus-driven scrolling for Compose lazy lists. A BringIntoViewSpec, supplied through
 * LocalBringIntoViewSpec, decides how far a list scrolls when a focused child asks to be brought
 * into view. Separate LaunchedEffect-based effects wait briefly, then settle a focused or expanded
 * item with a 600 ms tween. calculateSnapDistance is the shared geometry: a leading anchor at a
 * fraction of the viewport and a trailing inset of 20% of it. Many of the public functions only
 * forward to these with preset fractions, and a pointer modifier turns mouse drags into raw scroll
 * deltas.
 */
package com.renlevel.ui.util

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException
import kotlin.math.abs

/**
 * Provides a [BringIntoViewSpec] that positions focused items according to [alignment]
 * and [horizontalPivotFraction].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProvideAppleTvScrollBehavior(
    horizontalPivotFraction: Float? = null,
    itemPivotFraction: Float = 0f,
    clampStartEndPadding: Int = 400,
    alignment: AppleTvBringIntoViewMode = AppleTvBringIntoViewMode.PivotToFraction,
    animationSpec: AnimationSpec<Float>? = null,
    content: @Composable () -> Unit
) {
    // A null spec falls back to the 400 ms fastScrollSpec tween.
    val resolvedAnimationSpec = animationSpec ?: fastScrollSpec
    // The spec object is rebuilt only when one of these keys changes, so recompositions with equal
    // arguments keep the same instance in the CompositionLocal.
    val spec = remember(
        horizontalPivotFraction,
        itemPivotFraction,
        clampStartEndPadding,
        alignment,
        resolvedAnimationSpec
    ) {
        object : BringIntoViewSpec {
            override val scrollAnimationSpec: AnimationSpec<Float> = resolvedAnimationSpec

            /**
             * Returns how far the container should scroll. offset is the item's leading edge
             * relative to the container start. A positive result scrolls forward (content moves
             * toward the start) and 0 leaves the container where it is.
             */
            override fun calculateScrollDistance(
                offset: Float,
                size: Float,
                containerSize: Float
            ): Float {
                if (alignment == AppleTvBringIntoViewMode.Disabled) return 0f

                // No pivot fraction: scroll just enough to reveal the item plus a 20% margin.
                if (horizontalPivotFraction == null) {
                    val itemEnd = offset + size
                    val margin = 0.2f * size
                    // Example with containerSize 1000: offset 950 and size 100 give itemEnd 1050,
                    // which fits, so the result is 1050-1000+20 = 70. Offset -30 and size 100 give
                    // -30-20 = -50. An item wider than the container is aligned by its leading
                    // edge minus the margin.
                    val distance = when {
                        offset < 0f -> offset - margin
                        itemEnd <= containerSize -> 0f
                        size <= containerSize -> itemEnd - containerSize + margin
                        else -> offset - margin
                    }
                    // Anything under one pixel becomes 0, so tiny offsets never start an
                    // animation.
                    return if (abs(distance) < 1f) 0f else distance
                }
                val targetFraction = horizontalPivotFraction

                // Center returns 0 here, so in this mode focus changes don't move the container.
                return when (alignment) {
                    AppleTvBringIntoViewMode.PivotToFraction ->
                        calculateSnapDistance(
                            offset = offset,
                            size = size,
                            containerSize = containerSize,
                            targetFraction = targetFraction
                        )
                    AppleTvBringIntoViewMode.Center -> 0f
                    AppleTvBringIntoViewMode.MinimalBringIntoView -> {
                        if (containerSize <= 0f) {
                            0f
                        } else {
                            // Align the item's pivot point to the viewport pivot, but keep a
                            // fitting item fully inside the trailing edge.
                            val pivotPx = targetFraction * containerSize - itemPivotFraction * size
                            // Example: containerSize 1000, targetFraction 0.08, itemPivotFraction
                            // 0 give pivotPx 80. A 300 px item at offset 500 keeps leading 80 and
                            // scrolls 420. A 950 px item fails 920 ≥ 950, so its leading edge goes
                            // to 50 and it ends flush with the trailing edge.
                            val desiredLeadingPx =
                                if (size <= containerSize && containerSize - pivotPx < size) {
                                    containerSize - size
                                } else {
                                    pivotPx
                                }
                            val distance = offset - desiredLeadingPx
                            if (abs(distance) < 1f) 0f else distance
                        }
                    }
                    AppleTvBringIntoViewMode.Disabled -> 0f
                }
            }
        }
    }

    // Only composables inside content read this spec; lists outside keep whatever spec is provided
    // above them.
    CompositionLocalProvider(LocalBringIntoViewSpec provides spec, content = content)
}

@Composable
fun ProvideHubAppleTvScrollBehavior(content: @Composable () -> Unit) {
    // Hub preset: leading edges settle at 8% of the viewport with the fast tween.
    ProvideAppleTvScrollBehavior(
        horizontalPivotFraction = 0.08f,
        itemPivotFraction = 0f,
        alignment = AppleTvBringIntoViewMode.PivotToFraction,
        animationSpec = fastScrollSpec,
        content = content,
    )
}

/**
 * A negative index does nothing. A visible section moves only by the calculateSnapDistance amount.
 * An off-screen section is brought in by animateScrollToItem, with a negative scrollOffset that
 * places its start targetOffsetPx inside the viewport, e.g. 80 px for a 1000 px viewport at 0.08.
 */
suspend fun LazyListState.animateHubSectionIntoView(index: Int, pivotFraction: Float) {
    if (index < 0) return
    // Visible sections settle by distance; off-screen ones scroll to the pivot offset.
    val viewport = (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset).coerceAtLeast(0)
    val targetOffsetPx = (viewport * pivotFraction).toInt()
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (item != null) {
        val distance = calculateSnapDistance(
            offset = item.offset.toFloat(),
            size = item.size.toFloat(),
            containerSize = viewport.toFloat(),
            targetFraction = pivotFraction
        )
        if (kotlin.math.abs(distance) > 1f) {
            // runCatching catches and discards any exception from the animation, so the function
            // still returns normally.
            runCatching { animateScrollBy(distance, fastScrollSpec) }
        }
        return
    }
    runCatching { animateScrollToItem(index, scrollOffset = -targetOffsetPx) }
}

/**
 * Same as animateHubSectionIntoView with the hub's 8% pivot.
 */
suspend fun LazyListState.animateHubSectionIntoViewDefault(index: Int) =
    animateHubSectionIntoView(index, 0.08f)

/**
 * Scroll distance that keeps an item between the leading anchor ([targetFraction] of the
 * container) and a trailing inset of 20% of the container.
 */
fun calculateSnapDistance(
    offset: Float,
    size: Float,
    containerSize: Float,
    targetFraction: Float
): Float {
    // A zero or negative container size means no layout yet, so nothing scrolls.
    if (containerSize <= 0f) return 0f

    val anchor = (containerSize * targetFraction).coerceAtLeast(0f)
    val trailingInset = (containerSize * 0.2f).coerceAtLeast(0f)

    val itemEnd = offset + size
    // Example: container 1000 and fraction 0.08 give anchor 80 and trailing limit 800. Offset 100,
    // size 300 ends at 400, giving 0. Offset 700, size 300 ends at 1000, giving 200. Offset 40,
    // size 300 gives -40. The trailing case is tested first, so an 800 px item at offset 80
    // scrolls 80 and its leading edge lands before the anchor.
    val distance = when {
        offset >= anchor && itemEnd <= containerSize - trailingInset -> 0f
        itemEnd > containerSize - trailingInset -> itemEnd - (containerSize - trailingInset)
        offset < anchor -> offset - anchor
        else -> 0f
    }

    return if (kotlin.math.abs(distance) < 1f) 0f else distance
}

@Composable
fun AppleTvExpandSettleEffect(
    lazyListState: LazyListState,
    expandedIndex: Int,
    revision: Int,
    trailingSettlePadPx: Float,
    delayMillis: Long = 250L,
    enabled: Boolean = true
) {
    // Each change of revision or enabled cancels the running block and starts a new one. A
    // revision of 0 or below, or a negative index, means there is nothing to settle.
    LaunchedEffect(revision, enabled) {
        if (!enabled || revision <= 0 || expandedIndex < 0) return@LaunchedEffect

        // The layout is read only after the wait, so it reflects the list as it stands after
        // delayMillis. Negative delays clamp to 0.
        delay(delayMillis.coerceAtLeast(0L))

        try {
            val layout = lazyListState.layoutInfo
            val containerSize =
                (layout.viewportEndOffset - layout.viewportStartOffset).toFloat()

            if (containerSize <= 0f) return@LaunchedEffect

            // If the expanded item has scrolled out of view, nothing is done.
            val item = layout.visibleItemsInfo.firstOrNull { it.index == expandedIndex } ?: return@LaunchedEffect

            // Scroll only when the item's trailing edge runs past the trailing pad.
            val itemEnd = item.offset.toFloat() + item.size.toFloat()
            val trailingLimit = (containerSize - trailingSettlePadPx).coerceAtLeast(0f)
            val overshoot = itemEnd - trailingLimit
            // This only ever scrolls forward. Example: container 1000 and pad 100 give limit 900;
            // an item at offset 600, size 400 ends at 1000, so it scrolls 100. An item ending at
            // 900.5 stays put.
            val distance = if (itemEnd <= trailingLimit + 1f || abs(overshoot) < 1f) 0f else overshoot

            android.util.Log.d(
                "AppleTvScroll",
                "Expand trailing settle index=$expandedIndex rev=$revision offset=${item.offset} size=${item.size} distance=$distance"
            )

            if (kotlin.math.abs(distance) > 1f) {
                lazyListState.animateScrollBy(distance, animationSpec = settleSpec)
            }
        } catch (e: CancellationException) {
            android.util.Log.d("AppleTvScroll", "Expand settle cancelled")
        } catch (e: Exception) {
            android.util.Log.e("AppleTvScroll", "Expand settle failed: ${e.message}", e)
        }
    }
}

/**
 * Ease-out cubic curve shared by both tweens below.
 */
private val app1eTvEasing = CubicBezierEasing(0.25f, 0.46f, 0.45f, 0.94f)

/**
 * 600 ms curve that settleSpec uses for the manual settle effects.
 */
internal val slowSettleSpec = tween<Float>(
    durationMillis = 600,
    delayMillis = 0,
    easing = app1eTvEasing
)

/**
 * 400 ms curve used for bring-into-view scrolls and hub section scrolls.
 */
private val fastScrollSpec = tween<Float>(
    durationMillis = 400,
    delayMillis = 0,
    easing = app1eTvEasing
)

// Manual settle animations (expand, focus change) use the slower curve.
private val settleSpec: TweenSpec<Float> = slowSettleSpec

/**
 * A damping ratio of 1 means the spring settles without overshoot. Motion within 0.5 px of the
 * target counts as finished.
 */
internal val springSpec = spring<Float>(
    dampingRatio = 1f,
    stiffness = 170f,
    visibilityThreshold = 0.5f
)

/**
 * enabled and settleDelayMs only act as remember keys: changing them builds a new behaviour, but
 * the constructor receives only the list state.
 */
@Composable
fun rememberAppleTvSnapFlingBehavior(
    lazyListState: LazyListState,
    enabled: Boolean = true,
    settleDelayMs: Int = 600
): AppleTvSnapFlingBehavior = remember(lazyListState, enabled, settleDelayMs) {
    AppleTvSnapFlingBehavior(lazyListState)
}

/**
 * The grid behaviour is remembered per grid state.
 */
@Composable
fun rememberAppleTvSnapFlingBehavior(
    lazyGridState: LazyGridState
): AppleTvGridSnapFlingBehavior = remember(lazyGridState) {
    AppleTvGridSnapFlingBehavior(lazyGridState)
}

@Composable
fun AppleTvSmoothScrollEffect(
    lazyListState: LazyListState,
    focusedIndex: Int,
    delayMillis: Long = 70L,
    skipInitialFocusAnimation: Boolean = false,
    animationRevision: Int = 0,
    trailingSettlePadPx: Float = 0f
) {
    // Each change of a key cancels the pending delay or animation and starts over. Combined with
    // the delay below, only the last focus in a quick burst gets settled.
    LaunchedEffect(
        lazyListState,
        focusedIndex,
        skipInitialFocusAnimation,
        delayMillis,
        animationRevision,
        trailingSettlePadPx
    ) {
        // With skipInitialFocusAnimation, revision 0 is treated as the first placement and is not
        // animated.
        if (focusedIndex < 0 || (skipInitialFocusAnimation && animationRevision == 0)) return@LaunchedEffect

        // Debounce rapid focus changes (D-pad hold).
        delay(delayMillis.coerceAtLeast(0L))
        android.util.Log.d(
            "AppleTvScroll",
            "Focus changed: focusedIndex=$focusedIndex skipInit=$skipInitialFocusAnimation revision=$animationRevision"
        )

        try {
            val layoutInfo = lazyListState.layoutInfo
            val viewportWidth =
                (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset).toFloat()

            if (viewportWidth <= 0f) {
                android.util.Log.d("AppleTvScroll", "Skipping: viewportWidth <= 0")
                return@LaunchedEffect
            }

            // If target not in viewport, first scroll toward it so the snap can run.
            val itemInfo = layoutInfo.visibleItemsInfo.find { it.index == focusedIndex } ?: run {
                android.util.Log.d("AppleTvScroll", "Item $focusedIndex not in visible range, pre-scrolling")

                val firstVisible = layoutInfo.visibleItemsInfo.minOfOrNull { it.index } ?: focusedIndex
                val lastVisible = layoutInfo.visibleItemsInfo.maxOfOrNull { it.index } ?: focusedIndex

                // A target before the first visible item becomes the first item. A target after
                // the last visible item scrolls so the item just before it is first, which
                // normally leaves the target visible.
                val preScrollTarget = when {
                    focusedIndex < firstVisible -> focusedIndex
                    focusedIndex > lastVisible -> (focusedIndex - 1).coerceAtLeast(0)
                    else -> focusedIndex
                }

                // The layout is read again after the pre-scroll. If the target is still not
                // visible, the outer ?: ends the effect without settling.
                lazyListState.animateScrollToItem(preScrollTarget)
                lazyListState.layoutInfo.visibleItemsInfo.find { it.index == focusedIndex }
            } ?: return@LaunchedEffect

            // Align the item's leading edge to 8% of the viewport unless its trailing edge
            // would then pass the available width.
            val itemOffset = itemInfo.offset.toFloat()
            val itemSize = itemInfo.size.toFloat()
            val availableWidth = (viewportWidth - trailingSettlePadPx).coerceAtLeast(0f)
            // Example: viewport 1000 and pad 100 give available 900. Offset 500, size 300 moves
            // 420, putting the leading edge at 80. Size 850 fails the check (850+80 > 900), so it
            // moves 450 and ends at 900. An item of 900 or more just aligns its leading edge to 0.
            val rawDistance = if (itemSize >= availableWidth) {
                itemOffset
            } else {
                val pivotDistance = itemOffset - viewportWidth * 0.08f
                val itemEnd = itemOffset + itemSize
                if (itemEnd - pivotDistance > availableWidth) itemEnd - availableWidth else pivotDistance
            }
            val distance = if (abs(rawDistance) < 1f) 0f else rawDistance

            android.util.Log.d(
                "AppleTvScroll",
                "settle offset=${itemInfo.offset} size=${itemInfo.size} distance=$distance endPad=$trailingSettlePadPx"
            )

            if (kotlin.math.abs(distance) > 1f) {
                lazyListState.animateScrollBy(distance, animationSpec = settleSpec)
            }
        } catch (e: CancellationException) {
            // Cancellation here usually means a newer focus index restarted the effect.
            android.util.Log.d("AppleTvScroll", "Animation cancelled due to new focus movement")
        } catch (e: Exception) {
            android.util.Log.e("AppleTvScroll", "Animation failed: ${e.message}", e)
        }
    }
}

/** How [ProvideAppleTvScrollBehavior] brings a focused item into view. */
enum class AppleTvBringIntoViewMode { PivotToFraction, Disabled, Center, MinimalBringIntoView }

/**
 * Alias that returns the remembered grid behaviour for gridState.
 */
@Composable
fun rememberAppleTvGridSnapFlingBehavior(gridState: LazyGridState): AppleTvGridSnapFlingBehavior =
    rememberAppleTvSnapFlingBehavior(gridState)

/**
 * Alias for the remembered list behaviour with default enabled and delay.
 */
@Composable
fun appleTvSnapFlingBehavior(lazyListState: LazyListState): AppleTvSnapFlingBehavior = rememberAppleTvSnapFlingBehavior(lazyListState)

/** Keeps the list's [focusedIndex] item settled at the 8 % pivot, as [AppleTvSmoothScrollEffect]. */
@Composable
fun LazyListState.AppleTvSnapFlingEffect(focusedIndex: Int, delayMillis: Long = 70L) =
    AppleTvSmoothScrollEffect(this, focusedIndex, delayMillis)

/**
 * Lists in [scrollableContent] bring a focused item to [itemSnapFraction] of their viewport; the
 * content gets the fling behaviour for touch scrolling.
 */
@Composable
fun AppleTvSnapFling(
    itemSnapFraction: Float = 0.08f,
    clampStartEndPadding: Int = 400,
    scrollableContent: @Composable (FlingBehavior) -> Unit,
) = ProvideAppleTvScrollBehavior(horizontalPivotFraction = itemSnapFraction, clampStartEndPadding = clampStartEndPadding) {
    // Content receives the platform's default fling; the focus positioning comes only from the
    // provided BringIntoViewSpec.
    scrollableContent(ScrollableDefaults.flingBehavior())
}

@Composable
fun ProvideAppleTvSnapFling(itemSnapFraction: Float = 0.08f, content: @Composable (FlingBehavior) -> Unit) =
    AppleTvSnapFling(itemSnapFraction, scrollableContent = content)

@Composable
fun AppleTvSnapFlingProvider(snapThreshold: Float = 0.08f, content: @Composable (FlingBehavior) -> Unit) =
    AppleTvSnapFling(snapThreshold, scrollableContent = content)

@Composable
fun SnapFlingLazyList(revealFraction: Float = 0.08f, content: @Composable (FlingBehavior) -> Unit) =
    AppleTvSnapFling(revealFraction, scrollableContent = content)

/** Jumps (no animation) so item [index] starts at [pivotFraction] of the viewport. */
suspend fun LazyListState.snapScrollToItem(index: Int, pivotFraction: Float) {
    // A zero viewport, for example before the first layout, gives a scroll offset of 0.
    val viewport = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    scrollToItem(index, -(viewport * pivotFraction).toInt())
}

/** Lets a mouse drag scroll [state] along [orientation], as a touch drag does. */
fun Modifier.mouseDragScroll(state: ScrollableState, orientation: Orientation): Modifier = pointerInput(state, orientation) {
    // Each gesture is handled separately. requireUnconsumed = false lets the down event be seen
    // even when a child has already consumed it.
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        // Non-mouse pointers return without consuming anything, so touch scrolling stays with the
        // scrollable itself.
        if (down.type != PointerType.Mouse) return@awaitEachGesture
        drag(down.id) { change ->
            val delta = change.positionChange()
            // The delta is negated so the content follows the pointer. dispatchRawDelta applies it
            // at once, so no fling follows the release.
            state.dispatchRawDelta(-(if (orientation == Orientation.Horizontal) delta.x else delta.y))
            change.consume()
        }
    }
}
