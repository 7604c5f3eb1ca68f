/*
 * Runs a TV catch-up screen: a tab row choosing between the channels section and the popular
 * section, with the chosen section's content below it. Selections passed in by the parent are
 * pushed into CatchupViewModel by keyed effects, and a section change made in the view model is
 * sent back through onSectionSelected. Focus is steered with FocusRequester maps keyed by
 * language, channel key and episode key. The back handlers and the index-driven effects move focus
 * either to a section tab or to the remembered channels position through restoreChannelsFocus,
 * which scrolls a lazy container before it focuses. The background colour follows a debounced
 * poster colour supplied to descendants through PosterAmbientLocal.
 */
package com.renlevel.ui.screens

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import com.renlevel.data.catchup.CatchupArea
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.catchup.catchupChannelFavouriteId
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.screens.catchup.CatchupChannelsSection
import com.renlevel.ui.screens.catchup.CatchupHotstarSection
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CatchupScreen(
    onLeftEdgeToMenu: () -> Unit,
    onPlay: (CatchupChannel, CatchupEpisode, CatchupLanguage) -> Unit,
    selectedIndex: Int,
    selectedSection: CatchupSection,
    selectedLanguage: CatchupLanguage?,
    onSectionSelected: (CatchupSection) -> Unit,
    focusEnabled: Boolean,
    isPlayerOpen: Boolean,
    selectedSeriesIndex: Int,
    selectedEpisodeIndex: Int,
    onBack: ((() -> Unit) -> Unit)?,
    onChannelOpen: (CatchupChannel, CatchupLanguage) -> Unit,
    onPopularCatchupChannelOpen: (CatchupChannel, CatchupLanguage) -> Unit,
    onSeriesClick: (CatchupEpisode) -> Unit
) {
    // The view model and the two shared objects come from Koin, so this screen creates none of
    // them itself.
    val viewModel: CatchupViewModel = koinViewModel()
    val appPrefs: AppPrefs = koinInject()
    val favouritesRepository: FavouritesRepository = koinInject()

    val uiState by viewModel.uiState.collectAsState()
    // The State object is kept as well as the delegated value, because refreshCatchupFavourites
    // takes the State and not a snapshot of the credentials.
    val credentialsState = appPrefs.authCredentialsFlow.collectAsState(initial = null)
    val credentials by credentialsState

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Holds one requester per language for the whole composition. These are the targets for moving
    // down from the tabs, for the language row, and for the fallback in restoreChannelsFocus.
    val channelRequesters = remember {
        CatchupLanguage.entries.associateWith { FocusRequester() }
    }

    // Entries are added and never removed, so a channel key maps to the same requester across
    // reloads. Two channels that share a key also share one requester.
    val channelCardRequesters = remember {
        mutableStateMapOf<String, FocusRequester>()
    }

    val episodeCardRequesters = remember {
        mutableStateMapOf<String, FocusRequester>()
    }

    // One requester per channel card, reused across list updates by channel key.
    val channelCardRequesterList = remember(uiState.channels) {
        uiState.channels.map { channel ->
            val key = channel.id ?: channel.name
            channelCardRequesters.getOrPut(key) { FocusRequester() }
        }
    }

    // One requester per episode card, keyed by id or by name and date.
    val episodeCardRequesterList = remember(uiState.episodes) {
        uiState.episodes.map { episode ->
            val key = episode.id ?: "${episode.name}|${episode.date ?: ""}"
            episodeCardRequesters.getOrPut(key) { FocusRequester() }
        }
    }

    // Only looks a requester up and never creates one, so it returns null for a key that no card
    // has registered yet.
    val channelCardRequesterFor = remember {
        { id: String?, name: String -> channelCardRequesters[id ?: name] }
    }

    val episodeCardRequesterFor = remember {
        { id: String?, fallbackKey: String -> episodeCardRequesters[id ?: fallbackKey] }
    }

    val languageTabRequester = remember {
        FocusRequester()
    }

    var pendingFavouriteChannel by remember {
        mutableStateOf<PendingCatchupChannelFavourite?>(null)
    }

    var pendingSectionFavouriteChannel by remember {
        mutableStateOf<PendingCatchupChannelFavourite?>(null)
    }

    // Reset to false whenever the section or the language changes.
    var contentFocusReady by remember {
        mutableStateOf(false)
    }

    // Saveable, so this one-shot flag survives recreation until the selectedIndex effect uses it
    // and clears it.
    var restoreChannelsOnReturn by rememberSaveable {
        mutableStateOf(false)
    }

    var restorePopularOnReturn by rememberSaveable {
        mutableStateOf(false)
    }

    var rememberedSeriesIndex by rememberSaveable {
        mutableStateOf(0)
    }

    // These start at -1, so the first real index (0 or more) always differs from them. Because
    // they are saveable, an effect that re-runs after recreation with an index it has already
    // handled returns at once and does not move focus again.
    var lastChannelsFocusRequest by rememberSaveable {
        mutableStateOf(-1)
    }

    var lastSeriesFocusRequest by rememberSaveable {
        mutableStateOf(-1)
    }

    var lastPopularFocusRequest by rememberSaveable {
        mutableStateOf(-1)
    }

    // True while focus is inside the section content and false while it is in the tab row. It
    // decides which of the back handlers below is enabled.
    var sectionContentEntered by rememberSaveable {
        mutableStateOf(false)
    }

    var restoreChannelFocusVersion by remember {
        mutableLongStateOf(0L)
    }

    // Kept as a State object so that refreshCatchupFavourites can be given the holder itself.
    val favouriteIdsState = remember {
        mutableStateOf<Set<String>>(emptySet())
    }
    var favouriteIds by favouriteIdsState

    // A non-null value is shown once by the effect below and then cleared.
    var toastMessage by remember {
        mutableStateOf<String?>(null)
    }

    var favouriteEpisodeIds by remember {
        mutableStateOf<Set<String>>(emptySet())
    }

    var activeFavouriteChannelId by remember {
        mutableStateOf<String?>(null)
    }

    var pendingSeriesFavouriteIndex by remember {
        mutableStateOf<Int?>(null)
    }

    // Only Channels and Hotstar have tab requesters. For the Series section the lookup yields
    // null, and every ?.let caller does nothing.
    val sectionTabRequesters = remember {
        mapOf(
            CatchupSection.Channels to FocusRequester(),
            CatchupSection.Hotstar to FocusRequester()
        )
    }

    // The Popular Catchup section registers how to focus its first card; moving down from the tabs calls it.
    var popularFocusRequest by remember { mutableStateOf<() -> Unit>({}) }

    // uiState is read when the lambda runs, so the lookup always uses the section current at call
    // time.
    val selectedSectionTabRequester: () -> FocusRequester? = {
        sectionTabRequesters[uiState.selectedSection]
    }

    // Waits one frame so the recomposed card can attach its requester. It then focuses the card
    // found by channel key and clears the pending favourite.
    fun restoreFocusAfterFavourite(favourite: PendingCatchupChannelFavourite) {
        scope.launch {
            withFrameNanos { }
            channelCardRequesterFor(favourite.channel.id, favourite.channel.name)?.let { requestFocusSafely(it) }
            pendingFavouriteChannel = null
        }
    }

    // Waits one frame before recording the index, so any effect keyed on it sees the list after
    // recomposition.
    fun restoreSeriesFocusAfterFavourite(index: Int) {
        scope.launch {
            withFrameNanos { }
            pendingSeriesFavouriteIndex = index
        }
    }

    // These three scroll states are passed to the channels section, and their scrolling flags feed
    // isAmbientScrolling.
    val seriesListState = rememberLazyListState()
    val channelGridState = rememberLazyGridState()
    val dateRailState = rememberLazyListState()

    val focusSelectedSectionTab: () -> Unit = {
        selectedSectionTabRequester()?.let { requestFocusSafely(it) }
    }
    // The parent's back callback is registered only once, so this wrapper makes it call the lambda
    // from the latest composition and not the first one.
    val latestFocusSelectedSectionTab by rememberUpdatedState(focusSelectedSectionTab)

    // Passes the parent's section to the view model only when the two differ, which avoids a
    // needless select.
    LaunchedEffect(selectedSection) {
        if (uiState.selectedSection != selectedSection) {
            viewModel.selectSection(selectedSection)
        }
    }

    // A null language from the parent leaves the view model's language as it is.
    LaunchedEffect(selectedLanguage) {
        if (selectedLanguage != null && uiState.selectedLanguage != selectedLanguage) {
            viewModel.selectLanguage(selectedLanguage)
        }
    }

    // Re-runs when the signed-in username changes. The refresh runs in the screen's scope and not
    // in the effect's own coroutine, so restarting the effect does not cancel a refresh that is
    // already running.
    LaunchedEffect(credentials?.username) {
        scope.launch {
            refreshCatchupFavourites(credentialsState, favouriteIdsState, favouritesRepository)
        }
    }

    // Clearing the message after it is shown means the same text can be set again later and still
    // restart this effect.
    LaunchedEffect(toastMessage) {
        val message = toastMessage ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        toastMessage = null
    }

    LaunchedEffect(uiState.selectedSection) {
        // The view model's own value is read: on opening at a section other than its own, the
        // effect above has just passed the section on, and the collected value, still the old one,
        // would be sent back and swap the two sections on every frame.
        if (viewModel.uiState.value.selectedSection != selectedSection) {
            onSectionSelected(uiState.selectedSection)
        }
    }

    // Keyed on Unit, so the parent receives the focus-the-tab callback once per entry into the
    // composition.
    LaunchedEffect(Unit) {
        onBack?.invoke { latestFocusSelectedSectionTab() }
    }

    // While inside section content, back leaves for the menu in Series and otherwise bumps the
    // focus version and returns focus to the selected section tab. Each bump is a new value even
    // when nothing else changed.
    BackHandler(
        enabled = sectionContentEntered && !isPlayerOpen
    ) {
        // In the Series section, back leaves for the side menu instead of returning to a tab.
        if (uiState.selectedSection == CatchupSection.Series) {
            onLeftEdgeToMenu()
        } else {
            restoreChannelFocusVersion += 1L
            focusSelectedSectionTab()
        }
    }

    // This handler and the Hotstar one below are enabled only while focus is in the tabs, so at
    // most one of the three handlers is active at a time. In Series with focus in the tabs, none
    // of them is enabled and back goes to an outer handler.
    BackHandler(
        enabled = uiState.selectedSection == CatchupSection.Channels &&
                !sectionContentEntered &&
                !isPlayerOpen
    ) {
        restoreChannelFocusVersion += 1L
        sectionTabRequesters[CatchupSection.Channels]?.let { requestFocusSafely(it) }
    }

    BackHandler(
        enabled = uiState.selectedSection == CatchupSection.Hotstar &&
                !sectionContentEntered &&
                !isPlayerOpen
    ) {
        restoreChannelFocusVersion += 1L
        sectionTabRequesters[CatchupSection.Hotstar]?.let { requestFocusSafely(it) }
    }

    // Any change of section or language marks content focus as not ready.
    LaunchedEffect(uiState.selectedSection, uiState.selectedLanguage) {
        contentFocusReady = false
    }

    // channels.size is also a key, so a change in channel count, such as a load that empties or
    // fills the list, asks the view model again to make sure the section is loaded.
    LaunchedEffect(uiState.selectedSection, uiState.selectedLanguage, uiState.channels.size) {
        viewModel.ensureSectionLoaded(uiState.selectedSection, uiState.selectedLanguage)
    }

    // For example, with the last request at -1 and selectedIndex 3, the effect records 3. If the
    // return flag is set and the section is Channels, it restores the remembered position;
    // otherwise it focuses the selected tab. The index is recorded before the focusEnabled check,
    // so a request that arrives while focus is disabled is used up and is not replayed.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex == lastChannelsFocusRequest) {
            return@LaunchedEffect
        }
        lastChannelsFocusRequest = selectedIndex
        if (!focusEnabled) {
            return@LaunchedEffect
        }
        // The flag is cleared before the suspending restore, so it acts only once.
        if (restoreChannelsOnReturn && uiState.selectedSection == CatchupSection.Channels) {
            restoreChannelsOnReturn = false
            restoreChannelsFocus(
                uiState,
                channelGridState,
                seriesListState,
                channelRequesters,
                channelCardRequesterList,
                episodeCardRequesterList,
                languageTabRequester
            )
        } else {
            selectedSectionTabRequester()?.let { requestFocusSafely(it) }
        }
    }

    // A new series index moves focus to the selected tab only while the Series section is showing.
    LaunchedEffect(selectedSeriesIndex) {
        if (selectedSeriesIndex == lastSeriesFocusRequest) {
            return@LaunchedEffect
        }
        lastSeriesFocusRequest = selectedSeriesIndex
        if (uiState.selectedSection == CatchupSection.Series) {
            selectedSectionTabRequester()?.let { requestFocusSafely(it) }
        }
    }

    // The pending section favourite is dropped on every new episode index, even when focus is
    // disabled. Then, as with channels, focus goes to the selected tab.
    LaunchedEffect(selectedEpisodeIndex) {
        if (selectedEpisodeIndex == lastPopularFocusRequest) {
            return@LaunchedEffect
        }
        lastPopularFocusRequest = selectedEpisodeIndex
        pendingSectionFavouriteChannel = null
        if (!focusEnabled) {
            return@LaunchedEffect
        }
        if (restorePopularOnReturn && uiState.selectedSection == CatchupSection.Hotstar) {
            restorePopularOnReturn = false
        }
        selectedSectionTabRequester()?.let { requestFocusSafely(it) }
    }

    // Starts at the same colour value as the tab row's background.
    var ambientTarget by remember {
        mutableStateOf(Color(0xFF0B0D10))
    }

    // A 45 ms tween lets the background follow the poster colour closely.
    val ambientColor by animateColorAsState(
        targetValue = ambientTarget,
        animationSpec = tween(durationMillis = 45),
        label = "catchupAmbientColor"
    )

    // True while any of the three lazy containers is scrolling. It is given to the debounced
    // setter together with the raw setter.
    val isAmbientScrolling = seriesListState.isScrollInProgress || channelGridState.isScrollInProgress || dateRailState.isScrollInProgress

    // Remembered without keys, so the setter keeps one identity across recompositions.
    val ambientSetter = remember {
        { color: Color -> ambientTarget = color }
    }

    val posterAmbientSetter = rememberDebouncedPosterAmbientSetter(ambientSetter, isAmbientScrolling)

    CompositionLocalProvider(PosterAmbientLocal provides posterAmbientSetter) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ambientColor)
        ) {
            // Focusing a tab both selects its section and marks focus as outside the content.
            // Moving down marks the content as entered. It then calls the popular section's
            // registered focus request, or otherwise focuses the selected language's requester.
            CatchupSectionTabs(
                selectedSection = uiState.selectedSection,
                tabRequesters = sectionTabRequesters,
                onSectionSelected = { section ->
                    sectionContentEntered = false
                    onSectionSelected(section)
                },
                onMoveDown = { sectionContentEntered = true; if (uiState.selectedSection == CatchupSection.Hotstar) popularFocusRequest() else channelRequesters[uiState.selectedLanguage]?.let { requestFocusSafely(it) } },
                onMoveLeft = onLeftEdgeToMenu,
                onTabsFocusChanged = { focused ->
                    if (focused) {
                        // Focus entering the tab row clears the flag, which switches back handling
                        // from the content handler to the per-tab handlers.
                        sectionContentEntered = false
                    }
                }
            )
            // The selected section's content sits below the tab row.
            Box(modifier = Modifier.fillMaxSize().padding(start = 24.dp, top = 64.dp)) {
                // Any section other than Hotstar, Series included, shows the channels content.
                if (uiState.selectedSection == CatchupSection.Hotstar) {
                    // With autoFocus off, this section takes focus only through the request it
                    // registers and the tabs invoke on Down.
                    CatchupHotstarSection(
                        autoFocus = false,
                        onRegisterFocusRequest = { popularFocusRequest = it },
                        onLeftEdge = onLeftEdgeToMenu,
                        onRightEdge = null,
                        onChannelClick = { channel -> onPopularCatchupChannelOpen(channel, uiState.selectedLanguage) },
                        onFocused = { _, focused -> if (focused) sectionContentEntered = true },
                    )
                } else {
                    // Card requesters here are created on demand by channel key. Episode indices
                    // outside the list fall back to the placeholder requester. Selecting or
                    // opening a channel uses getOrNull, so a stale index does nothing.
                    CatchupChannelsSection(
                        state = uiState,
                        languageRowState = dateRailState,
                        channelGridState = channelGridState,
                        episodeRowState = seriesListState,
                        languageRequesters = channelRequesters,
                        channelRequesterFor = { channel, _ -> channelCardRequesters.getOrPut(channel.id ?: channel.name) { FocusRequester() } },
                        episodeRequesterFor = { _, index -> episodeCardRequesterList.getOrElse(index) { languageTabRequester } },
                        placeholderRequester = languageTabRequester,
                        onLeftEdgeToMenu = onLeftEdgeToMenu,
                        onUp = focusSelectedSectionTab,
                        onLanguageFocused = { _, _ -> sectionContentEntered = true },
                        onChannelFocused = { _, _ -> sectionContentEntered = true },
                        onEpisodeFocused = { _, _ -> },
                        onLanguageSelected = { language -> viewModel.selectLanguage(language) },
                        onChannelSelected = { index -> uiState.channels.getOrNull(index)?.let { viewModel.selectChannel(it) } },
                        onChannelOpen = { index -> uiState.channels.getOrNull(index)?.let { onChannelOpen(it, uiState.selectedLanguage) } },
                        onChannelFavouriteRequested = { _, _ -> },
                        onEpisodeSelected = {},
                    )
                }
            }
        }
    }
}

