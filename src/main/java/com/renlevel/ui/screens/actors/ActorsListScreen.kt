/*
 * Shows a TV screen of actors in a six-column grid, with a search box and paging as the user
 * scrolls, all driven by the view model's uiState flow. ActorsListScreen collects that state and
 * keeps a local copy of the search text. It submits the text to viewModel.search only when Enter
 * is pressed in SearchBox. A snapshotFlow watches the last visible grid index and calls loadNext
 * near the end of the list. Loading shows a shimmer skeleton, an error replaces the grid, and each
 * actor is drawn by ActorTile, which grows and gains a ring when focused.
 */
package com.renlevel.ui.screens.actors

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.model.ActorDto
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.components.ShimmerGridCard
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.viewModels.ActorsListViewModel
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun ActorsListScreen(viewModel: ActorsListViewModel, onActorClick: (ActorDto) -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val gridState = rememberLazyGridState()
    // Holds text typed but not yet submitted, so typing alone never calls the view model.
    var localSearch by remember { mutableStateOf(uiState.query) }

    // Resyncs the field whenever the view model's query changes; plain typing leaves uiState.query
    // as it is, so edits in progress are not overwritten.
    LaunchedEffect(uiState.query) { localSearch = uiState.query }

    // Requests the next page once the grid scrolls near the end of the loaded items
    LaunchedEffect(gridState, uiState.actors.items.size, uiState.canPaginate, uiState.isLoadingMore, uiState.isLoading) {
        // The effect restarts when any of its keys change, which emits the current pair again.
        // Without that, distinctUntilChanged would hold back a load after isLoadingMore clears,
        // until the user scrolled again.
        snapshotFlow {
            // An empty or not yet laid out grid counts as index 0.
            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last to uiState.actors.items.size
        }.distinctUntilChanged().collect { (lastVisible, loaded) ->
            val shouldLoad = !uiState.isLoadingMore && uiState.canPaginate && !uiState.isLoading && loaded > 0 && lastVisible >= loaded - 6
            // With 60 items loaded, a last visible index of 54 or more qualifies (54 >= 60 - 6).
            // The loaded > 0 check keeps an empty list from firing, and the isLoadingMore check
            // stops a second call while one page is in flight.
            if (shouldLoad) viewModel.loadNext()
        }
    }

    Box(Modifier.fillMaxSize().background(Color(0xFF3D4652)), contentAlignment = Alignment.TopStart) {
        // Branch order matters: isLoading wins over errorMessage, so an error shows only once
        // loading has ended.
        when {
            uiState.isLoading -> ActorsLoadingSkeleton()
            // The fallback is needed because a delegated property cannot be smart-cast after the
            // null check.
            uiState.errorMessage != null -> Text(uiState.errorMessage ?: "Error", modifier = Modifier.align(Alignment.Center), color = Color.White)
            else -> Column(Modifier.fillMaxSize().padding(horizontal = 42.dp, vertical = 28.dp)) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Top Actors", color = Color(0xFFF2F5F8), fontSize = 30.sp)
                    // Submits localSearch as typed, not uiState.query.
                    SearchBox(localSearch, onQueryChange = { localSearch = it }, onSearch = { viewModel.search(localSearch) })
                }
                Spacer(Modifier.height(24.dp))
                // Uses the gridState that the paging effect reads, so scroll position drives
                // loadNext.
                LazyVerticalGrid(GridCells.Fixed(6), state = gridState, modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(18.dp), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
                    // id is the item key, so it must be unique across the list; a duplicate
                    // key makes the lazy grid throw.
                    items(uiState.actors.items, key = { it.id }) { actor ->
                        ActorTile(actor) { onActorClick(actor) }
                    }
                }
            }
        }
    }
}

@Composable
fun ActorsLoadingSkeleton() {
    // Uses adaptive columns at least 140dp wide, so the column count depends on screen width
    // rather than matching the real grid's six.
    Column(Modifier.fillMaxSize().background(Color(0xFF0B0D10)).padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        ShimmerBox(220.dp, 24.dp, 8.dp)
        Spacer(Modifier.height(16.dp))
        LazyVerticalGrid(GridCells.Adaptive(140.dp), modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(18.dp), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
            // Always draws 18 placeholder cards, whatever the page size.
            items(18) { ShimmerGridCard() }
        }
    }
}

@Composable
fun SearchBox(query: String, onQueryChange: (String) -> Unit, onSearch: () -> Unit) {
    // Drives the border width and colour below.
    var focused by remember { mutableStateOf(false) }
    // The Box itself is not focusable, so onFocusChanged here reports the focus of the inner text
    // field.
    Box(
        Modifier
            .width(372.dp)
            .height(52.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF556376))
            .border(BorderStroke(if (focused) 2.dp else 1.dp, if (focused) Color(0xFF8DC0FF) else Color(0xFF667485)), RoundedCornerShape(8.dp))
            .onFocusChanged { focused = it.isFocused }
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // onPreviewKeyEvent sees keys before the field does: an Enter key-down is consumed and
        // runs onSearch, while key-ups and other keys pass through to the field.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            singleLine = true,
            modifier = Modifier.fillMaxWidth().onPreviewKeyEvent { if (it.type == KeyEventType.KeyDown && it.key == Key.Enter) { onSearch(); true } else false },
            textStyle = TextStyle(color = Color(0xFFF2F5F8), fontSize = 13.sp)
        )
        // Placeholder drawn over the field in the same Box; a query of only spaces also counts as
        // blank.
        if (query.isBlank()) Text("Search Actors", color = Color(0xFFD3DBE4), fontSize = 13.sp)
    }
}

@Composable
fun ActorTile(dto: ActorDto, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // Focused tiles grow by 4 percent, animated.
    val scale by animateFloatAsState(if (focused) 1.04f else 1f, label = "actorTileScale")
    val border by animateDpAsState(if (focused) 4.dp else 0.dp, label = "actorTileBorder")
    val context = LocalContext.current
    // Remembered so clickable keeps the same interaction source across recompositions.
    val interaction = remember { MutableInteractionSource() }
    // graphicsLayer scales the tile only when drawn, so its neighbours in the grid do not move.
    // onFocusChanged sits before focusable so it sees that node's focus. With indication null
    // there is no ripple, and the scale and border give the focus feedback instead.
    Column(
        Modifier
            .fillMaxWidth()
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .playTickOnFocus()
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable(interactionSource = interaction, indication = null, role = Role.Button, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .size(101.dp)
                .clip(CircleShape)
                .background(Color(0xFF2A323B))
                .border(BorderStroke(border, Color(0xFFF3F6FA)), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // When the URL is blank, the name's first character is shown instead of an image.
            val image = dto.getFullImageUrl()
            if (image.isNotBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context).data(image).crossfade(350).build(),
                    contentDescription = dto.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(dto.name.take(1), color = Color.White, fontSize = 26.sp)
            }
        }
        Spacer(Modifier.height(8.dp))
        // maxLines = 1 cuts long names to one line.
        Text(dto.name, color = Color(0xFFF4F7FA), fontSize = 11.sp, maxLines = 1)
    }
}
