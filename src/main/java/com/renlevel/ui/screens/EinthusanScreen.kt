/*
 * Builds a D-pad driven browsing page in one vertical scroll: a search field beside language
 * chips, then optional search and latest rows, year chips with their results, letter chips with
 * their results, and an always-present bottom row. State is read from the view model's uiState
 * flow. Chip presses, query edits and retries go back to the view model, while poster clicks and
 * "Show More" leave through callbacks. Up and down focus links are wired by hand from which rows
 * currently have content. All movie rows share one map of last focused posters, so focus
 * re-entering a row lands where it left.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.theme.FocusBorderColor
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.theme.PosterFocus
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.screens.einthusan.EinthusanRowUiState
import com.renlevel.ui.util.AppleTvSmoothScrollEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.EinthusanViewModel
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Hosts the whole page. A non-zero focusRequestToken, and every later change of it, replays focus
 * restoration. onRegisterFocusRestorer, when given, receives a lambda the caller can invoke later
 * to restore focus the same way.
 */
@Composable
fun EinthusanScreen(
    viewModel: EinthusanViewModel,
    onLeftEdgeToMenu: () -> Unit,
    onMovieClick: (EinthusanMovie) -> Unit,
    onOpenCollection: (String, EinthusanLanguage, Int, String) -> Unit,
    focusRequestToken: Int,
    onRegisterFocusRestorer: ((() -> Unit) -> Unit)?
) {
    // Kept as a State object rather than a delegated value. The remembered lambdas below are keyed
    // on this object and read uiState.value when they run, so they see the newest state, not the
    // state from the composition that created them.
    val uiState = viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Shared by the column's verticalScroll, the scroll-to-top action and the ambient setter,
    // which is told whether a scroll is in progress.
    val screenScrollState = rememberScrollState()

    // Starting colour, and the background until a poster reports a colour through the setter
    // below.
    val initialAmbientColor = Color(0xFF0B0D10)
    var ambientTargetColor by remember { mutableStateOf(initialAmbientColor) }
    // The background follows ambientTargetColor with a 45 ms tween, so each poster colour change
    // fades in quickly instead of jumping.
    val ambientColor by animateColorAsState(
        targetValue = ambientTargetColor,
        animationSpec = tween(durationMillis = 45),
        label = "einthusanAmbientColor"
    )

    // Remembered once so the raw setter keeps one identity across recompositions. It only writes
    // the target that the animation above follows.
    val ambientSetter: (Color) -> Unit = remember { { ambientTargetColor = it } }
    // The wrapped setter returned here is what posters receive through PosterAmbientLocal below.
    // It is built from the raw setter plus the current scroll-in-progress flag.
    val setAmbientColor = rememberDebouncedPosterAmbientSetter(
        ambientSetter,
        screenScrollState.isScrollInProgress
    )

    // One requester per language entry, so getValue on any selectedLanguage cannot miss.
    val languageRequesters = remember { EinthusanLanguage.entries.associateWith { FocusRequester() } }
    // searchFieldRequester is the target when Left is pressed on the first language chip.
    val searchFieldRequester = remember { FocusRequester() }
    val searchRowRequester = remember { FocusRequester() }
    // The row requesters (search, latest, year, letter, bottom) are each attached to exactly one
    // focus target inside their section. That target is the loading or message box, or the poster
    // chosen as the row's restore point.
    val latestRowRequester = remember { FocusRequester() }
    // firstYearChipRequester and firstLetterChipRequester are attached to chip index 0 in addition
    // to that chip's own map requester.
    val firstYearChipRequester = remember { FocusRequester() }
    val yearRowRequester = remember { FocusRequester() }
    val letterRowRequester = remember { FocusRequester() }
    val firstLetterChipRequester = remember { FocusRequester() }
    val bottomRowRequester = remember { FocusRequester() }
    // Last focused item key per row, used to restore focus inside a row
    val lastFocusedKeys = remember { mutableStateMapOf<String, String>() }
    // Wrapped around the year chips, letter chips and bottom row. Their bringIntoView is launched
    // on focus, so the whole block scrolls into the page viewport, not just the focused chip or
    // poster.
    val yearChipsViewRequester = remember { BringIntoViewRequester() }
    val letterChipsViewRequester = remember { BringIntoViewRequester() }
    val bottomRowViewRequester = remember { BringIntoViewRequester() }
    // One controller per movie row. Each section attaches a focus action to its controller while
    // composed and detaches it on dispose.
    val searchRowController = remember { EinthusanRowFocusController() }
    val latestRowController = remember { EinthusanRowFocusController() }
    val yearRowController = remember { EinthusanRowFocusController() }
    val letterRowController = remember { EinthusanRowFocusController() }
    val bottomRowController = remember { EinthusanRowFocusController() }

    // Saveable so the first-focus pass in the language LaunchedEffect runs once and is not
    // repeated after the state is restored.
    var initialFocusDone by rememberSaveable { mutableStateOf(false) }
    // True while focus sits below the language strip, and it picks which of the two BackHandlers
    // is active. Every lower section's focus callback sets it; the search field and language chips
    // clear it.
    var isBelowLanguages by rememberSaveable { mutableStateOf(false) }

    // Newest first, from the current calendar year down to 1940 inclusive, so the list holds
    // currentYear − 1940 + 1 entries. It is computed once per remembered lifetime.
    val years = remember { (Calendar.getInstance().get(Calendar.YEAR) downTo 1940).toList() }
    val yearRequesters = remember(years) { years.associateWith { FocusRequester() } }
    // 27 labels: "#" followed by A through Z.
    val letters = remember { listOf("#") + ('A'..'Z').map { it.toString() } }
    val letterRequesters = remember(letters) { letters.associateWith { FocusRequester() } }

    // Requester of the chip for the selected year. Both requesters sit on chip 0, so choosing
    // firstYearChipRequester for the first year reaches the same chip. For any other year,
    // getValue requires selectedYear to be one of the listed years and throws otherwise.
    val yearChipRequester = remember(uiState.value.selectedYear, years, yearRequesters) {
        if (years.firstOrNull() == uiState.value.selectedYear) {
            firstYearChipRequester
        } else {
            yearRequesters.getValue(uiState.value.selectedYear)
        }
    }
    // Same choice for letters; selectedLetter must be "#" or a single capital A–Z for getValue to
    // succeed.
    val letterChipRequester = remember(uiState.value.selectedLetter, letters, letterRequesters) {
        if (letters.firstOrNull() == uiState.value.selectedLetter) {
            firstLetterChipRequester
        } else {
            letterRequesters.getValue(uiState.value.selectedLetter)
        }
    }

    // The latest row is shown only when it has items. The search row is shown whenever the
    // normalized query is non-blank, even before results arrive, when it shows loading or a
    // message instead.
    val hasLatest = uiState.value.recent.items.isNotEmpty()
    // Recomputed only when the raw query string changes.
    val searchQuery = remember(uiState.value.searchQuery) {
        EinthusanViewModel.normalizeQuery(uiState.value.searchQuery)
    }
    val hasSearch = searchQuery.isNotBlank()
    val hasYearMovies = uiState.value.yearResults.items.isNotEmpty()
    val hasLetterMovies = uiState.value.letterResults.items.isNotEmpty()
    // Nearest present section below the language strip, checked in page order. Example: a blank
    // query and an empty latest list skip both rows, so Down from the languages lands on the
    // selected year chip.
    val belowLanguagesRequester = if (hasSearch) searchRowRequester else if (hasLatest) latestRowRequester else yearChipRequester
    // Up from the bottom row goes to the letter results if any exist, else to the selected letter
    // chip. The next line picks the Up target of the letter chips by the same rule one level
    // higher.
    val aboveBottomRowRequester = if (hasLetterMovies) letterRowRequester else letterChipRequester
    val aboveLetterChipsRequester = if (hasYearMovies) yearRowRequester else yearChipRequester

    // Scrolls the page to the top with animation, then focuses the selected language chip;
    // animateScrollTo suspends, so focus is requested only after the scroll ends. runCatching
    // swallows the exception requestFocus throws when the requester is not attached to any node.
    val scrollToTopAndFocusLanguage: () -> Unit = remember(scope, screenScrollState, languageRequesters, uiState) {
        {
            scope.launch {
                screenScrollState.animateScrollTo(0)
                runCatching { languageRequesters.getValue(uiState.value.selectedLanguage).requestFocus() }
            }
        }
    }

    // Restore order when no poster has ever been focused: the selected language chip. Otherwise:
    // the first present row from the top (search, latest, year results, letter results), falling
    // back to the selected year chip. Within the chosen row, the row requester sits on the poster
    // recorded in lastFocusedKeys. Example: if focus was last in the letter row but latest has
    // items, focus goes to the latest row.
    val restoreFocus: () -> Unit = remember(scope, uiState, yearChipRequester, letterChipRequester, languageRequesters) {
        {
            scope.launch {
                // Read when the coroutine runs, so the choice uses the state current at
                // restoration time, not when the lambda was built.
                val current = uiState.value
                val target = when {
                    lastFocusedKeys.isEmpty() -> languageRequesters.getValue(current.selectedLanguage)
                    EinthusanViewModel.normalizeQuery(current.searchQuery).isNotBlank() -> searchRowRequester
                    current.recent.items.isNotEmpty() -> latestRowRequester
                    current.yearResults.items.isNotEmpty() -> yearRowRequester
                    current.letterResults.items.isNotEmpty() -> letterRowRequester
                    else -> yearChipRequester
                }
                runCatching { target.requestFocus() }
            }
        }
    }
    // The restorer is registered only once below, so it calls through this holder. That way it
    // always runs the newest restoreFocus, whose remember keys change with the chip requesters.
    val latestRestoreFocus = rememberUpdatedState(restoreFocus)

    // Unit key: registration happens once each time the screen enters composition.
    LaunchedEffect(Unit) {
        onRegisterFocusRestorer?.invoke { latestRestoreFocus.value() }
    }

    // Relaunched on each language change but acts only before initialFocusDone is set, so later
    // language switches do not move focus. withFrameNanos waits one frame so the chips are laid
    // out and their requesters attached before focusing.
    LaunchedEffect(uiState.value.selectedLanguage) {
        if (!initialFocusDone) {
            screenScrollState.scrollTo(0)
            withFrameNanos { }
            runCatching { languageRequesters.getValue(uiState.value.selectedLanguage).requestFocus() }
            initialFocusDone = true
        }
    }

    // Zero means no request. A repeated equal token does not relaunch the effect, so the caller
    // must change the value for each restore.
    LaunchedEffect(focusRequestToken) {
        if (focusRequestToken != 0) latestRestoreFocus.value()
    }

    // Exactly one handler is enabled at a time. Above the languages, Back goes to the menu. Below
    // them, Back returns focus to the selected language chip, whose focus callback clears
    // isBelowLanguages so the next Back goes to the menu.
    BackHandler(enabled = !isBelowLanguages, onBack = onLeftEdgeToMenu)
    BackHandler(enabled = isBelowLanguages) {
        languageRequesters.getValue(uiState.value.selectedLanguage).requestFocus()
    }

    CompositionLocalProvider(PosterAmbientLocal provides setAmbientColor) {
        // Snapshot used by every section in this composition. openCollection forwards the row's
        // moreKey together with the language, year and letter selected at this moment.
        val current = uiState.value
        val selectedLanguageRequester = languageRequesters.getValue(current.selectedLanguage)
        val openCollection: (String) -> Unit = { key ->
            onOpenCollection(key, current.selectedLanguage, current.selectedYear, current.selectedLetter)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ambientColor)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(screenScrollState)
                    .padding(horizontal = 28.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // The search field sits left of the language chips, so Left from the first
                // language chip focuses the field rather than the menu.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    EinthusanSearchField(
                        query = current.searchQuery,
                        onQueryChange = { viewModel.setSearchQuery(it) },
                        focusRequester = searchFieldRequester,
                        downRequester = belowLanguagesRequester,
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onMoveUp = scrollToTopAndFocusLanguage,
                        onFocusChange = { focused -> if (focused) isBelowLanguages = false }
                    )
                    // No upRequester is passed, so Up on a language chip runs onMoveUp, which does
                    // nothing. The key is still consumed and focus stays put.
                    ChipsRow(
                        items = EinthusanLanguage.entries,
                        selected = current.selectedLanguage,
                        requesters = languageRequesters,
                        label = { it.label },
                        onItemSelected = { viewModel.selectLanguage(it) },
                        onLeftEdgeToMenu = { searchFieldRequester.requestFocus() },
                        downRequester = belowLanguagesRequester,
                        showSelection = true,
                        onFocused = { isBelowLanguages = false },
                        onMoveUp = { }
                    )
                }

                // Shown while the query is non-blank, with the normalized query as its header.
                // Down skips to the selected year chip when there is no latest row.
                if (hasSearch) {
                    EinthusanMovieRowSection(
                        title = searchQuery,
                        state = current.searchResults,
                        movies = current.searchResults.items,
                        query = "search",
                        lastFocusedKeys = lastFocusedKeys,
                        rowRequester = searchRowRequester,
                        focusController = searchRowController,
                        upRequester = selectedLanguageRequester,
                        downRequester = if (hasLatest) latestRowRequester else yearChipRequester,
                        showMore = current.searchResults.items.isNotEmpty(),
                        moreKey = "search",
                        onRightEdge = { },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onRowFocused = { isBelowLanguages = true },
                        onRetry = { viewModel.retry() },
                        onShowMore = openCollection,
                        onMovieClick = onMovieClick
                    )
                }

                // Titled with the selected language's label. Up goes to the search row if present,
                // else to the language chip.
                if (hasLatest) {
                    EinthusanMovieRowSection(
                        title = current.selectedLanguage.label,
                        state = current.recent,
                        movies = current.recent.items,
                        query = "latest",
                        lastFocusedKeys = lastFocusedKeys,
                        rowRequester = latestRowRequester,
                        focusController = latestRowController,
                        upRequester = if (hasSearch) searchRowRequester else selectedLanguageRequester,
                        downRequester = yearChipRequester,
                        showMore = current.recent.items.isNotEmpty(),
                        moreKey = "latest",
                        onRightEdge = { },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onRowFocused = { isBelowLanguages = true },
                        onRetry = { viewModel.retry() },
                        onShowMore = openCollection,
                        onMovieClick = onMovieClick
                    )
                }

                // With neither a latest nor a search row, upRequester is null. Up from a year chip
                // then runs scrollToTopAndFocusLanguage, which scrolls the page back to the top
                // before focusing the language chip.
                Box(modifier = Modifier.bringIntoViewRequester(yearChipsViewRequester)) {
                    ChipsRow(
                        items = years,
                        selected = current.selectedYear,
                        requesters = yearRequesters,
                        label = { it.toString() },
                        onItemSelected = { viewModel.selectYear(it) },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        upRequester = if (hasLatest) latestRowRequester else if (hasSearch) searchRowRequester else null,
                        downRequester = if (hasYearMovies) yearRowRequester else letterChipRequester,
                        firstChipRequester = firstYearChipRequester,
                        showSelection = true,
                        onFocused = {
                            isBelowLanguages = true
                            scope.launch { yearChipsViewRequester.bringIntoView() }
                        },
                        onMoveUp = scrollToTopAndFocusLanguage
                    )
                }

                // Sits between the selected year chip above and the selected letter chip below.
                if (hasYearMovies) {
                    EinthusanMovieRowSection(
                        title = current.selectedYear.toString(),
                        state = current.yearResults,
                        movies = current.yearResults.items,
                        query = "year",
                        lastFocusedKeys = lastFocusedKeys,
                        rowRequester = yearRowRequester,
                        focusController = yearRowController,
                        upRequester = yearChipRequester,
                        downRequester = letterChipRequester,
                        showMore = current.yearResults.items.isNotEmpty(),
                        moreKey = "year",
                        onRightEdge = { },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onRowFocused = { isBelowLanguages = true },
                        onRetry = { viewModel.retry() },
                        onShowMore = openCollection,
                        onMovieClick = onMovieClick
                    )
                }

                // upRequester here is never null, so the chips' own Up handling never calls
                // onMoveUp. Up follows the focus property to the year row or the year chip.
                Box(modifier = Modifier.bringIntoViewRequester(letterChipsViewRequester)) {
                    ChipsRow(
                        items = letters,
                        selected = current.selectedLetter,
                        requesters = letterRequesters,
                        label = { it },
                        onItemSelected = { viewModel.selectLetter(it) },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        upRequester = aboveLetterChipsRequester,
                        downRequester = if (hasLetterMovies) letterRowRequester else bottomRowRequester,
                        firstChipRequester = firstLetterChipRequester,
                        showSelection = true,
                        onFocused = {
                            isBelowLanguages = true
                            scope.launch { letterChipsViewRequester.bringIntoView() }
                        },
                        onMoveUp = scrollToTopAndFocusLanguage
                    )
                }

                // Between the selected letter chip and the bottom row.
                if (hasLetterMovies) {
                    EinthusanMovieRowSection(
                        title = current.selectedLetter,
                        state = current.letterResults,
                        movies = current.letterResults.items,
                        query = "letter",
                        lastFocusedKeys = lastFocusedKeys,
                        rowRequester = letterRowRequester,
                        focusController = letterRowController,
                        upRequester = letterChipRequester,
                        downRequester = bottomRowRequester,
                        showMore = current.letterResults.items.isNotEmpty(),
                        moreKey = "letter",
                        onRightEdge = { },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onRowFocused = { isBelowLanguages = true },
                        onRetry = { viewModel.retry() },
                        onShowMore = openCollection,
                        onMovieClick = onMovieClick
                    )
                }

                // Always composed, with no header because title is null. No downRequester is
                // given, so Down from it is left to default focus search. Focusing it scrolls the
                // whole block into view.
                Box(modifier = Modifier.bringIntoViewRequester(bottomRowViewRequester)) {
                    EinthusanMovieRowSection(
                        title = null,
                        state = current.featured,
                        movies = current.featured.items,
                        query = "popular",
                        lastFocusedKeys = lastFocusedKeys,
                        rowRequester = bottomRowRequester,
                        focusController = bottomRowController,
                        upRequester = aboveBottomRowRequester,
                        showMore = current.featured.items.isNotEmpty(),
                        moreKey = "popular",
                        onRightEdge = { },
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onRowFocused = {
                            isBelowLanguages = true
                            scope.launch { bottomRowViewRequester.bringIntoView() }
                        },
                        onRetry = { viewModel.retry() },
                        onShowMore = openCollection,
                        onMovieClick = onMovieClick
                    )
                }
            }
        }
    }
}

