/*
 * Draws one actor as a circular photo bubble with the name below it and an optional movie count,
 * for focus-driven screens. CastBubble keeps a focus flag in local state, and that flag drives two
 * animated values, shadow elevation and border width, which feed the modifier chain on the photo
 * box. Click and focus handling share one interaction source and are turned on only when
 * focusEnabled is true and an onClick is supplied. CompactCastBubble only forwards to CastBubble
 * with a smaller size.
 */
package com.renlevel.ui.components

import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.data.model.ActorDto

/**
 * Cast bubble component for displaying actor information
 * 
 * Features:
 * - Circular actor photo
 * - Actor name display
 * - Focus elevation and border animation
 * - Click navigation support
 * - Initial-letter placeholder when there is no photo
 */
@Composable
fun CastBubble(
    actor: ActorDto,
    modifier: Modifier = Modifier,
    bubbleSize: Dp = 120.dp,
    onClick: ((ActorDto) -> Unit)? = null,
    focusEnabled: Boolean = true,
    showMovieCount: Boolean = false
) {
    // Written only by onFocusChanged on the photo box and read by both animations, so focus
    // changes reach the elevation and border through recomposition.
    var isFocused by remember { mutableStateOf(false) }
    
    // Elevation animation on focus
    val elevation by animateDpAsState(
        targetValue = if (isFocused && focusEnabled) 16.dp else 4.dp,
        animationSpec = tween(durationMillis = 150, easing = EaseOutCubic),
        label = "castBubbleElevation"
    )
    
    // Border animation
    val borderWidth by animateDpAsState(
        targetValue = if (isFocused && focusEnabled) 3.dp else 0.dp,
        animationSpec = tween(durationMillis = 150, easing = EaseOutCubic),
        label = "castBubbleBorder"
    )
    
    // One remembered source is passed to both clickable and focusable, so press and focus
    // interactions go through the same source; with indication = null no ripple is drawn, leaving
    // shadow and border as the only visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    
    // The caller's modifier sizes and places the whole column, not the photo box, whose size
    // always comes from bubbleSize.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Actor Photo
        Box(
            modifier = Modifier
                .size(bubbleSize)
                .onFocusChanged {
                    // The flag is ANDed with focusEnabled, so it stays false when focus is
                    // disabled. onFocusChanged sits before focusable in the chain so it observes
                    // that node's focus; the shadow comes before clip with clip = false so it is
                    // drawn outside the circle, and the border is drawn last over the background.
                    isFocused = focusEnabled && it.isFocused
                }
                // Shadow/Elevation effect
                .then(
                    Modifier.shadow(
                        elevation = elevation,
                        shape = CircleShape,
                        clip = false
                    )
                )
                // Circular clip
                .clip(CircleShape)
                // Background behind the photo
                .background(Color(0xFF1E2329))
                // Border when focused
                .border(
                    border = BorderStroke(borderWidth, Color(0xFF7DD3FC)),
                    shape = CircleShape
                )
                .then(
                    if (focusEnabled && onClick != null) {
                        // The callback receives the actor itself, so callers can share one lambda
                        // across a list; focusable below uses the same condition, keeping click
                        // and focus either both on or both off.
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) { onClick(actor) }
                    } else {
                        // Plain Modifier adds nothing, leaving the box neither clickable nor
                        // focusable.
                        Modifier
                    }
                )
                .focusable(
                    enabled = focusEnabled && onClick != null,
                    interactionSource = interactionSource
                ),
            contentAlignment = Alignment.Center
        ) {
            // Actor Image
            if (!actor.actorImage.isNullOrEmpty()) {
                // The image is used only when actorImage is neither null nor empty, and it is
                // loaded from getFullImageUrl rather than from actorImage directly. Crop fills the
                // square before the circle clip, so a wide photo loses its sides. Otherwise the
                // placeholder shows the uppercased first character, for example "sam" gives "S",
                // and "?" when the name is empty.
                AsyncImage(
                    model = actor.getFullImageUrl(),
                    contentDescription = "Actor ${actor.name}",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(bubbleSize)
                        .clip(CircleShape)
                )
            } else {
                // Placeholder when no image
                Box(
                    modifier = Modifier
                        .size(bubbleSize)
                        .background(Color(0xFF2A3038)),
                    contentAlignment = Alignment.Center
                ) {
                    // First letter of the actor's name
                    Text(
                        text = actor.name.firstOrNull()?.uppercaseChar()?.toString() ?: "?",
                        color = Color(0xFF7DD3FC),
                        fontSize = 36.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        
        // Fixed 8 dp gap between the photo and the name, whatever bubbleSize is.
        Spacer(modifier = Modifier.height(8.dp))
        
        // Actor Name
        Text(
            text = actor.name,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier.width(bubbleSize)
        )
        
        // Optional Movie Count
        if (showMovieCount && actor.actorMoviesList.isNotEmpty()) {
            // The count block appears only when showMovieCount is set and the list is not empty,
            // so a zero count is never shown.
            Spacer(modifier = Modifier.height(4.dp))
            // The text is the list size, for example three entries give "3 movies". Unlike the
            // name, it has no width limit.
            Text(
                text = "${actor.actorMoviesList.size} movies",
                color = Color(0xFF9CA3AF),
                fontSize = 10.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Smaller cast bubble
 */
@Composable
fun CompactCastBubble(
    actor: ActorDto,
    modifier: Modifier = Modifier,
    onClick: ((ActorDto) -> Unit)? = null
) {
    // Only the size changes here; focusEnabled stays true and showMovieCount stays false through
    // CastBubble's defaults.
    CastBubble(
        actor = actor,
        modifier = modifier,
        bubbleSize = 100.dp,
        onClick = onClick
    )
}
