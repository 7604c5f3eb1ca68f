/*
 * Builds a TV search screen for content requests: a text field bound to the view model's query,
 * then either a hint or a six-column grid of results, plus three overlays that each show while
 * their state field is non-null. Three FocusRequesters are created here and shared with SearchBar
 * so D-pad keys can jump between the back button, the search box and the first result. Focused
 * posters push a color through PosterAmbientLocal, which is debounced, brightened and animated
 * into the background glow. User actions go to view model methods, and the screen redraws from the
 * uiState they update.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.SolidColor
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.brighten
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.ContentRequestActionDialog
import com.renlevel.viewModels.ContentRequestAlertDialog
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

// TMDB TV show search screen for content requests
@Composable
fun ContentRequestActionDialogUi(
    dialog: ContentRequestActionDialog, isBusy: Boolean,
    onConfirm: () -> Unit, onDismiss: () -> Unit
) {
    // A non-null communityItem switches the wording from requesting to voting, and the chosen
    // title doubles as the confirm button label.
    val community = dialog.communityItem
    val title = if (community != null) "Vote for This" else "Request This"
    val message = buildString {
        append("\"${dialog.displayTitle}\"")
        // For displayTitle Foo with voteCount 3 the message reads "Foo" in quotes followed by (3
        // votes so far); without a community item only the quoted title remains.
        if (community != null) append(" (${community.voteCount} votes so far)")
    }
    // While isBusy is true the confirm label changes to Working... and confirm clicks are ignored,
    // so a second submission cannot start while one is pending; cancel and dismiss still work.
    ConfirmActionDialog(
        title = title,
        message = message,
        dismissText = "Cancel",
        confirmText = if (isBusy) "Working..." else title,
        onDismiss = onDismiss,
        onConfirm = { if (!isBusy) onConfirm() },
        onCancel = onDismiss
    )
}

/**
 * Every exit path, confirm, cancel or dismiss, calls onDismiss, so the alert can only be closed,
 * never acted on.
 */
@Composable
fun ContentRequestAlertDialogUi(dialog: ContentRequestAlertDialog, onDismiss: () -> Unit) {
    ConfirmActionDialog(
        title = dialog.title,
        message = dialog.message,
        dismissText = "OK",
        confirmText = "Close",
        onDismiss = onDismiss,
        onConfirm = onDismiss,
        onCancel = onDismiss
    )
}

/**
 * Composes the search screen and its overlays; the view model defaults to one supplied by Koin.
 */
@Composable
fun ContentSearchScreen(
    onBack: () -> Unit,
    viewModel: ContentRequestViewModel = koinViewModel()
) {
    // Each new uiState value triggers recomposition, which is how query, loading flag, results and
    // dialog fields reach the UI.
    val state by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()

    // These requesters are attached in different places: buttonFocus on the back button,
    // searchFocus on the search box, and resultFocus only on the first grid card, so resultFocus
    // has no target whenever a hint is shown instead of the grid.
    val buttonFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    val resultFocus = remember { FocusRequester() }

    val gridState = rememberLazyGridState()

    // Starts at the same color as the screen background.
    var ambient by remember { mutableStateOf(Color(0xFF0B0D10)) }
    // A 45 ms tween smooths each change of ambient rather than jumping.
    val animAmbient by animateColorAsState(
        targetValue = ambient, animationSpec = tween(45, easing = FastOutSlowInEasing),
        label = "searchAmbientColor"
    )

    // Remembered so the same lambda instance is kept across recompositions; incoming poster colors
    // are brightened before being stored.
    val ambientSetter = remember { { c: Color -> ambient = brighten(c) } }
    // The grid's scrolling flag is passed along so the setter knows when scrolling is in progress.
    val debouncedSetAmbient = rememberDebouncedPosterAmbientSetter(ambientSetter, gridState.isScrollInProgress)

    BackHandler { onBack() }

    // Keyed on Unit, so this runs once when the screen enters composition; the 100 ms wait and
    // runCatching keep a failed focus request from throwing if the search box isn't attached yet.
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(100)
        runCatching { searchFocus.requestFocus() }
    }

    // Descendants that read PosterAmbientLocal receive the debounced setter instead of writing
    // ambient directly.
    CompositionLocalProvider(PosterAmbientLocal provides debouncedSetAmbient) {
        ProvideAppleTvScrollBehavior(0.08f) {
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)), contentAlignment = Alignment.TopStart) {
            PosterAmbientGlowLayer(animAmbient)
            Column(modifier = Modifier.fillMaxSize().padding(start = 44.dp, end = 44.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Spacer(modifier = Modifier.height(24.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // The right focus property sends D-pad Right from the back button straight to
                    // the search box.
                    Button(onClick = onBack, modifier = Modifier.focusRequester(buttonFocus).playTickOnFocus().focusProperties { right = searchFocus }, colors = ButtonDefaults.colors(containerColor = Color(0xFF1E2A3A), focusedContainerColor = Color.White)) { Text("←  Back", style = TextStyle(color = Color.White)) }
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(text = "Search Content", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.height(20.dp))
                SearchBar(query = state.searchQuery, isSearching = state.isSearchLoading,
                    searchFocus = searchFocus, buttonFocus = buttonFocus, resultFocus = resultFocus,
                    onQueryChange = viewModel::onSearchQueryChange)
                Spacer(modifier = Modifier.height(20.dp))
                // Branch order matters: a query under 2 characters after trimming shows the hint
                // even if results or loading remain, e.g. "a " trims to "a", length 1; loading is
                // checked before emptiness so a search in flight never shows the no-results text.
                when {
                    state.searchQuery.trim().length < 2 -> {
                        SearchHint("Type at least 2 characters to search TV shows...")
                    }
                    state.isSearchLoading -> {
                        SearchHint("Searching...")
                    }
                    state.searchResults.isEmpty() -> {
                        SearchHint("No results found for \"${state.searchQuery}\".")
                    }
                    else -> {
                        // Created only in this branch, so it exists only while the grid is on
                        // screen.
                        val contentItemFlingBehavior = rememberAppleTvSnapFlingBehavior(gridState)
                        LazyVerticalGrid(columns = GridCells.Fixed(6), state = gridState, modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 80.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(16.dp), flingBehavior = contentItemFlingBehavior) {
                            items(count = state.searchResults.size) { index ->
                                val item = state.searchResults[index]
                                // Only index 0 carries resultFocus, the target of the Down key in
                                // SearchBar.
                                val flagsModifier = if (index == 0) Modifier.focusRequester(resultFocus) else Modifier
                                // Cards in the top row move focus back up to the search bar
                                val rowAnchorModifier = flagsModifier.focusProperties { if (index < 6) up = searchFocus }
                                // Clicking asks the view model to open the detail overlay for this
                                // item.
                                TmdbTvCard(item = item, modifier = rowAnchorModifier, width = 100.dp, height = 200.dp,
                                    onClick = { viewModel.openSeriesDetail(item) })
                            }
                        }
                    }
                }
            }
        }
        }
    }

    // These overlays are composed after the main Box, so they draw above it; each receives the
    // shared isBusy flag where it has a busy state.
    state.seriesDetailDialog?.let { dialog ->
        TmdbSeriesDetailOverlay(dialogState = dialog, isBusy = state.isBusy, onRequest = viewModel::submitRequestFromDetail, onDismiss = viewModel::dismissSeriesDetail)
    }

    // The captured dialog value is passed back so the view model acts on the exact dialog that was
    // confirmed.
    state.actionDialog?.let { dialog ->
        ContentRequestActionDialogUi(dialog = dialog, isBusy = state.isBusy, onConfirm = { viewModel.confirmAction(dialog) }, onDismiss = viewModel::dismissActionDialog)
    }

    state.alertDialog?.let { alertDialog ->
        ContentRequestAlertDialogUi(dialog = alertDialog, onDismiss = viewModel::dismissAlertDialog)
    }
}

