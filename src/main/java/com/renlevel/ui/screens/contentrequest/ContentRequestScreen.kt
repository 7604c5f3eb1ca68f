/*
 * Renders a TV screen of content requests: a top bar with Back and search controls, then four
 * horizontal rows of trending titles, the user's requests, community requests and resolved
 * requests, with up to three dialogs drawn above them. Every row and dialog reads from the view
 * model's uiState flow. Card clicks and dialog buttons call view-model methods, and each dialog is
 * shown only while its state field is non-null. Focus state kept on the screen records which row
 * holds focus, so Back first returns to the start of the trending row and closes the screen only
 * when no row is focused. A setter published through PosterAmbientLocal changes
 * requestAmbientColor, and the background animates toward that colour.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.R
import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.data.contentrequest.TmdbTvItem
import com.renlevel.theme.FocusBorderColor
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.viewModels.ContentRequestActionDialog
import com.renlevel.viewModels.ContentRequestAlertDialog
import com.renlevel.viewModels.ContentRequestViewModel
import com.renlevel.viewModels.TmdbSeriesDetailDialogState
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Screen entry point. onBack runs from the Back button, or from the system Back key when no row is
 * focused. onOpenSearch runs from the search box. The view model is resolved through Koin unless
 * one is passed in.
 */
@Composable
fun ContentRequestScreen(
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    viewModel: ContentRequestViewModel = koinViewModel(),
) {
    // collectAsState recomposes the screen each time the view model emits a new state, so the
    // loading flags, lists and dialog fields below always come from the latest emission.
    val uiState by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // This requester goes to the top bar, where it is attached to the search box rather than the
    // Back button. Initial focus therefore lands on search, and the Back button's right neighbour
    // also points there.
    val backFocusRequester = remember { FocusRequester() }
    // Target when Down is pressed in the top bar and the trending row has items, and after Back
    // resets the rows.
    val firstRowFocus = remember { FocusRequester() }
    val secondRowFocus = remember { FocusRequester() }
    val thirdRowFocus = remember { FocusRequester() }
    val extraRowFocus = remember { FocusRequester() }
    val fourthRowFocus = remember { FocusRequester() }
    val firstRowListState = rememberLazyListState()
    val secondRowListState = rememberLazyListState()
    val thirdRowListState = rememberLazyListState()
    val fourthRowListState = rememberLazyListState()
    // Set by each row's onFocused callback when focus enters that row. Only the BackHandler reads
    // it, to choose between resetting the rows and leaving the screen.
    var focusedRow by remember { mutableStateOf(ContentFocusedRow.NONE) }
    val focusedIndex = remember { mutableStateOf(0) }
    val contentListState = rememberLazyListState()
    val firstRowIndex = remember { mutableStateOf(0) }
    val secondRowIndex = remember { mutableStateOf(0) }
    val thirdRowIndex = remember { mutableStateOf(0) }
    val fourthRowIndex = remember { mutableStateOf(0) }
    // Starting background colour, used until some poster sets another one through the ambient
    // setter.
    var requestAmbientColor by remember { mutableStateOf(Color(0xFF0B0D10)) }
    // Each change of requestAmbientColor starts a 45 ms tween from the current colour, so quick
    // successive changes blend instead of jumping.
    val animatedAmbientColor by animateColorAsState(
        targetValue = requestAmbientColor,
        animationSpec = tween(durationMillis = 45, easing = FastOutSlowInEasing),
        label = "requestAmbientColor",
    )
    // Remembered so the lambda keeps one identity across recompositions; writing
    // requestAmbientColor retargets the animation above.
    val ambientSetter: (Color) -> Unit = remember { { requestAmbientColor = it } }
    // Wraps the plain setter and also receives whether the outer list is currently scrolling. The
    // result is what PosterAmbientLocal provides below.
    val posterAmbientSetter = rememberDebouncedPosterAmbientSetter(ambientSetter, contentListState.isScrollInProgress)

    // Handles Back in two stages. With no row focused it leaves the screen; otherwise it only
    // resets row focus and scroll positions, so a second press is needed to leave.
    BackHandler {
        if (focusedRow == ContentFocusedRow.NONE) {
            onBack()
        } else {
            // Leaving a row rewinds the rows before the screen itself is closed.
            focusedRow = ContentFocusedRow.NONE
            // Resets the shared focused-index holder to 0 alongside the row reset.
            setIndexState(0, focusedIndex)
            // The scrolls run one after another in a launched coroutine, and the requestFocus
            // runs after the outer list has brought the trending row back.
            scope.launch {
                firstRowListState.scrollToItem(0)
                secondRowListState.scrollToItem(0)
                thirdRowListState.scrollToItem(0)
                fourthRowListState.scrollToItem(0)
                contentListState.scrollToItem(0)
                firstRowFocus.requestFocus()
            }
        }
    }

    // Runs once, on first composition, and puts focus on the search box in the top bar.
    LaunchedEffect(Unit) { backFocusRequester.requestFocus() }

    CompositionLocalProvider(PosterAmbientLocal provides posterAmbientSetter) {
        // The background uses the animated colour, so it follows requestAmbientColor with a 45 ms
        // lag.
        Box(modifier = Modifier.fillMaxSize().background(animatedAmbientColor)) {
            LazyColumn(state = contentListState) {
                item {
                    // Down on either top-bar control calls onFocusChange. If trending has loaded
                    // and is non-empty, focus goes straight into that row. Otherwise the focus
                    // manager searches downward, so a shimmer or empty trending row is skipped.
                    ContentRequestTopBar(
                        focusRequester = backFocusRequester,
                        onOpenSearch = onOpenSearch,
                        onBack = onBack,
                        onFocusChange = {
                            if (!uiState.isTrendingLoading && uiState.trending.isNotEmpty()) firstRowFocus.requestFocus()
                            else focusManager.moveFocus(FocusDirection.Down)
                        },
                    )
                }
                // The rows, in the order of their focus requesters: trending, my requests,
                // community (vote) and resolved requests.
                item {
                    // Trending passes no error and no empty text, so a finished but empty list
                    // shows only the header. Clicking a card asks the view model to open the
                    // series detail overlay.
                    ContentRequestRow("Trending This Week", "Select a title to submit a request", uiState.isTrendingLoading, null, null,
                        uiState.trending, firstRowListState, firstRowFocus, { focusedRow = ContentFocusedRow.TRENDING }) { item, modifier ->
                        TmdbTvCard(item, modifier) { viewModel.openSeriesDetail(item) }
                    }
                }
                item {
                    // The user's own requests have an empty click handler. The poster cache,
                    // looked up by tmdbId, is used only when the item has no poster path of its
                    // own.
                    ContentRequestRow("My Requested Content", "Your submitted requests and their statuses", uiState.isMineLoading, uiState.mineError,
                        "You haven't submitted any requests yet.", uiState.mine, secondRowListState, secondRowFocus, { focusedRow = ContentFocusedRow.MINE }) { item, modifier ->
                        ContentRequestItemCard(item, false, modifier, uiState.posterCache[item.tmdbId]) {}
                    }
                }
                item {
                    // Community cards show vote counts, and clicking one opens the view model's
                    // community dialog for that item.
                    ContentRequestRow("Community Requests", "Vote for requests from other members", uiState.isCommunityLoading, uiState.communityError, null,
                        uiState.community, thirdRowListState, thirdRowFocus, { focusedRow = ContentFocusedRow.COMMUNITY }) { item, modifier ->
                        ContentRequestItemCard(item, true, modifier, uiState.posterCache[item.tmdbId]) { viewModel.openCommunityDialog(item) }
                    }
                }
                item {
                    // Two sources are merged into one row. It shimmers while either is loading,
                    // shows approvedError before deniedError, and lists approved items ahead of
                    // denied ones. Every card gets the Voting Closed badge.
                    ContentRequestRow("Resolved Content", "Approved and denied requests from the admin.", uiState.isApprovedLoading || uiState.isDeniedLoading,
                        uiState.approvedError ?: uiState.deniedError, null, uiState.approvedItems + uiState.deniedItems, fourthRowListState, fourthRowFocus,
                        { focusedRow = ContentFocusedRow.RESOLVED }) { item, modifier ->
                        ContentRequestItemCard(item, false, modifier, uiState.posterCache[item.tmdbId], votingClosed = true) {}
                    }
                }
            }
        }
    }

    // The dialogs are composed after the main content, so they sit above it. Their dismiss
    // callbacks go back to the view model rather than to local state.
    uiState.seriesDetailDialog?.let { details ->
        TmdbSeriesDetailOverlay(
            dialogState = details,
            isBusy = uiState.isBusy,
            onRequest = { viewModel.submitRequestFromDetail() },
            onDismiss = { viewModel.dismissSeriesDetail() },
        )
    }
    uiState.actionDialog?.let { action ->
        ContentRequestActionDialogUi(
            dialog = action,
            isBusy = uiState.isBusy,
            onConfirm = { viewModel.confirmAction(action) },
            onDismiss = { viewModel.dismissActionDialog() },
        )
    }
    uiState.alertDialog?.let { dialog ->
        ContentRequestAlertDialogUi(
            dialog = dialog,
            onDismiss = { viewModel.dismissAlertDialog() },
        )
    }
}

