/*
 * Wraps a screen's content in a host that, when compact and not disabled through the state, layers
 * a slide-in side rail menu, a scrim and a small menu trigger over the content. All shared data
 * lives in the passed OverlayNavigationState: the host writes input mode, focus requesters and
 * indicator bounds into it, and reads open, selected and focused items, back handling and content
 * focus requests from it. Touch, swipe, D-pad and Back input each open or close the menu. Effects
 * then move focus into the rail on open and back into the content after a close.
 */
package com.renlevel.ui.navigation

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Icon
import com.renlevel.R
import com.renlevel.theme.TvSafeHorizontalPadding
import com.renlevel.theme.TvSafeVerticalPadding
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.home.SideRailMenu
import kotlin.math.abs

/**
 * Static local with no usable default: any read outside OverlayNavigationHost throws, since only
 * the host's CompositionLocalProvider supplies a value.
 */
val LocalOverlayNavigation: ProvidableCompositionLocal<OverlayNavigationState> =
    staticCompositionLocalOf { error("No OverlayNavigationState provided") }

@Composable
fun OverlayNavigationHost(
    state: OverlayNavigationState,
    key: Any?,
    onSelected: (HomeMenuItem) -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    content: @Composable () -> Unit
) {
    // Attached to the content box, so a restore can target the content's focus group as a whole.
    val contentFocusRequester = remember { FocusRequester() }
    // Attached to the zero-size focus sink at the bottom of the host.
    val focusSinkRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val inputModeManager = LocalInputModeManager.current
    // The overlay behaves as a menu only in compact layouts the state has not disabled; every
    // open, close and key path below checks this first.
    val overlayActive = compact && !state.overlayDisabled.value
    // Running in the television UI mode
    val isTv = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
        Configuration.UI_MODE_TYPE_TELEVISION
    // TV-safe insets apply only on television with an active overlay; they offset both the rail
    // and the trigger's top edge.
    val railPadding = if (isTv && overlayActive) {
        PaddingValues(horizontal = TvSafeHorizontalPadding, vertical = TvSafeVerticalPadding)
    } else {
        PaddingValues(0.dp)
    }
    // Keyed on isOpen, so it captures the input type at the moment the menu opens or closes and
    // stays fixed while the user switches between touch and keys.
    val touchInputOnOpen = remember(state.isOpen) { state.isTouchInput }
    // Filled in by the side rail so that the focused item can receive focus once the menu opens
    val focusItemCallback = remember { mutableStateOf<((HomeMenuItem) -> Unit)?>(null) }
    val density = LocalDensity.current
    // Only touches starting within this strip from the left edge can start an edge swipe; at
    // density 2.0 that is 64 px.
    val edgeSwipeWidthPx = with(density) { 32.dp.toPx() }
    // Drag distance needed to open or close by swipe; at density 2.0 that is 96 px.
    val dragThresholdPx = with(density) { 48.dp.toPx() }

    // Runs after every successful composition, so the state always holds the requesters of the
    // current host before any of its own code asks for focus.
    SideEffect {
        state.contentFocusRequester = contentFocusRequester
        state.focusSinkRequester = focusSinkRequester
    }

    // Runs on first composition and whenever the key or the overlay's active flag changes, so the
    // menu never stays open across those changes.
    LaunchedEffect(key, overlayActive) {
        state.close(false)
    }

    // Re-runs on open, when the rail registers its callback and when input switches between touch
    // and keys. The frame wait lets the rail's nodes attach before focus moves. With touch, focus
    // is parked on the invisible sink before the callback gets the focused item.
    LaunchedEffect(state.isOpen, focusItemCallback.value, state.isTouchInput) {
        if (!state.isOpen) return@LaunchedEffect
        withFrameNanos { }
        if (state.isTouchInput) {
            focusSinkRequester.requestFocus()
        }
        focusItemCallback.value?.invoke(state.focusedItem.value)
    }

    // Each increment of the counter asks for content focus; 0 means none yet, and requests made
    // while the menu is open are skipped. The frame wait lets the content's canFocus become true
    // again after closing. Order: custom restore, then the last focused child, then the group
    // itself.
    LaunchedEffect(state.contentFocusRequest.intValue) {
        if (state.contentFocusRequest.intValue == 0 || state.isOpen) return@LaunchedEffect
        withFrameNanos { }
        val restoreFocus = state.restoreContentFocus
        if (restoreFocus != null) {
            restoreFocus()
        } else if (!contentFocusRequester.restoreFocusedChild()) {
            contentFocusRequester.requestFocus()
        }
    }

    CompositionLocalProvider(LocalOverlayNavigation provides state) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color(0xFF0B0D10))
                .pointerInput(state) {
                    // Initial pass with requireUnconsumed false sees every press before children
                    // can consume it. Any non-mouse press marks touch input; mouse presses leave
                    // the mode as it was.
                    awaitEachGesture {
                        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        if (down.type != PointerType.Mouse) {
                            state.touchInput.value = true
                            if (state.isOpen) {
                                state.usingKeyNavigation = false
                            }
                        }
                    }
                }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown) {
                        // Read before the flag is cleared, because the branch below depends on
                        // whether the previous input was touch.
                        val wasTouchInput = state.isTouchInput
                        state.touchInput.value = false
                        if (state.isOpen) {
                            state.usingKeyNavigation = true
                        }
                        // Any key press switches to key mode. Because isTouchInput is a key of the
                        // focus effect above, that effect re-runs and hands focus to the rail
                        // item.
                        inputModeManager.requestInputMode(InputMode.Keyboard)
                        // For the first key after touch in an open menu, Right and Enter-type keys
                        // select the focused item at once. Up, Down and Left are swallowed so that
                        // press only switches the mode and does not move focus.
                        if (wasTouchInput && overlayActive && state.isOpen && state.menuInteractive.value) {
                            when (event.key) {
                                Key.DirectionRight, Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                                    state.close(false)
                                    onSelected(state.focusedItem.value)
                                    return@onPreviewKeyEvent true
                                }
                                Key.DirectionUp, Key.DirectionDown, Key.DirectionLeft ->
                                    return@onPreviewKeyEvent true
                            }
                        }
                    }
                    // While the menu is interactive, Back and Escape never reach the content. Only
                    // KeyDown acts, and the matching KeyUp is still consumed. A state-supplied
                    // backHandler takes precedence over closing.
                    if (overlayActive && state.isOpen && state.menuInteractive.value) {
                        if (event.key == Key.Back || event.key == Key.Escape) {
                            if (event.type == KeyEventType.KeyDown) {
                                val backHandler = state.backHandler
                                if (backHandler != null) {
                                    backHandler()
                                } else {
                                    state.close(true)
                                }
                            }
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("navigation-content")
                    .focusRequester(contentFocusRequester)
                    .focusProperties { canFocus = !(overlayActive && state.isOpen) }
                    .focusGroup()
                    .onKeyEvent { event ->
                        if (overlayActive && !state.isOpen && event.key == Key.DirectionLeft &&
                            event.type == KeyEventType.KeyDown
                        ) {
                            // onKeyEvent only sees keys no child consumed. Left first tries to
                            // move within the content, and opens the menu only when nothing lies
                            // further left. The key is consumed either way.
                            if (!focusManager.moveFocus(FocusDirection.Left)) {
                                state.open()
                            }
                            true
                        } else {
                            false
                        }
                    }
                    .pointerInput(overlayActive) {
                        // Keyed on overlayActive, so the handler restarts when the overlay turns
                        // on or off, and does nothing while inactive.
                        if (!overlayActive) return@pointerInput
                        // Swipe from the left edge opens the menu
                        awaitEachGesture {
                            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                            // Mouse presses and touches starting beyond the edge strip are ignored
                            // for this gesture.
                            if (down.type == PointerType.Mouse || down.position.x > edgeSwipeWidthPx) {
                                return@awaitEachGesture
                            }
                            var dragging = false
                            while (true) {
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                val change = event.changes.firstOrNull { it.id == down.id }
                                // The gesture ends when the first pointer lifts or a second finger
                                // joins.
                                if (change == null || !change.pressed) break
                                if (event.changes.count { it.pressed } > 1) break
                                // Measured from the initial press, not per event, so the total
                                // travel is compared against the threshold.
                                val delta = change.position - down.position
                                if (!dragging) {
                                    val touchSlop = viewConfiguration.touchSlop
                                    // Until a drag is recognised, movement past touch slop that is
                                    // mostly vertical hands the gesture to the content. Only a
                                    // rightward move past slop and larger than the vertical move
                                    // starts dragging.
                                    if (abs(delta.y) > touchSlop && abs(delta.y) >= abs(delta.x)) break
                                    dragging = delta.x > touchSlop && delta.x > abs(delta.y)
                                }
                                if (dragging) {
                                    // Once dragging, changes are consumed so the content does not
                                    // also scroll. Example at density 2.0: a press at x=20
                                    // reaching x=120 gives delta 100 ≥ 96, so the menu opens.
                                    change.consume()
                                    if (delta.x >= dragThresholdPx) {
                                        state.open()
                                    }
                                }
                            }
                        }
                    }
                    .clipToBounds()
            ) {
                content()
            }

            // The trigger shows only while the overlay is active and closed. It cannot take focus,
            // so it responds to touch and mouse but not to D-pad.
            if (overlayActive && !state.isOpen) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .zIndex(1f)
                        .padding(top = railPadding.calculateTopPadding())
                        .size(48.dp)
                        .focusProperties { canFocus = false }
                        .clickable(role = Role.Button) { state.open() }
                        .semantics { contentDescription = "Open navigation menu" }
                        .testTag("navigation-menu-trigger")
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp, top = 4.dp)
                            .size(if (isTv) 20.dp else 24.dp)
                            .onGloballyPositioned { coordinates ->
                                state.menuIndicatorBounds = coordinates.boundsInRoot()
                            }
                            .background(Color(0x99101620), CircleShape)
                            .testTag("navigation-menu-indicator"),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_menu_overlay),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                    }
                }
            }

            AnimatedVisibility(
                visible = overlayActive && state.isOpen,
                modifier = Modifier.fillMaxSize().zIndex(2f),
                enter = fadeIn(tween(180)),
                exit = fadeOut(tween(180))
            ) {
                // The scrim sits above the content and trigger at z 2 and closes the menu on tap.
                // The gradient darkens the rail side most.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.horizontalGradient(
                                0f to Color(0xD9091018),
                                0.25f to Color(0x8A101823),
                                0.62f to Color(0x260B0D10),
                                1f to Color(0x140B0D10)
                            )
                        )
                        .semantics { contentDescription = "Close navigation menu" }
                        .clickable { state.close(true) }
                        .testTag("navigation-scrim")
                )
            }

            // The rail sits above the scrim at z 3 and slides in from its own full width off the
            // left edge.
            AnimatedVisibility(
                visible = overlayActive && state.isOpen,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .zIndex(3f)
                    .padding(railPadding),
                enter = slideInHorizontally(tween(220)) { -it } + fadeIn(tween(180)),
                exit = slideOutHorizontally(tween(180)) { -it } + fadeOut(tween(150))
            ) {
                SideRailMenu(
                    state.selectedItem.value,
                    { item ->
                        state.close(false)
                        // Selecting an item closes the menu first, then reports the item to the
                        // caller.
                        onSelected(item)
                    },
                    { item -> state.focusedItem.value = item },
                    Modifier
                        .testTag("navigation-overlay")
                        .semantics { isTraversalGroup = true }
                        .pointerInput(Unit) {
                            // Dragging the rail to the left closes it
                            awaitEachGesture {
                                // Accumulates horizontal movement from the press. Example with a
                                // 96 px threshold: moves of -40, -30 and -30 total -100, which
                                // closes the menu. Every change is consumed, so the rail's
                                // children do not also react to the drag.
                                val down = awaitFirstDown(requireUnconsumed = false)
                                var dragDistance = 0f
                                horizontalDrag(down.id) { change ->
                                    dragDistance += change.positionChange().x
                                    if (dragDistance <= -dragThresholdPx) {
                                        state.close(true)
                                    }
                                    change.consume()
                                }
                            }
                        },
                    { callback -> focusItemCallback.value = callback },
                    null,
                    state.isOpen && state.menuInteractive.value,
                    touchInputOnOpen,
                    !state.isTouchInput
                )
            }

            // Invisible target that holds focus while the menu is open after touch input
            Box(
                modifier = Modifier
                    .size(0.dp)
                    .focusRequester(focusSinkRequester)
                    .focusProperties { canFocus = state.isOpen }
                    .focusTarget()
            )
        }

        // Same rule as the Back key branch above, but for back events that reach the activity's
        // dispatcher rather than arriving as key events.
        BackHandler(enabled = overlayActive && state.isOpen && state.menuInteractive.value) {
            val backHandler = state.backHandler
            if (backHandler != null) {
                backHandler()
            } else {
                state.close(true)
            }
        }
    }
}
