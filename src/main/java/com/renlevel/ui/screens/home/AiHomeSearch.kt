/*
 * Renders a TV home-screen search panel: a row of mode tabs, an input row with clear, search and
 * voice controls, and beneath them the AI search status or results. The query, whether the text
 * field is open and which element holds focus are kept locally, while results, mode and navigation
 * belong to the caller through the parameters and callbacks. Each focusable element reports its
 * slot through setFocusedIndex, and its FocusRequester is registered with the caller by index so
 * outer navigation can target it. A key handler on the outer Column sees Back, arrows and Enter
 * before any child does. submitSearch sends AI queries to onSearch and every other mode to
 * onOpenCatalogSearch.
 */
package com.renlevel.ui.screens.home

import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.BackHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.R
import com.renlevel.data.remote.repository.AiSearchEntry
import com.renlevel.theme.getHomeSearchHorizontalOffset
import com.renlevel.theme.getScreenEdgePadding
import com.renlevel.viewModels.AiSearchUiState
import kotlinx.coroutines.delay

/**
 * Everything shown below the input row comes from state, matchedKeys, selectedMovieKey and
 * traktMessage. The composable's only outputs are its callbacks.
 */
@Composable
fun AiHomeSearch(
    mode: HomeSearchMode,
    onModeChange: (HomeSearchMode) -> Unit,
    state: AiSearchUiState,
    matchedKeys: Set<String>,
    selectedMovieKey: String?,
    traktMessage: String?,
    onSearch: (String) -> Unit,
    onOpenCatalogSearch: (HomeSearchMode) -> Unit,
    onMovieClick: (AiSearchEntry) -> Unit,
    onTrailerClick: (AiSearchEntry) -> Unit,
    onFocused: (Int) -> Unit,
    onRegisterRequester: (Int, FocusRequester) -> Unit,
    onUnregisterRequester: (Int, FocusRequester) -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onLeft: () -> Unit
) {
    // Only the query survives configuration changes and process recreation. The flags below reset
    // whenever this composable leaves composition.
    var query by rememberSaveable { mutableStateOf("") }
    // Holds the slot of the element that last gained focus, numbered as in localFocusRequesters,
    // or a result position when resultFocused is true. It starts at 0.
    val focusedIndex = remember { mutableIntStateOf(0) }
    // True while the editable BasicTextField is shown in place of the static label box. Both
    // occupy slot 0 and share requester 0.
    var searchExpanded by remember { mutableStateOf(false) }
    // Set when a submit collapses the field, so the effect below refocuses slot 0 once the static
    // box has replaced the text field.
    var pendingFocusOnExpand by remember { mutableStateOf(false) }
    var blankQueryWarning by remember { mutableStateOf<String?>(null) }
    // Tells the key handler whether focus is inside the results, where Up and Down must not be
    // redirected.
    var resultFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // 0: search box, 1: clear, 2: voice, 3+: mode tabs
    val localFocusRequesters = remember { List(6) { FocusRequester() } }
    // Results exist only in AI mode with a Success state. Every other combination yields an empty
    // list, which turns off result navigation in the key handler.
    val suggestions = if (mode == HomeSearchMode.AI) {
        (state as? AiSearchUiState.Success)?.results ?: emptyList()
    } else {
        emptyList()
    }
    val singleResult = suggestions.size == 1
    // Keyed on the list, so a new result list gets fresh requesters, one per entry and in the same
    // order.
    val resultFocusRequesters = remember(suggestions) { suggestions.map { FocusRequester() } }

    // Records the slot, clears resultFocused and notifies the caller. setResultFocusedIndex
    // depends on this clearing happening before it sets the flag again.
    fun setFocusedIndex(value: Int) {
        focusedIndex.intValue = value
        resultFocused = false
        onFocused(value)
    }

    // Same as setFocusedIndex, but marks that a search result holds focus.
    fun setResultFocusedIndex(value: Int) {
        setFocusedIndex(value)
        resultFocused = true
    }

    // Non-AI modes open the catalog search; a blank AI query only opens the text field.
    fun submitSearch() {
        if (mode != HomeSearchMode.AI) {
            onOpenCatalogSearch(mode)
            return
        }
        blankQueryWarning = null
        // A blank query, such as three spaces, is never sent. It only opens the text field so the
        // user can type.
        if (query.isBlank()) {
            searchExpanded = true
            return
        }
        keyboardController?.hide()
        // Collapsing here removes the text field that currently holds focus. pendingFocusOnExpand
        // asks the effect to move focus to the static box under the same requester.
        if (searchExpanded) {
            pendingFocusOnExpand = true
            searchExpanded = false
        }
        onSearch(query)
    }

    // Runs each time searchExpanded flips. On expand it waits 80 ms so the newly composed text
    // field is attached, requests focus and shows the keyboard. requestFocus throws if its
    // requester is not attached to a node, hence runCatching.
    LaunchedEffect(searchExpanded) {
        if (searchExpanded) {
            delay(80)
            runCatching { localFocusRequesters[0].requestFocus() }
            keyboardController?.show()
        } else if (pendingFocusOnExpand) {
            // The flag is cleared before refocusing, so a later collapse without a submit leaves
            // focus where it is.
            pendingFocusOnExpand = false
            runCatching { localFocusRequesters[0].requestFocus() }
        }
    }
    // Enabled only while the field is open; with the field closed, system Back is left to other
    // handlers.
    BackHandler(enabled = searchExpanded) {
        keyboardController?.hide()
        searchExpanded = false
        pendingFocusOnExpand = false
    }
    // Receives the speech recognizer's activity result. result.data may be null, for example on
    // cancel, and the chain then yields an empty string.
    val voiceSearchLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val spokenQuery = result.data
            ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.firstOrNull()
            ?.trim()
            .orEmpty()
        // Only the top candidate is used, trimmed: ["  comedy films ", "comedy film"] gives
        // "comedy films". A blank or missing result leaves the query unchanged and sends nothing.
        if (spokenQuery.isNotBlank()) {
            query = spokenQuery
            blankQueryWarning = null
            onSearch(spokenQuery)
        }
    }

    // Registers each fixed requester with the caller under its slot and unregisters it when the
    // effect leaves composition. The SideEffect repeats the registration after every successful
    // recomposition.
    localFocusRequesters.forEachIndexed { index, requester ->
        DisposableEffect(index, requester) {
            onRegisterRequester(index, requester)
            onDispose { onUnregisterRequester(index, requester) }
        }
        SideEffect { onRegisterRequester(index, requester) }
    }
    // Result requesters are registered by list position. Because the list is rebuilt when
    // suggestions change, the effect keys change too, and onDispose unregisters the old
    // requesters.
    resultFocusRequesters.forEachIndexed { index, requester ->
        DisposableEffect(index, requester) {
            onRegisterRequester(index, requester)
            onDispose { onUnregisterRequester(index, requester) }
        }
        SideEffect { onRegisterRequester(index, requester) }
    }

    // The start padding grows and the end padding shrinks by the same offset, which shifts the
    // panel without changing its total horizontal padding. For example, an edge of 48.dp and an
    // offset of 8.dp give 56.dp start and 40.dp end. Compose rejects negative padding, so the
    // offset must not exceed the edge padding.
    Column(
        modifier = Modifier
            .padding(
                start = getHomeSearchHorizontalOffset() + getScreenEdgePadding(),
                top = 0.dp,
                end = getScreenEdgePadding() - getHomeSearchHorizontalOffset(),
                bottom = 0.dp
            )
            .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            // Back and Escape are consumed on every key down, whether or not the field is open,
            // after the field is closed and any pending refocus is dropped.
            if (event.key == Key.Back || event.key == Key.Escape) {
                keyboardController?.hide()
                searchExpanded = false
                pendingFocusOnExpand = false
                return@onPreviewKeyEvent true
            }
            // While a result is focused, Up and Down are left to the result and default focus
            // movement. Otherwise, with results present, Up and Down both go to the first result.
            // Without results, Up is handed to onUp and consumed, while Down calls onDown but
            // returns false so default focus movement also runs.
            if (resultFocused && (event.key == Key.DirectionUp || event.key == Key.DirectionDown)) {
                return@onPreviewKeyEvent false
            }
            when (event.key) {
                Key.DirectionUp -> {
                    if (suggestions.isNotEmpty()) {
                        resultFocusRequesters.firstOrNull()?.requestFocus()
                    } else {
                        onUp()
                    }
                    true
                }
                Key.DirectionDown -> {
                    if (suggestions.isNotEmpty()) {
                        if (singleResult) {
                            resultFocusRequesters.first().requestFocus()
                        } else {
                            resultFocusRequesters.firstOrNull()?.requestFocus()
                        }
                        true
                    } else {
                        // Returns false so the default focus search still runs after the caller
                        // has been told.
                        onDown()
                        false
                    }
                }
                // Left is always passed to the caller and consumed, even while the text field is
                // focused, so the D-pad cannot move the text cursor left here.
                Key.DirectionLeft -> {
                    onLeft()
                    true
                }
                Key.Enter, Key.NumPadEnter -> {
                    // Enter submits only while the text field is open and the search box (index 0)
                    // is focused; otherwise it falls through to the focused element's click handling.
                    if (searchExpanded && focusedIndex.intValue == 0 && !resultFocused) {
                        submitSearch()
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        },
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Tab i uses requester 3 + i. With six requesters this works for at most three modes;
            // a fourth entry would throw IndexOutOfBoundsException.
            HomeSearchMode.entries.forEachIndexed { index, item ->
                val isFocused = remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .focusRequester(localFocusRequesters[index + 3])
                        .onFocusChanged {
                            isFocused.value = it.isFocused
                            if (it.isFocused) {
                                setFocusedIndex(3 + index)
                            }
                        }
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (mode == item) Color(0xFF26547A) else Color(0xFF172535))
                        .border(
                            if (isFocused.value) 2.dp else 1.dp,
                            if (isFocused.value) Color(0xFF8BCBFF) else Color(0xFF41576D),
                            RoundedCornerShape(12.dp)
                        )
                        .clickable {
                                // Choosing a tab switches the mode and closes the text field, but
                                // the query text is kept.
                                onModeChange(item)
                                keyboardController?.hide()
                                searchExpanded = false
                        }
                        .padding(horizontal = 22.dp, vertical = 10.dp)
                        .semantics {
                            // Builds the spoken label, so a tab labelled "Movies" reads "Movies
                            // tab. Enter searches only Movies."
                            contentDescription = buildString {
                                append(item.label)
                                append(" tab. Enter searches only ")
                                append(item.label)
                                append('.')
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.label,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = if (mode == item) FontWeight.Bold else FontWeight.Medium
                    )
                }
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0xFF172535))
                .border(1.dp, Color(0xFF41576D), RoundedCornerShape(18.dp))
                .padding(horizontal = 16.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Clears the query and closes the field without requesting focus, so focus stays on
            // the clear button.
            SearchAction(
                iconRes = R.drawable.ic_ai_search_clear,
                description = "Clear search",
                focusIndex = 1,
                focusRequester = localFocusRequesters[1],
                onFocused = ::setFocusedIndex,
                onClick = {
                    query = ""
                    blankQueryWarning = null
                    keyboardController?.hide()
                    pendingFocusOnExpand = false
                    searchExpanded = false
                }
            )
            Text(
                text = "⌕",
                fontSize = 30.sp,
                color = Color(0xFF8BCBFF)
            )
            // Shared by both branches, so the highlight follows whichever element currently holds
            // requester 0.
            var searchZoneFocused by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Only one branch is composed at a time, so requester 0 is attached to the text
                // field when expanded and to the static box otherwise.
                if (searchExpanded) {
                    // The IME Search action and Enter through the key handler both end in
                    // submitSearch.
                    BasicTextField(
                        value = query,
                        onValueChange = {
                            query = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .focusRequester(localFocusRequesters[0])
                            .onFocusChanged {
                                searchZoneFocused = it.isFocused
                                if (it.isFocused) {
                                    // Focusing the text field resets the slot to 0, which also
                                    // clears resultFocused so Up and Down are intercepted again.
                                    setFocusedIndex(0)
                                }
                            }
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xFF233C59))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(
                            onSearch = {
                                submitSearch()
                            }
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(Color(0xFF8BCBFF)),
                        decorationBox = { innerTextField ->
                            Box(contentAlignment = Alignment.CenterStart) {
                                innerTextField()
                            }
                        }
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .focusRequester(localFocusRequesters[0])
                            .onFocusChanged {
                                searchZoneFocused = it.isFocused
                                if (it.isFocused) {
                                    setFocusedIndex(0)
                                }
                            }
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                if (searchZoneFocused) Color(0xFF233C59) else Color.Transparent
                            )
                            .clickable {
                                // In AI mode a click only expands the field; the LaunchedEffect
                                // then focuses it and shows the keyboard.
                                if (mode == HomeSearchMode.AI) {
                                    searchExpanded = true
                                } else {
                                    onOpenCatalogSearch(mode)
                                }
                            }
                            .semantics {
                                contentDescription = if (mode == HomeSearchMode.AI) {
                                    "Main search box. Press Enter to open the full on-screen keyboard."
                                } else {
                                    "Movies and TV Series search box. Press Enter to view all matching Trakt results."
                                }
                            }
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // AI mode with an empty query shows a sample prompt, and AI mode with
                        // "space films" shows that query. A mode labelled "Series" shows "Search
                        // series by title".
                        val searchLabel = when {
                            mode == HomeSearchMode.AI && query.isEmpty() ->
                                "Romantic movies starring Madhavan released in 2024 and beyond in Tamil."
                            mode == HomeSearchMode.AI -> query
                            else -> "Search ${mode.label.lowercase()} by title"
                        }
                        // White marks a real typed query; the placeholder and catalog hints use
                        // the dimmer color.
                        Text(
                            text = searchLabel,
                            color = if (query.isNotEmpty() && mode == HomeSearchMode.AI) Color.White else Color(0xFFB8C9D9),
                            fontSize = 18.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            // Outside AI mode the mic acts like the search box and opens the catalog search. In AI
            // mode it expands the field before launching the recognizer. runCatching absorbs the
            // exception launch throws when no activity handles the intent.
            SearchAction(
                iconRes = R.drawable.ic_ai_search_mic,
                description = "Search by voice",
                focusIndex = 2,
                focusRequester = localFocusRequesters[2],
                onFocused = ::setFocusedIndex,
                onClick = {
                    if (mode != HomeSearchMode.AI) {
                        onOpenCatalogSearch(mode)
                    } else {
                        blankQueryWarning = null
                        keyboardController?.hide()
                        searchExpanded = true
                        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                            putExtra(
                                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                            )
                        }
                        runCatching { voiceSearchLauncher.launch(speechIntent) }
                    }
                }
            )
        }

        // The warning is drawn only while it is non-null. submitSearch, the voice result and the
        // clear button all reset it to null.
        blankQueryWarning?.let { warning ->
            Text(
                text = warning,
                color = Color(0xFFFFB4AB)
            )
        }

        // Status and results appear only in AI mode; catalog modes show just the tabs and the
        // input row.
        if (mode == HomeSearchMode.AI) {
            when (state) {
                is AiSearchUiState.Guidance -> {
                    Text(
                        text = "For a title or single word, choose Movies or Series above and open the search box.",
                        color = Color(0xFFB8C9D9),
                        fontSize = 16.sp
                    )
                }
                AiSearchUiState.Loading -> {
                    Text(
                        text = "Finding movies in your library…",
                        color = Color(0xFFB8C9D9)
                    )
                }
                is AiSearchUiState.Error -> {
                    Text(
                        text = state.message,
                        color = Color(0xFFFFB4AB)
                    )
                }
                is AiSearchUiState.Success -> {
                    // A single result gets its own card with explicit movement callbacks, and Up
                    // from it returns focus to the search box.
                    if (singleResult) {
                        val movie = suggestions.first()
                        // isAdded and isActive compare matchKey of the entry against matchedKeys
                        // and selectedMovieKey.
                        SingleSearchResult(
                            entry = movie,
                            focusRequester = resultFocusRequesters.first(),
                            onFocused = { setResultFocusedIndex(0) },
                            onMoveUp = { runCatching { localFocusRequesters[0].requestFocus() } },
                            onMoveDown = onDown,
                            onMoveLeft = onLeft,
                            onPlay = { onMovieClick(suggestions.first()) },
                            onWatchTrailer = onTrailerClick,
                            isAdded = matchKey(suggestions.first()) in matchedKeys,
                            isActive = matchKey(suggestions.first()) == selectedMovieKey
                        )
                    } else {
                        // Several results render as a list whose items report their position
                        // through setResultFocusedIndex, which keeps resultFocused true.
                        MultipleSearchResults(
                            entries = suggestions,
                            focusRequesters = resultFocusRequesters,
                            onFocused = { index -> setResultFocusedIndex(index) },
                            onResultClick = onMovieClick,
                            matchedKeys = matchedKeys,
                            selectedMovieKey = selectedMovieKey
                        )
                    }
                    // The message appears only beneath results, never in the other states.
                    traktMessage?.let {
                        Text(
                            text = it,
                            color = Color(0xFFFFB4AB),
                            fontSize = 14.sp
                        )
                    }
                }
                is AiSearchUiState.Empty -> {
                    // An Empty state before any search shows nothing, so the panel stays quiet
                    // until the first query.
                    if (state.searched) {
                        Text(
                            text = "No matching movies are currently available in your library.",
                            color = Color(0xFFB8C9D9),
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a square icon button for the input row. It tracks its own focus to pick colors, reports
 * focusIndex to onFocused when it gains focus, and exposes description as its spoken label.
 */
@Composable
private fun SearchAction(
    iconRes: Int,
    description: String,
    focusIndex: Int,
    focusRequester: FocusRequester,
    onFocused: (Int) -> Unit,
    onClick: () -> Unit
) {
    val isFocused = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .size(52.dp)
            .focusRequester(focusRequester)
            .onFocusChanged {
                isFocused.value = it.isFocused
                if (it.isFocused) {
                    onFocused(focusIndex)
                }
            }
            .clip(RoundedCornerShape(14.dp))
            .background(
                if (isFocused.value) Color(0xFF315A7D) else Color(0xFF21384E)
            )
            .border(
                if (isFocused.value) 2.dp else 1.dp,
                if (isFocused.value) Color(0xFF9BD8FF) else Color(0xFF405C73),
                RoundedCornerShape(14.dp)
            )
            .clickable(onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center
    ) {
        // The icon carries no description of its own, so accessibility reads only the Box's label,
        // once.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (isFocused.value) Color.White else Color(0xFFB9D5EB)
        )
    }
}