// One titled row: shimmer while loading, the error or empty text, else the cards. The row's
// requester sits on the whole row, so it focuses the first card, or nothing while none is shown.
@Composable
private fun <T> ContentRequestRow(
    title: String,
    subtitle: String,
    isLoading: Boolean,
    error: String?,
    emptyText: String?,
    items: List<T>,
    listState: LazyListState,
    rowFocus: FocusRequester,
    onFocused: () -> Unit,
    card: @Composable (T, Modifier) -> Unit,
) {
    // onFocusChanged fires with hasFocus true when focus enters any card in the column, which
    // marks this row in focusedRow. The focusGroup keeps the row's cards together as one unit for
    // focus moves.
    Column(modifier = Modifier.padding(start = 44.dp, top = 24.dp).focusRequester(rowFocus).focusGroup().onFocusChanged { if (it.hasFocus) onFocused() }) {
        showRowHeader(title, subtitle)
        Spacer(Modifier.height(8.dp))
        // Loading wins over error, and error wins over empty. For example, a row with isLoading
        // true and an error set still shows the shimmer.
        when {
            isLoading -> showShimmerRow()
            error != null -> showEmptyRow("Failed to load: $error")
            // With a null emptyText nothing is drawn under the header, so the row holds no
            // focusable content.
            items.isEmpty() -> emptyText?.let { showEmptyRow(it) }
            else -> LazyRow(state = listState, contentPadding = PaddingValues(end = 44.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Items are keyed by position, and each card receives a plain Modifier.
                items(items.size) { index -> card(items[index], Modifier) }
            }
        }
    }
}

// ── Focus helpers ─────────────────────────────────────────────────────────────

internal fun setIndexState(value: Int, ref: MutableState<Int>) { ref.value = value }

// ── TopBar ────────────────────────────────────────────────────────────────────

@Composable
private fun ContentRequestTopBar(
    focusRequester: FocusRequester,
    onOpenSearch: () -> Unit,
    onBack: () -> Unit,
    onFocusChange: () -> Unit,
) {
    val topBarFocused = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 24.dp, end = 44.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The Back button's right neighbour is the search box. Its preview handler takes Down
        // before the default focus search can run.
        Button(
            onClick = onBack,
            modifier = Modifier
                .playTickOnFocus()
                .focusProperties { right = focusRequester }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                        // Returning true consumes the key, so onFocusChange alone decides where
                        // focus goes next.
                        onFocusChange()
                        true
                    } else {
                        false
                    }
                },
            colors = ButtonDefaults.colors(containerColor = Color(0xFF1E2A3A), focusedContainerColor = Color.White),
        ) { Text("Back") }

        Spacer(Modifier.width(16.dp))

        Text("Content Request Hub", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)

        // The weighted spacer takes all remaining width, which pushes the search box to the right
        // edge.
        Spacer(Modifier.weight(1f))

        var searchFocused by remember { mutableStateOf(false) }

        // The focusRequester sits before clickable so requests reach the clickable's focus node.
        // onFocusChanged drives searchFocused, which switches the background, border and icon tint
        // together.
        Box(
            modifier = Modifier
                .width(52.dp)
                .height(38.dp)
                .focusRequester(focusRequester)
                .playTickOnFocus()
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                        onFocusChange()
                        true
                    } else {
                        false
                    }
                }
                .onFocusChanged { searchFocused = it.isFocused }
                .clip(RoundedCornerShape(12.dp))
                .background(if (searchFocused) Color.White else Color(0x4A0F151F))
                .border(
                    width = if (searchFocused) FocusBorderWidth else 0.dp,
                    color = if (searchFocused) FocusBorderColor else Color.Transparent,
                    shape = RoundedCornerShape(12.dp),
                )
                .clickable { onOpenSearch() }
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The icon tint flips to dark when focused so it stays visible on the white focused
            // background.
            Image(
                painter = painterResource(R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(
                    if (searchFocused) Color(0xFF182338) else Color.White.copy(alpha = 0.9f),
                ),
            )
        }
    }
}