/**
 * Draws the query field with a focus-animated border, shows or hides the soft keyboard on focus
 * changes, and intercepts D-pad keys to move focus out of the field.
 */
@Composable
private fun SearchBar(
    query: String,
    isSearching: Boolean,
    searchFocus: FocusRequester,
    buttonFocus: FocusRequester,
    resultFocus: FocusRequester,
    onQueryChange: (String) -> Unit
) {
    // Local flag fed by onFocusChanged; it drives border width, border color and the placeholder.
    var isFocused by remember { mutableStateOf(false) }
    val borderWidth by animateDpAsState(
        targetValue = if (isFocused) 2.dp else 1.dp,
        animationSpec = tween(150), label = "searchBorderWidth"
    )
    val borderColor = if (isFocused) Color(0xFF4A90E2) else Color(0xFF2A3A4A)
    // The controller can be null, hence the safe calls wherever it is used.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Scope for the delayed focus move on Down.
    val dpadCoroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxWidth().height(52.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFF1A2230))
            .border(borderWidth, borderColor, RoundedCornerShape(14.dp))
            .focusRequester(searchFocus)
            .onFocusChanged { focusState ->
                val focused = focusState.isFocused
                isFocused = focused
                // The soft keyboard follows focus: shown when the box gains focus, hidden when it
                // loses it.
                if (focused) keyboardController?.show() else keyboardController?.hide()
            }
            // Back/Escape returns focus to the back button; Down moves into the results grid
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only key-down events reach here; returning true consumes the key so neither the
                // text field nor default focus search also reacts.
                when (event.key) {
                    Key.Escape, Key.Back -> {
                        // runCatching ignores a failed request, and the key is still consumed.
                        runCatching { buttonFocus.requestFocus() }
                        true
                    }
                    Key.DirectionDown -> {
                        // The focus move runs in a coroutine after 16 ms; runCatching covers the
                        // case where no first result exists, and since the key is consumed focus
                        // then stays in the search box.
                        dpadCoroutineScope.launch {
                            delay(16)
                            runCatching { resultFocus.requestFocus() }
                        }
                        true
                    }
                    else -> false
                }
            }
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The placeholder appears only when the field is empty and unfocused; an empty focused
        // field shows just the cursor.
        if (query.isEmpty() && !isFocused) {
            Text("Search TV shows…", fontSize = 15.sp, color = Color(0xFF5A6A7A))
        }
        // The displayed value always comes from state, so each edit goes to onQueryChange and the
        // text changes only once the view model updates searchQuery.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            singleLine = true,
            cursorBrush = SolidColor(Color(0xFF4A90E2)),
            textStyle = TextStyle(color = Color.White, fontSize = 15.sp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() }),
            modifier = Modifier.fillMaxWidth()
        )
        // An ellipsis at the right edge marks a search in progress.
        if (isSearching) {
            Text("…", fontSize = 14.sp, color = Color(0xFF4A90E2), modifier = Modifier.align(Alignment.CenterEnd))
        }
    }
}

/**
 * Fixed 120 dp box, so every hint message takes the same space below the search bar.
 */
@Composable
private fun SearchHint(text: String) {
    Box(modifier = Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
        Text(text, fontSize = 14.sp, color = Color(0xFF5A6A7A))
    }
}
