/*
 * Renders a horizontally scrolling TV row of circular actor avatars and a circular "See All"
 * bubble of matching size. ActorsRow owns the scroll state and a map from item index to
 * FocusRequester, and passes both to ActorsRowContent along with every callback. ActorBubble
 * tracks focus on a fixed 104dp outer box and uses it to drive an animated scale, border width,
 * border colour and label colour on the inner 92dp circle. SeeAllBubble reads focus from its
 * interaction source instead, switches its border at once without animating, and also fires its
 * click on a D-pad centre or Enter key release.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.tv.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.core.FastOutSlowInEasing
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.model.ActorDto
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

@Composable
fun ActorBubble(
    actor: ActorDto,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // Only the outer box's onFocusChanged writes this flag, and it drives the scale, border width,
    // border colour and name colour below.
    var focused by remember { mutableStateOf(false) }
    // At 1.125 the 92dp circle draws at about 103.5dp, which still fits inside the 104dp outer
    // box. Because graphicsLayer scaling does not change layout, the scaled circle never pushes
    // its neighbours aside.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.125f else 1f,
        animationSpec = tween(235, 0, FastOutSlowInEasing),
        label = "actorScale",
    )
    val borderWidth by animateDpAsState(
        targetValue = if (focused) com.renlevel.theme.borderWidth else 1.dp,
        animationSpec = tween(225, 0, FastOutSlowInEasing),
        label = "actorBorder",
    )
    // Passing this to clickable with indication = null means a click shows no ripple or other
    // press visual.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = modifier.width(118.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // OUTER BOX — transparent fixed 104dp, does NOT scale.
        // Acts as the focus target.
        Box(
            modifier = Modifier
                .size(104.dp)
                .playTickOnFocus()
                .onFocusChanged {
                    // onFocused runs each time this box gains focus, never when it loses focus.
                    focused = it.isFocused
                    if (it.isFocused) onFocused()
                }
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                    onClick = onClick,
                )
                .focusable(),
            contentAlignment = Alignment.Center,
        ) {
            // INNER BOX — the visible circle which scales on focus.
            Box(
                modifier = Modifier
                    .size(92.dp)
                    .graphicsLayer { scaleX = scale; scaleY = scale }
                    .clip(CircleShape)
                    .background(Color(0xFF0B0D10), CircleShape)
                    .border(
                        BorderStroke(
                            borderWidth,
                            if (focused) whiteColor else Color(0xFF4C5966),
                        ),
                        CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // A blank URL falls back to the first character of the actor's name. An empty name
                // gives empty text.
                val imageUrl = actor.getFullImageUrl()
                if (imageUrl.isNotBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(imageUrl)
                            .crossfade(350)
                            .build(),
                        contentDescription = actor.name,
                        modifier = Modifier.size(92.dp),
                        contentScale = ContentScale.Crop,
                        alignment = Alignment.TopCenter,
                    )
                } else {
                    Text(
                        text = actor.name.take(1),
                        color = Color.White,
                        fontSize = 20.sp,
                    )
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        // maxLines = 1 keeps long names within the 118dp column width, so every bubble stays the
        // same height.
        Text(
            text = actor.name,
            color = if (focused) Color.White else Color(0xFFD4DCE5),
            fontSize = 12.sp,
            maxLines = 1,
        )
    }
}

/**
 * The row uses the caller's listState when one is given, so the caller can keep and restore the
 * scroll position. Otherwise it uses a state remembered here.
 */
@Composable
fun ActorsRow(
    actors: List<ActorDto>,
    onActorClick: (ActorDto) -> Unit,
    onSeeAll: () -> Unit,
    listState: LazyListState?,
    onActorFocus: (ActorDto) -> Unit,
    onLeftEdge: () -> Unit,
    onItemFocused: (ActorDto, Int) -> Unit,
    onRetry: () -> Unit,
    onRightEdge: () -> Unit,
) {
    // This map is remembered across recompositions, so entries keyed by item index outlive single
    // frames. It is handed to ActorsRowContent.
    val actorRequester = remember { mutableMapOf<Int, FocusRequester>() }

    val rowState = listState ?: rememberLazyListState()
    // The null key never changes, so this effect reruns only when the list size changes. For
    // example, shrinking from 10 to 6 actors removes keys 6 to 9 and keeps keys 0 to 5.
    LaunchedEffect(null, actors.size) {
        // Forget the focus requesters of items that are no longer in the row.
        actorRequester.keys.retainAll { it < actors.size }
    }

    // The fling behaviour is built from the same rowState as the row, so its snapping follows this
    // list's scroll position.
    LazyRow(
        state = rowState,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        flingBehavior = rememberAppleTvSnapFlingBehavior(rowState),
        reverseLayout = false,
        content = ActorsRowContent(
            actors,
            actorRequester,
            onItemFocused,
            onActorClick,
            onActorFocus,
            onLeftEdge,
            onRetry,
            onRightEdge,
            onSeeAll,
        ),
    )
}

/**
 * Unlike ActorBubble, this bubble makes the whole column the focus target. It reads focus through
 * its interaction source rather than onFocusChanged.
 */
@Composable
fun SeeAllBubble(
    onClick: () -> Unit,
    onFocus: () -> Unit,
    modifier: Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // The border width switches immediately between the theme width and 1dp, with no animation.
    val bw = if (focused) com.renlevel.theme.borderWidth else 1.dp

    // The interaction source is shared with focusable so that collectIsFocusedAsState sees focus.
    // The same source goes to clickable with no indication.
    Column(
        modifier = modifier
            .width(118.dp)
            .playTickOnFocus()
            .focusable(interactionSource = interactionSource)
            .onFocusEvent { if (it.isFocused) onFocus() }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter)
                ) {
                    // This acts only on key release of the D-pad centre or Enter key. Returning
                    // true consumes the event.
                    onClick()
                    true
                } else {
                    // Returning false lets other keys, such as the arrow keys, pass on for focus
                    // navigation.
                    false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // OUTER BOX — transparent fixed 104dp, does NOT scale.
        Box(
            modifier = Modifier.size(104.dp),
            contentAlignment = Alignment.Center,
        ) {
            // INNER BOX — the visible circle.
            Box(
                modifier = Modifier
                    .size(92.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF0B0D10), CircleShape)
                    .border(BorderStroke(bw, if (focused) whiteColor else Color(0xFF4C5966)), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The label sits inside the circle because this bubble has no name line beneath
                // it.
                Text("See All", color = Color.White, fontSize = 12.sp)
            }
        }
        // This keeps the same 8dp gap under the circle as ActorBubble, although no text follows
        // it.
        Spacer(Modifier.height(8.dp))
    }
}