/**
 * Horizontal strip of pill chips for any item type. requesters must map every item, since getValue
 * is called for each chip. Focused chips are drawn white with black text and selected ones with a
 * faint white fill. Center/Enter or a click selects the item through onItemSelected.
 */
@Composable
fun <T> ChipsRow(
    items: List<T>,
    selected: T,
    requesters: Map<T, FocusRequester>,
    label: (T) -> String,
    onItemSelected: (T) -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    upRequester: FocusRequester? = null,
    downRequester: FocusRequester,
    firstChipRequester: FocusRequester? = null,
    rightEdgeRequester: FocusRequester? = null,
    showSelection: Boolean,
    onFocused: (() -> Unit)? = null,
    onMoveDownFromSelectedChip: (() -> Unit)? = null,
    onMoveUp: () -> Unit
) {
    val rowState = rememberLazyListState()
    // indexOf returns −1 when selected is absent; coercing that to 0 makes the strip scroll to its
    // start instead.
    val selectedIndex = remember(items, selected) { items.indexOf(selected).coerceAtLeast(0) }

    // Jumps the strip so the selected chip is in view on first show and on each selection change.
    // The indices check skips an empty list, where 0 is not a valid index.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex in items.indices) rowState.scrollToItem(selectedIndex)
    }

    Row(
        modifier = Modifier
            .background(Color(0x66161E28), RoundedCornerShape(999.dp))
            .border(1.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(999.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        LazyRow(
            state = rowState,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            itemsIndexed(items) { index, item ->
                val text = label(item)
                // Per-chip focus flag for the colours below, remembered per item slot.
                var focused by remember { mutableStateOf(false) }
                val isSelected = showSelection && item == selected

                // A node may carry several focusRequester modifiers, so chip 0 answers to both
                // firstChipRequester and its own map entry.
                Box(
                    modifier = Modifier
                        .then(
                            if (index == 0 && firstChipRequester != null) {
                                Modifier.focusRequester(firstChipRequester)
                            } else Modifier
                        )
                        .focusRequester(requesters.getValue(item))
                        .focusProperties {
                            // Up is overridden only when upRequester exists. Down always goes to
                            // downRequester, so every chip in the strip leaves downward to the
                            // same target. Right is overridden only on the last chip, and only
                            // when rightEdgeRequester is given.
                            if (upRequester != null) up = upRequester
                            down = downRequester
                            if (index == items.lastIndex && rightEdgeRequester != null) right = rightEdgeRequester
                        }
                        .onFocusChanged {
                            focused = it.isFocused
                            if (it.isFocused) onFocused?.invoke()
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            // Preview handlers run before focus navigation and before the inner
                            // clickable, so returning true stops the event here. Enter is consumed
                            // here and does not also reach the click handler.
                            when (event.key) {
                                // Left on the first chip leaves the strip; on other chips it falls
                                // through to normal movement.
                                Key.DirectionLeft -> if (index == 0) {
                                    onLeftEdgeToMenu()
                                    true
                                } else false
                                // Only consumed when no Up target is wired; otherwise
                                // focusProperties moves focus.
                                Key.DirectionUp -> if (upRequester == null) {
                                    onMoveUp()
                                    true
                                } else false
                                // Down is intercepted only on the selected chip, and only when the
                                // callback is supplied. All other cases use the down focus
                                // property.
                                Key.DirectionDown -> if (item == selected && onMoveDownFromSelectedChip != null) {
                                    onMoveDownFromSelectedChip()
                                    true
                                } else false
                                Key.DirectionCenter, Key.Enter -> {
                                    onItemSelected(item)
                                    true
                                }
                                else -> false
                            }
                        }
                        .clip(RoundedCornerShape(999.dp))
                        .background(
                            when {
                                focused -> Color.White
                                isSelected -> Color.White.copy(alpha = 0.2f)
                                else -> Color.Transparent
                            }
                        )
                        .clickable(role = Role.Button) { onItemSelected(item) }
                        .padding(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = text,
                        color = if (focused) Color.Black else Color.White,
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * One movie row section showing exactly one of four bodies, in priority order: loading, error
 * message, "No items found", or the poster row with an optional trailing Show More card.
 * rowRequester is attached to the single body element that should take focus when the row is
 * entered from outside. lastFocusedKeys[query] records the key of the last focused poster in this
 * row.
 */
@Composable
fun EinthusanMovieRowSection(
    title: String?,
    state: EinthusanRowUiState,
    movies: List<EinthusanMovie>,
    query: String,
    lastFocusedKeys: MutableMap<String, String>,
    rowRequester: FocusRequester,
    focusController: EinthusanRowFocusController,
    upRequester: FocusRequester,
    downRequester: FocusRequester? = null,
    showMore: Boolean,
    moreKey: String,
    onRightEdge: () -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    onRowFocused: (() -> Unit)? = null,
    onRetry: () -> Unit,
    onMoveBottomDown: (() -> Unit)? = null,
    onShowMore: (String) -> Unit,
    onMovieClick: (EinthusanMovie) -> Unit
) {
    // rowScope and rowState survive body switches, so the attached focus action can reset the same
    // list state whichever body is shown.
    val rowScope = rememberCoroutineScope()
    val rowState = rememberLazyListState()
    val errorMessage = state.errorMessage

    // Re-attaches whenever the movies, loading flag or error change, so the action always matches
    // the current body. When no poster row is shown, it first scrolls the list state back to item
    // 0, then focuses rowRequester; failures of requestFocus are ignored.
    DisposableEffect(focusController, rowRequester, movies, state.isLoading, errorMessage) {
        focusController.attach {
            rowScope.launch {
                if (state.isLoading || state.errorMessage != null || movies.isEmpty()) rowState.scrollToItem(0)
                runCatching { rowRequester.requestFocus() }
            }
        }
        // Detach runs before each re-attach and when the section leaves composition.
        onDispose { focusController.detach() }
    }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Null or blank titles draw no header; the bottom row relies on this.
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        when {
            // Loading is checked first, so a row that is loading while still holding an old error
            // shows only the loading box.
            state.isLoading -> FocusableLoadingRow(
                rowState = rowState,
                focusRequester = rowRequester,
                upRequester = upRequester,
                downRequester = downRequester,
                onLeftEdgeToMenu = onLeftEdgeToMenu,
                onFocused = onRowFocused,
                onRetry = onRetry,
                onMoveBottomDown = onMoveBottomDown
            )

            // Copied into a local so the null check smart-casts it to String.
            errorMessage != null -> FocusableRowMessage(
                message = errorMessage,
                color = Color(0xFFFF9B9B),
                focusRequester = rowRequester,
                upRequester = upRequester,
                downRequester = downRequester,
                onLeftEdgeToMenu = onLeftEdgeToMenu,
                onFocused = onRowFocused,
                onRetry = onRetry,
                onMoveBottomDown = onMoveBottomDown
            )

            // Reached only when the list is empty, not loading and has no error.
            movies.isEmpty() -> FocusableRowMessage(
                message = "No items found",
                color = Color(0xFFBAC3CF),
                focusRequester = rowRequester,
                upRequester = upRequester,
                downRequester = downRequester,
                onLeftEdgeToMenu = onLeftEdgeToMenu,
                onFocused = onRowFocused,
                onRetry = onRetry,
                onMoveBottomDown = onMoveBottomDown
            )

            else -> {
                // One focus key per movie, built by the view model from the row's query name and
                // the movie. Recomputed only when the list or query changes.
                val keys = remember(movies, query) {
                    movies.map { EinthusanViewModel.buildFocusKey(query, it) }
                }
                // Rebuilt whenever the key list changes, so a refreshed list gets fresh
                // requesters.
                val itemRequesters = remember(keys) {
                    keys.associateWith { FocusRequester() }
                }
                // A fresh requester is created when showMore or the query changes.
                val moreRequester = remember(showMore, query) { FocusRequester() }
                val itemScope = rememberCoroutineScope()
                // Index of the last focused poster in this row, starting at 0 and reset when the
                // query changes. It feeds the scroll effect and the Right-edge check below.
                val focusedIndex = remember(query) { mutableStateOf(0) }

                // The scroll effect receives the row state and focusedIndex, so it sees every
                // focus move. The snap fling behaviour is built on the same state.
                AppleTvSmoothScrollEffect(rowState, focusedIndex.value, 0L)
                val flingBehavior = rememberAppleTvSnapFlingBehavior(rowState)

                // Row-level handler that sees key events before the posters inside it. Right on
                // the last poster (focusedIndex at least lastIndex) is consumed. With showMore,
                // the row animates to index keys.size, the Show More item placed after every
                // poster, and focuses it once the scroll ends; otherwise onRightEdge runs.
                // Example: 12 posters give lastIndex 11, so Right on poster 11 scrolls to item 12.
                LazyRow(
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown ||
                                event.key != Key.DirectionRight ||
                                focusedIndex.value < keys.lastIndex
                            ) {
                                // Not a Right key-down, or not the last poster: the event
                                // continues normally.
                                false
                            } else {
                                if (showMore) {
                                    itemScope.launch {
                                        rowState.animateScrollToItem(keys.size)
                                        runCatching { moreRequester.requestFocus() }
                                    }
                                } else {
                                    onRightEdge()
                                }
                                true
                            }
                        },
                    state = rowState,
                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                    flingBehavior = flingBehavior
                ) {
                    itemsIndexed(movies) { index, movie ->
                        val itemFocusKey = keys[index]
                        // Picks the poster that carries rowRequester: the key last recorded for
                        // this row if it is still in the current list, otherwise the first poster.
                        // Example: after a refresh drops the recorded movie, entering the row
                        // lands on poster 0. keys is non-empty here because the empty case is
                        // handled above.
                        val restoreKey = lastFocusedKeys[query]?.takeIf { it in itemRequesters } ?: keys.first()
                        var focused by remember { mutableStateOf(false) }
                        val shape = RoundedCornerShape(14.dp)

                        Box(
                            modifier = Modifier
                                .width(170.dp)
                                .height(256.dp)
                                .focusRequester(itemRequesters.getValue(itemFocusKey))
                                .then(
                                    if (itemFocusKey == restoreKey) Modifier.focusRequester(rowRequester) else Modifier
                                )
                                .playTickOnFocus()
                                .focusProperties {
                                    // Up always leaves to upRequester. Down is overridden only
                                    // when a target exists, and the bottom row has none.
                                    up = upRequester
                                    if (downRequester != null) down = downRequester
                                }
                                .onFocusChanged {
                                    focused = it.isFocused
                                    if (it.isFocused) {
                                        // Each focus gain updates the index and records this
                                        // poster's key under the row's query in the shared map. It
                                        // also reports row focus, so the screen marks itself below
                                        // the languages.
                                        focusedIndex.value = index
                                        lastFocusedKeys[query] = itemFocusKey
                                        onRowFocused?.invoke()
                                    }
                                }
                                .onPreviewKeyEvent { event ->
                                    when {
                                        event.type != KeyEventType.KeyDown -> false
                                        // Left on the first poster leaves to the menu. Down is
                                        // taken over only when onMoveBottomDown is supplied.
                                        event.key == Key.DirectionLeft && index == 0 -> {
                                            onLeftEdgeToMenu()
                                            true
                                        }
                                        event.key == Key.DirectionDown && onMoveBottomDown != null -> {
                                            onMoveBottomDown()
                                            true
                                        }
                                        else -> false
                                    }
                                }
                                .clip(shape)
                                .background(Color(0xFF1A222B))
                                .border(
                                    width = if (focused) FocusBorderWidth else 1.dp,
                                    color = if (focused) FocusBorderColor else Color(0xFF465666),
                                    shape = shape
                                )
                                .clickable(role = Role.Button) { onMovieClick(movie) },
                            contentAlignment = Alignment.BottomStart
                        ) {
                            Text(
                                text = movie.title,
                                color = Color.White,
                                fontSize = 14.sp,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(12.dp)
                            )
                        }
                    }

                    // Show More follows the last poster. Its Left goes back to that poster, and it
                    // shares the row's up and down targets.
                    if (showMore) {
                        item {
                            MorePosterCard(
                                title = moreKey,
                                modifier = Modifier.focusRequester(moreRequester),
                                leftRequester = itemRequesters.getValue(keys.last()),
                                upRequester = upRequester,
                                downRequester = downRequester,
                                onRightEdge = onRightEdge,
                                onMoveBottomDown = onMoveBottomDown,
                                onFocused = onRowFocused,
                                onClick = { onShowMore(moreKey) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fixed-size "Show More" tile matching a poster's 170×256 footprint. The outer box keeps that size
 * and handles focus, keys and clicks. The inner box is padded by an animated inset, so on focus
 * the visible card grows to full size while its border widens and a glow shadow appears; all three
 * animate from hasFocus. Right is always consumed through onRightEdge, Center/Enter runs onClick,
 * and Down is taken only when onMoveBottomDown is given.
 */
@Composable
fun MorePosterCard(
    title: String,
    modifier: Modifier,
    leftRequester: FocusRequester,
    upRequester: FocusRequester,
    downRequester: FocusRequester?,
    onRightEdge: () -> Unit,
    onMoveBottomDown: (() -> Unit)?,
    onFocused: (() -> Unit)?,
    onClick: () -> Unit
) {
    var hasFocus by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(14.dp)
    // Inset that makes the unfocused card match the unfocused poster size
    val unfocusedInset = remember { 11.086954f.dp }
    val inset by animateDpAsState(
        targetValue = if (hasFocus) 0.dp else unfocusedInset,
        label = "einthusanMoreInset"
    )
    val borderWidth by animateDpAsState(
        targetValue = if (hasFocus) FocusBorderWidth else 1.dp,
        label = "einthusanMoreBorder"
    )
    val glowElevation by animateDpAsState(
        targetValue = if (hasFocus) PosterFocus.GlowElevation else 0.dp,
        label = "einthusanMoreGlow"
    )

    // The click is given no indication, so focus feedback comes only from the inner box's animated
    // inset, border and glow.
    Box(
        modifier = modifier
            .width(170.dp)
            .height(256.dp)
            .playTickOnFocus()
            .onFocusChanged {
                hasFocus = it.isFocused
                if (it.isFocused) onFocused?.invoke()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionRight -> {
                        onRightEdge()
                        true
                    }
                    Key.DirectionDown -> if (onMoveBottomDown != null) {
                        onMoveBottomDown()
                        true
                    } else false
                    Key.DirectionCenter, Key.Enter -> {
                        onClick()
                        true
                    }
                    else -> false
                }
            }
            .focusProperties {
                // Explicit Left back to the last poster of the row.
                left = leftRequester
                up = upRequester
                if (downRequester != null) down = downRequester
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(170.dp)
                .height(256.dp)
                .padding(inset)
                .shadow(glowElevation, shape)
                .clip(shape)
                .background(Brush.verticalGradient(listOf(Color(0xFF1A222B), Color(0xFF10161D))))
                .border(
                    width = borderWidth,
                    color = if (hasFocus) FocusBorderColor else Color(0xFF465666),
                    shape = shape
                )
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Show More",
                color = Color.White,
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Single focusable box used for loading, error and empty states. It is the only element in its
 * row, so Left always leaves to the menu. Center/Enter always calls onRetry, whatever message is
 * shown. focusRequester and focusProperties are placed before focusable() so they apply to the
 * focus target it creates.
 */
@Composable
fun FocusableRowMessage(
    message: String,
    color: Color,
    focusRequester: FocusRequester,
    upRequester: FocusRequester,
    downRequester: FocusRequester?,
    onLeftEdgeToMenu: () -> Unit,
    onFocused: (() -> Unit)?,
    onRetry: () -> Unit,
    onMoveBottomDown: (() -> Unit)?
) {
    var hasFocus by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .width(210.dp)
            .height(54.dp)
            .playTickOnFocus()
            .focusRequester(focusRequester)
            .focusProperties {
                up = upRequester
                if (downRequester != null) down = downRequester
            }
            .onFocusChanged {
                hasFocus = it.isFocused
                if (it.isFocused) onFocused?.invoke()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionLeft -> {
                        onLeftEdgeToMenu()
                        true
                    }
                    Key.DirectionCenter, Key.Enter -> {
                        onRetry()
                        true
                    }
                    // Down is consumed only when onMoveBottomDown is given. Otherwise the down
                    // focus property, when set, moves focus.
                    Key.DirectionDown -> if (onMoveBottomDown != null) {
                        onMoveBottomDown()
                        true
                    } else false
                    else -> false
                }
            }
            .focusable()
            .border(
                width = 1.dp,
                color = if (hasFocus) Color.White else Color(0xFF4F5B69),
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = if (hasFocus) Color(0xFF18202A) else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = message,
            color = color,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Wraps the loading box in a one-item LazyRow driven by the section's list state. The section's
 * focus action can then scroll that same state to 0 while loading, and the snap fling behaviour is
 * built on it too.
 */
@Composable
fun FocusableLoadingRow(
    rowState: LazyListState,
    focusRequester: FocusRequester,
    upRequester: FocusRequester,
    downRequester: FocusRequester?,
    onLeftEdgeToMenu: () -> Unit,
    onFocused: (() -> Unit)?,
    onRetry: () -> Unit,
    onMoveBottomDown: (() -> Unit)?
) {
    val flingBehavior = rememberAppleTvSnapFlingBehavior(rowState)

    LazyRow(
        state = rowState,
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        flingBehavior = flingBehavior
    ) {
        item {
            FocusableRowMessage(
                message = "Loading...",
                color = Color(0xFFBAC3CF),
                focusRequester = focusRequester,
                upRequester = upRequester,
                downRequester = downRequester,
                onLeftEdgeToMenu = onLeftEdgeToMenu,
                onFocused = onFocused,
                onRetry = onRetry,
                onMoveBottomDown = onMoveBottomDown
            )
        }
    }
}

/**
 * Two-level search control. An outer focusable box stays collapsed at 52 dp while not editing and
 * empty, and an inner BasicTextField whose decoration box then draws nothing. Center/Enter on the
 * box starts editing, waits a frame, then moves focus into the text field and shows the keyboard.
 * The field widens to 180 dp while editing or holding text. A border appears whenever the box or
 * its child has focus.
 */
@Composable
fun EinthusanSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    focusRequester: FocusRequester,
    downRequester: FocusRequester,
    onLeftEdgeToMenu: () -> Unit,
    onMoveUp: () -> Unit,
    onFocusChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // isEditing expands the field and lets the text field be drawn. isFocused tracks focus
    // anywhere in the box. isTextFieldFocused tracks the inner field only.
    var isEditing by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    var isTextFieldFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val fieldScope = rememberCoroutineScope()
    val textFieldRequester = remember { FocusRequester() }

    // Collapsed only when not editing and the query is blank; any text keeps it at 180 dp even
    // when unfocused.
    val fieldWidth by animateDpAsState(
        targetValue = if (!isEditing && query.isBlank()) 52.dp else 180.dp,
        animationSpec = tween(durationMillis = 170),
        label = "einthusanSearchWidth"
    )
    // Animated as a plain Float and turned back into dp when drawn, with the same 150 ms timing as
    // the colour.
    val borderWidth by animateFloatAsState(
        targetValue = if (!isEditing && !isFocused) 0f else FocusBorderWidth.value,
        animationSpec = tween(durationMillis = 150),
        label = "einthusanSearchBorderWidth"
    )
    val borderColor by animateColorAsState(
        targetValue = if (!isEditing && !isFocused) Color.Transparent else FocusBorderColor,
        animationSpec = tween(durationMillis = 150),
        label = "einthusanSearchBorderColor"
    )

    Box(
        modifier = modifier
            .width(fieldWidth)
            .height(38.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x4A0F151F))
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties { down = downRequester }
            .onFocusChanged {
                // hasFocus stays true while the inner text field has focus, so the border stays on
                // while typing. Losing all focus with a blank query collapses the field.
                isFocused = it.hasFocus
                if (!it.hasFocus && query.isBlank()) isEditing = false
                // Called from both focus listeners; the screen uses it to clear isBelowLanguages.
                onFocusChange(it.hasFocus)
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // This handler sees keys before the inner text field's handler, since the text
                // field is its child.
                when (event.key) {
                    // While typing, Left is let through so the text field's own handler decides.
                    // From the collapsed box, Left leaves to the menu.
                    Key.DirectionLeft -> if (!isTextFieldFocused) {
                        onLeftEdgeToMenu()
                        true
                    } else false
                    // Consumed here for both the box and the text field, so Up anywhere in the
                    // control runs onMoveUp.
                    Key.DirectionUp -> {
                        onMoveUp()
                        true
                    }
                    // Also consumed while the text field has focus. The frame wait lets the newly
                    // enabled decoration box compose the text field, so its requester is attached
                    // before focus is requested; runCatching ignores the failure if it is not.
                    Key.DirectionCenter, Key.Enter -> {
                        isEditing = true
                        fieldScope.launch {
                            withFrameNanos { }
                            runCatching { textFieldRequester.requestFocus() }
                            keyboardController?.show()
                        }
                        true
                    }
                    else -> false
                }
            }
            .focusable()
            .border(borderWidth.dp, borderColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Each edit is forwarded straight to the caller, and the text shown is always the caller's
        // query.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(textFieldRequester)
                .playTickOnFocus()
                .focusProperties { down = downRequester }
                .onFocusChanged {
                    // The keyboard follows the text field's focus. Leaving the field with a blank
                    // query also ends editing and collapses it.
                    isTextFieldFocused = it.isFocused
                    if (it.isFocused) {
                        keyboardController?.show()
                    } else {
                        keyboardController?.hide()
                        if (query.isBlank()) isEditing = false
                    }
                    onFocusChange(it.hasFocus)
                }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        // Left in an empty field ends editing and leaves to the menu; with text
                        // present, Left moves the cursor instead.
                        Key.DirectionLeft -> if (query.isEmpty()) {
                            isEditing = false
                            onLeftEdgeToMenu()
                            true
                        } else false
                        Key.DirectionUp -> {
                            onMoveUp()
                            true
                        }
                        else -> false
                    }
                },
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 14.sp
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (isEditing || query.isNotEmpty()) innerTextField()
            }
        )
    }
}