@Composable
private fun CatchupSectionTabs(
    selectedSection: CatchupSection,
    tabRequesters: Map<CatchupSection, FocusRequester>,
    onSectionSelected: (CatchupSection) -> Unit,
    onMoveDown: () -> Unit,
    onMoveLeft: () -> Unit,
    onTabsFocusChanged: (Boolean) -> Unit
) {
    // The list order defines the tab indices: Channels is 0 and Hotstar is 1, which matches
    // selectedTabIndex below.
    val sections = listOf(CatchupSection.Channels to "14 days vod", CatchupSection.Hotstar to "Popular Catchup")
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // focusRestorer sends focus entering the row back to the last focused tab. onFocusChanged
        // reports whether any tab in the row has focus.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(999.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(999.dp))
                .padding(horizontal = 10.dp, vertical = 6.dp)
                .focusRestorer()
                .onFocusChanged { onTabsFocusChanged(it.hasFocus) }
        ) {
            TabRow(selectedTabIndex = if (selectedSection == CatchupSection.Hotstar) 1 else 0) {
                sections.forEach { (section, label) ->
                    val requester = tabRequesters[section]
                    // A tab selects its section as soon as it gains focus, so moving across the
                    // tabs switches content without a click.
                    Tab(
                        selected = section == selectedSection,
                        onFocus = { onSectionSelected(section) },
                        modifier = Modifier
                            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
                            .onPreviewKeyEvent { event ->
                                if (event.type != KeyEventType.KeyDown) {
                                    return@onPreviewKeyEvent false
                                }
                                when (event.key) {
                                    // Down is consumed so that the screen, not default focus
                                    // search, picks the target in the content.
                                    Key.DirectionDown -> {
                                        onMoveDown()
                                        true
                                    }
                                    // Left exits to the menu only from the first tab. From the
                                    // second tab it is not consumed, so default focus movement
                                    // goes to the first tab.
                                    Key.DirectionLeft -> if (section == sections.first().first) {
                                        onMoveLeft()
                                        true
                                    } else {
                                        false
                                    }
                                    else -> false
                                }
                            }
                    ) {
                        Text(
                            text = label,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Uses only the trimmed name. For example, "  Star  " becomes "popular_channel|Star".
 */
internal fun popularChannelFavouriteId(channelName: String): String = "popular_channel|" + channelName.trim()

// Scrolls to the item and waits until it is laid out; failures are ignored.
private suspend fun scrollToItemSafe(state: LazyListState, index: Int) {
    try {
        state.scrollToItem(index)
        // snapshotFlow emits again on each layout change, and filter plus first suspends until the
        // index is among the visible items. If it never shows, this waits until the caller is
        // cancelled.
        snapshotFlow { state.layoutInfo.visibleItemsInfo.any { it.index == index } }
            .filter { it }
            .first()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that cancelling the caller still stops this function; any
        // other exception is ignored.
        throw e
    } catch (_: Exception) {
    }
}

// Scrolls to the item and waits until it is laid out; failures are ignored.
private suspend fun scrollToItemSafe(state: LazyGridState, index: Int) {
    // Same as the list version, but for a grid.
    try {
        state.scrollToItem(index)
        snapshotFlow { state.layoutInfo.visibleItemsInfo.any { it.index == index } }
            .filter { it }
            .first()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    }
}

/**
 * Channels needs a non-blank trimmed id. For example, " 7 " becomes "7" and goes into
 * catchupChannelFavouriteId, while a null or blank id gives null. Hotstar ids depend only on the
 * name, so the language is ignored. Series has no favourite id.
 */
internal fun sectionFavouriteId(section: CatchupSection, channel: CatchupChannel, language: CatchupLanguage): String? = when (section) {
    CatchupSection.Channels -> channel.id?.trim().orEmpty().takeIf { it.isNotBlank() }?.let { catchupChannelFavouriteId(language, it, channel.name) }
    CatchupSection.Hotstar -> popularChannelFavouriteId(channel.name)
    CatchupSection.Series -> null
}

/**
 * Reads the remembered area and index from the state. For a row area with an index in range, it
 * scrolls that container and then focuses the requester at the same index. channelRequesters and
 * episodeRequesters are expected to follow the order of state.channels and state.episodes. For
 * example, CHANNELS_ROW with index 5 and 10 channels scrolls the grid to 5 and focuses requester
 * 5. An index of -1 or 10 falls through to the fallback.
 */
internal suspend fun restoreChannelsFocus(
    state: CatchupUiState,
    channelGridState: LazyGridState,
    episodeListState: LazyListState,
    languageRequesters: Map<CatchupLanguage, FocusRequester>,
    channelRequesters: List<FocusRequester>,
    episodeRequesters: List<FocusRequester>,
    emptyStateRequester: FocusRequester
) {
    val memory = state.channelsFocusMemory
    val channels = state.channels
    val language = state.selectedLanguage
    when (memory.area) {
        CatchupArea.CHANNELS_ROW -> {
            val index = memory.index
            // The index is checked against the channel list, while the requester lookup uses
            // getOrNull, so a shorter requester list only skips the focus call.
            if (index >= 0 && index < channels.size) {
                scrollToItemSafe(channelGridState, index)
                channelRequesters.getOrNull(index)?.let { requestFocusSafely(it) }
                return
            }
        }
        CatchupArea.EPISODES_ROW -> {
            val index = memory.index
            if (index >= 0 && index < state.episodes.size) {
                scrollToItemSafe(episodeListState, index)
                episodeRequesters.getOrNull(index)?.let { requestFocusSafely(it) }
                return
            }
        }
        // The language row returns even when no requester exists for the language, so the fallback
        // below is not tried.
        CatchupArea.LANGUAGE_ROW -> {
            languageRequesters[language]?.let { requestFocusSafely(it) }
            return
        }
        else -> Unit
    }
    // No remembered position applies: fall back to the language row, or the empty state.
    if (channels.isNotEmpty()) {
        languageRequesters[language]?.let { requestFocusSafely(it) }
    } else {
        requestFocusSafely(emptyStateRequester)
    }
}

/**
 * requestFocus throws IllegalStateException when the requester is not attached to any focusable
 * node. That case is ignored here, so callers can request focus before the target is composed.
 */
internal fun requestFocusSafely(requester: FocusRequester) {
    try {
        requester.requestFocus()
    } catch (_: IllegalStateException) {
    }
}
