/*
 * Renders one channel cell. It finds the channel at the given index and its focus requester, keeps
 * per-cell focus and press state, and passes it all into a CatchupPosterCard modifier chain. That
 * chain attaches the requester, the focus properties, the key handler and the focus handler ahead
 * of focusable(). The focus handler writes focusedState. The next recomposition reads it as
 * isFocused, and CatchupPosterCard animates scale, border and background from it. The key handler
 * shares pressedState, pressJob and longPressHandled across the key-down and key-up events of one
 * press.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ImageUrl
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.viewModels.CatchupUiState
import kotlinx.coroutines.Job

class CatchupGridItemContent(
    private val items: List<CatchupChannel>,
    private val requesterFor: (CatchupChannel, Int) -> FocusRequester,
    private val uiState: CatchupUiState,
    private val requesters: Map<CatchupLanguage, FocusRequester>,
    private val firstRequester: FocusRequester,
    private val onChannelClick: (CatchupChannel, Int) -> Unit,
    private val onBack: () -> Unit,
    private val onLeft: (CatchupChannel) -> Unit,
    private val onFocusChange: (CatchupChannel) -> Unit,
    private val onUp: () -> Unit,
    private val onLongPress: (CatchupChannel, Int) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // Throws if index is outside items. The grid passes indices from the size of the same
        // list, which keeps them in range.
        val channel = items[index]
        val requester = requesterFor(channel, index)
        // Example: indices 0, 6 and 12 are in the first column, and 13 is not. Only first-column
        // cells get a Left action.
        val isFirstColumn = index % 6 == 0
        // Not keyed, so the flag stays with this grid slot across recompositions until the focus
        // handler next updates it.
        val focusedState = remember { mutableStateOf(false) }
        // Keyed on the channel's id and name. If a different channel lands in this slot, it starts
        // with fresh press flags and no inherited job.
        val longPressHandled = remember(channel.id, channel.name) { mutableStateOf(false) }
        val pressedState = remember(channel.id, channel.name) { mutableStateOf(false) }
        val pressJob = remember(channel.id, channel.name) { mutableStateOf<Job?>(null) }
        // This scope is tied to the cell's composition, so press jobs launched in it are cancelled
        // when the cell leaves composition.
        val scope = rememberCoroutineScope()
        val logo = channel.logo
        // Compared with equals against the view model's selected channel. Only the selected border
        // state depends on this.
        val isSelected = channel == uiState.selectedChannel
        val isFocused = focusedState.value

        CatchupPosterCard(
            imageUrl = logo.orEmpty(),
            selected = isSelected,
            focused = isFocused,
            modifier = Modifier
                .width(80.dp)
                .height(130.dp)
                .focusRequester(requester)
                .focusProperties(catchupFocusProperties(index))
                .onKeyEvent(
                    CatchupChannelKeyHandler(
                        onChannelClick = onChannelClick,
                        channel = channel,
                        index = index,
                        onBack = onBack,
                        scope = scope,
                        onShortPress = onLeft,
                        onLongPress = onFocusChange,
                        hasLeftAction = isFirstColumn,
                        onLeft = onUp,
                        uiState = uiState,
                        requesters = requesters,
                        pressedState = pressedState,
                        pressJob = pressJob,
                        longPressHandled = longPressHandled,
                        requesterFor = requesterFor
                    )
                )
                .onFocusChanged(
                    CatchupChannelFocusHandler(
                        onChannelFocus = onLongPress,
                        channel = channel,
                        index = index,
                        focusedState = focusedState
                    )
                )
                .focusable(),
        )
    }
}

@Composable
fun CatchupPosterCard(
    imageUrl: String,
    selected: Boolean,
    focused: Boolean,
    modifier: Modifier
) {
    // Focus grows the card by 4 percent. The default spring is used here, while border and
    // background use 150ms tweens.
    val scale by animateFloatAsState(targetValue = if (focused) 1.04f else 1f, label = "posterScale")
    val borderColor by animateColorAsState(
        targetValue = if (focused) whiteColor else Color.Transparent,
        animationSpec = tween(150),
        label = "posterBorder"
    )
    val bgColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF151A21) else Color(0xFF12161C),
        animationSpec = tween(150),
        label = "posterBg"
    )

    Box(
        modifier = modifier
            .playTickOnFocus()
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Poster card
        Box(
            modifier = Modifier
                .fillMaxSize()
                .border(
                    if (focused) borderWidth else 0.dp,
                    borderColor,
                    RoundedCornerShape(16.dp)
                )
                .padding(3.dp)
                .clip(RoundedCornerShape(13.dp))
                .background(bgColor)
        ) {
            // This shadows the parameter, so the code below sees only the normalized value.
            val imageUrl = ImageUrl.normalizeUrl(imageUrl)
            val context = LocalContext.current
            // With no usable URL, no image is requested and the animated background shows alone.
            if (!imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }

            // Bottom Gradient (Static, 32dp Height)
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color(0xC9121720))
                        )
                    )
            )

            // Title at Bottom Start
            Text(
                text = "",
                color = Color.White,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(10.dp)
            )
        }
    }
}