/**
 * Draws six non-focusable placeholder tiles at the 152 by 216 dp card size, with scrolling turned
 * off. The row keeps its height while its data loads.
 */
@Composable
internal fun showShimmerRow() {
    LazyRow(
        contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 44.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        userScrollEnabled = false,
    ) {
        items(6) {
            Box(
                modifier = Modifier
                    .width(152.dp)
                    .height(216.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x1AFFFFFF)),
            )
        }
    }
}

/**
 * Shows a full-width dialog for one trending title, with its poster, a request button, genres,
 * seasons, year and overview. Back, an outside click or Escape dismisses it through onDismiss.
 * Clicking the poster opens a second dialog holding the overview text.
 */
@Composable
fun TmdbSeriesDetailOverlay(
    dialogState: TmdbSeriesDetailDialogState,
    isBusy: Boolean,
    onRequest: () -> Unit,
    onDismiss: () -> Unit,
) {
    val item = dialogState.item
    val details = dialogState.details
    val rootFocus = remember { FocusRequester() }
    var messageText by remember { mutableStateOf<String?>(null) }
    // This handler is registered after the screen's, so while the overlay is composed Back
    // dismisses it instead of resetting the rows.
    BackHandler { onDismiss() }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true, usePlatformDefaultWidth = false)) {
        // With a null item the dialog window stays open but has no content; Back or an outside
        // click still dismisses it.
        item ?: return@Dialog
        // Runs once per time the dialog content is composed with an item and puts focus on the
        // request button.
        LaunchedEffect(Unit) { rootFocus.requestFocus() }
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth().padding(start = 44.dp, end = 44.dp, top = 44.dp, bottom = 44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The card takes 90% of the height left after the 44 dp padding. For example, 500 dp
            // of maxHeight gives a 450 dp card.
            val dialogHeight = maxHeight * 0.90f
            Box(
                modifier = Modifier.fillMaxWidth().height(dialogHeight).clip(RoundedCornerShape(24.dp)).background(Color(0xCC0A1120)),
            ) {
                // verticalScroll lets long content overflow inside the fixed card height. Escape
                // on key-down dismisses the overlay and is consumed.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) { onDismiss(); true } else false
                        }
                        .padding(18.dp),
                    horizontalArrangement = Arrangement.spacedBy(60.dp, Alignment.CenterHorizontally),
                ) {
                    Column(
                        modifier = Modifier.padding(end = 14.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The poster URL is built only for a non-blank posterPath; otherwise an
                        // empty string is passed. A click sets messageText to the details
                        // overview, falling back to item.overview when that is null or blank.
                        TvPosterCard(
                            item.name ?: "",
                            item.posterPath?.takeIf { it.isNotBlank() }?.let { "https://image.tmdb.org/t/p/w342$it" } ?: "",
                            width = 152.dp, height = 216.dp,
                            onClick = { messageText = details?.overview?.ifBlank { item.overview } ?: item.overview },
                        )
                        // These three spacers add 24 dp between the poster and the request button.
                        Spacer(Modifier.height(12.dp))
                        Spacer(Modifier.height(6.dp))
                        Spacer(Modifier.height(6.dp))
                        // This button holds rootFocus, so it is what the LaunchedEffect focuses.
                        // Its label reads Working… while isBusy is true.
                        Button(
                            onClick = onRequest,
                            modifier = Modifier.width(180.dp).focusRequester(rootFocus),
                            colors = ButtonDefaults.colors(containerColor = Color(0xFF2ECC71), contentColor = Color.Black),
                        ) { Text(if (isBusy) "Working…" else "Request This") }
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).padding(end = 60.dp),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Text(item.name ?: "", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Spacer(Modifier.height(5.dp))
                        // Genre names are joined with a middle dot. Null details or an empty list
                        // produce a blank string, which is shown as Unknown genres.
                        Text(details?.genres?.joinToString(" · ") { it.name }.orEmpty().ifBlank { "Unknown genres" }, color = Color(0xFFDCE6EF), fontSize = 11.sp)
                        Spacer(Modifier.height(5.dp))
                        // Without details this reads 0 Seasons, and the year falls back to
                        // item.year.
                        Text(" ${details?.numberOfSeasons ?: 0} Seasons  Year ${details?.firstAirYear ?: item.year}", color = Color(0xFFDCE6EF), fontSize = 11.sp)
                        Spacer(Modifier.height(5.dp))
                        // The same overview fallback as the poster click, shown as text: the
                        // details overview unless it is null or blank, else item.overview, with
                        // null shown as empty.
                        Text((details?.overview?.ifBlank { item.overview } ?: item.overview).orEmpty(), color = Color(0xFFC5D1DE), fontSize = 11.sp, maxLines = 6, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
    }
    // The overview dialog ignores Back and outside clicks. Pressing its one button is the only way
    // to clear messageText and close it.
    messageText?.let { text ->
        Dialog(
            onDismissRequest = { messageText = null },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false),
        ) {
            Button(
                onClick = { messageText = null },
                colors = ButtonDefaults.colors(containerColor = Color(0xEE0A1120), contentColor = Color.White),
            ) { Text(text, fontSize = 13.sp) }
        }
    }
}

/**
 * Draws one trending card. The rating shows with one decimal only when voteAverage is above zero,
 * so 7.84 becomes 7.8 and 0.0 shows no rating. String.format uses the default locale, so the
 * decimal separator can be a comma. A null posterPath gives an empty image URL.
 */
@Composable
fun TmdbTvCard(
    item: TmdbTvItem,
    modifier: Modifier,
    width: Dp = 152.dp,
    height: Dp = 216.dp,
    onClick: () -> Unit,
) {
    TvPosterCard(
        title = item.name ?: "",
        imageUrl = item.posterPath?.let { "https://image.tmdb.org/t/p/w342$it" } ?: "",
        rating = item.voteAverage.takeIf { it > 0.0 }?.let { String.format("%.1f", it) },
        modifier = modifier,
        width = width,
        height = height,
        showTitle = true,
        onClick = onClick,
    )
}

/**
 * Draws one request card. The item's own posterPath wins over fallbackPosterPath, and with neither
 * the URL is empty. A status badge is drawn at the top left, and when votingClosed is set a Voting
 * Closed label is drawn near the bottom.
 */
@Composable
fun ContentRequestItemCard(
    item: ContentRequestItem,
    showVotes: Boolean,
    modifier: Modifier,
    fallbackPosterPath: String?,
    votingClosed: Boolean = false,
    onClick: () -> Unit,
) {
    val posterUrl = (item.posterPath ?: fallbackPosterPath)?.let { "https://image.tmdb.org/t/p/w342$it" } ?: ""
    // "waiting_more_votes" becomes "Waiting more votes"
    val statusLabel = item.status?.replace('_', ' ')?.replaceFirstChar { it.uppercase() } ?: ""
    Box {
        TvPosterCard(
            title = item.titleName ?: "",
            imageUrl = posterUrl,
            rating = if (showVotes) "Votes ${item.voteCount}" else null,
            modifier = modifier,
            width = 152.dp,
            height = 216.dp,
            showTitle = true,
            onClick = onClick,
        )
        // A null or blank status gives an empty label, so no badge is drawn.
        if (statusLabel.isNotBlank()) {
            // Colours are matched on the raw status value; any other value, such as an
            // unrecognised status, gets the grey fallback.
            val statusColor = when (item.status) {
                "accepted" -> Color(0xCC103020)
                "denied" -> Color(0xCC401020)
                "waiting_more_votes" -> Color(0xCC4A3810)
                "awaiting_admin_response" -> Color(0xCC103040)
                else -> Color(0xCC2A2A2A)
            }
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 14.dp, start = 8.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(statusColor)
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) { Text(statusLabel, color = Color.White, fontSize = 9.sp, maxLines = 1) }
        }
        if (votingClosed) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 30.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0x99000000))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) { Text("Voting Closed", color = Color(0xFFCFD7E1), fontSize = 9.sp, maxLines = 1) }
        }
    }
}

/**
 * Draws a row's title with a muted subtitle below it, separated by 2 dp.
 */
@Composable
internal fun showRowHeader(title: String, subtitle: String) {
    Column(modifier = Modifier.padding(end = 44.dp), verticalArrangement = Arrangement.Top) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(subtitle, color = Color(0xFF8899AA), fontSize = 12.sp)
    }
}

/**
 * Draws a fixed 80 dp tall line of muted text, used for both error and empty messages so either
 * keeps the row's height stable.
 */
@Composable
internal fun showEmptyRow(text: String) {
    Box(
        modifier = Modifier.fillMaxWidth().height(80.dp).padding(end = 44.dp),
        contentAlignment = Alignment.CenterStart,
    ) { Text(text, color = Color(0xFF8899AA), fontSize = 13.sp) }
}
