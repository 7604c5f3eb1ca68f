/*
 * Renders a TV screen that lists a movie's people as a focusable grid of circular portraits, each
 * with a name and a role. MovieCastCrewScreen draws a header with the movie title. Below it, the
 * screen shows either an empty-state message or a lazy adaptive grid wrapped in
 * ProvideAppleTvScrollBehavior, with one CastCrewGridItem per CastUi. Each item shares one
 * MutableInteractionSource between focusable and clickable, so the item's focus state drives its
 * animated border width and its name color. A selection reaches the caller through onActorClick
 * with the person's name, and only for roles containing "Cast"; system back is routed to onBack.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

@Composable
fun CastCrewGridItem(
    ui: CastUi,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the same source survives recomposition, and passed to both focusable and
    // clickable so that collectIsFocusedAsState sees one shared focus state.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Border width animates instead of jumping, so gaining focus grows it from 1dp to 3dp, and
    // losing focus shrinks it back.
    val border by animateDpAsState(
        targetValue = if (focused) 3.dp else 1.dp,
        label = "castCrewBorder"
    )

    Column(
        modifier = Modifier
            .width(128.dp)
            .playTickOnFocus()
            // D-pad center and Enter keys activate the item
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown events reach this point; key-up events were already passed on
                // unconsumed by the check above.
                when (event.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        // onClick fires only on the first KeyDown of a press (repeatCount 0).
                        // Returning true for every matching KeyDown consumes held-key repeats as
                        // well, so holding the button opens the item once and the repeats go no
                        // further.
                        if (event.nativeKeyEvent.repeatCount == 0) onClick(); true
                    }
                    else -> false
                }
            }
            .focusable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(96.dp)
                .clip(CircleShape)
                .background(Color(0xFF29333D))
                .border(BorderStroke(border, Color(if (focused) 0xFF5CA9FF else 0xFF45515E)), CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // A null or blank URL skips the image request entirely and shows the name's first
            // character instead, on the same dark circle.
            if (!ui.imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(ui.imageUrl)
                        .crossfade(350)
                        .build(),
                    contentDescription = ui.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // take(1) on an empty name yields an empty string, so the circle is then left
                // blank.
                Text(
                    text = ui.name.take(1),
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = 28.sp
                )
            }
        }

        Spacer(modifier = Modifier.size(8.dp))

        Text(
            text = ui.name,
            color = if (focused) Color.White else Color(0xFFD1DAE4),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Text(
            text = ui.role,
            color = Color(0xFF9EACBB),
            fontSize = 10.sp,
            maxLines = 1
        )
    }
}

@Composable
fun MovieCastCrewScreen(
    title: String,
    people: List<CastUi>,
    onActorClick: (String) -> Unit,
    onBack: () -> Unit
) {
    // Held outside the grid so the scroll position is remembered across recompositions of this
    // screen.
    val gridState = rememberLazyGridState()

    // Back is handled here rather than by the caller's default, so onBack decides where the user
    // goes.
    BackHandler(onBack = onBack)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
            .padding(horizontal = 24.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Cast & Crew",
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = title,
                    color = Color(0xFFC5D0DB),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        Spacer(modifier = Modifier.size(18.dp))

        // An empty list never builds the grid, so no focusable items exist and only the message is
        // shown.
        if (people.isEmpty()) {
            Text(
                text = "No cast available.",
                color = Color.White.copy(alpha = 0.85f)
            )
        } else {
            ProvideAppleTvScrollBehavior(0.08f, 0f) {
                // Adaptive columns fit as many 128dp-minimum cells as the width allows and share
                // out the spare space. For example, 600dp of available width gives four columns of
                // 150dp each, and every item stays 128dp wide inside its cell.
                LazyVerticalGrid(
                    state = gridState,
                    columns = GridCells.Adaptive(minSize = 128.dp)
                ) {
                    // Items are keyed by name, and lazy-grid keys must be unique, so each name may
                    // appear only once in people. The key also lets an item keep its identity when
                    // the list changes.
                    itemsIndexed(
                        items = people,
                        key = { _: Int, it: CastUi -> it.name }
                    ) { _: Int, item: CastUi ->
                        CastCrewGridItem(
                            ui = item,
                            onClick = {
                                // Only cast members open an actor page
                                if (item.role.contains("Cast")) onActorClick(item.name)
                            }
                        )
                    }
                }
            }
        }
    }
}
