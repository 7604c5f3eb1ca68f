/*
 * Builds the live television screen in Compose. TelevisionScreen collects the view model's state
 * and passes stable callbacks to TelevisionScreenContent. That function picks the channel list for
 * the selected category, narrows it by the chosen group and applied search, and keeps focus
 * requesters, the chosen source per channel and the dialog state in remembered state. The focused
 * channel drives a preview player through prepareTelevisionPlayback and
 * TelevisionPreviewPlayerEffects, and TelevisionCategoryColumn renders the rail beside the
 * channels, routing D-pad moves between search, rail, tabs and channel list. Helpers draw the PPV
 * banner and rows and check a saved focus index.
 */
@file:JvmName("TelevisionScreenKt")
@file:JvmMultifileClass

package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import androidx.tv.material3.Text
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import com.renlevel.viewModels.PpvDisplayEvent
import com.renlevel.viewModels.TelevisionUiState
import com.renlevel.viewModels.TelevisionViewModel
import kotlinx.coroutines.CoroutineScope
import android.widget.Toast
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.data.favourites.FavouriteActionResult

/**
 * Points the player at a channel's source, or tears playback down when there is nothing to play.
 * On the teardown path the player is stopped and emptied, the preparing, stopped and stalled
 * callbacks get false, and onChannelCleared gets null. On the playback path the preparing callback
 * gets true, stalled gets false, the media item is replaced, and the player is prepared.
 */
internal fun prepareTelevisionPlayback(
    scope: CoroutineScope,
    channel: TelevisionChannel?,
    source: TelevisionChannelSource?,
    onPreparing: (Boolean) -> Unit,
    onStalled: (Boolean) -> Unit,
    onChannelCleared: (TelevisionChannel?) -> Unit,
    player: Player,
    onStopped: (Boolean) -> Unit,
    retryCount: MutableState<Int>,
    playWhenReady: MutableState<Boolean>
) {
    if (channel == null) {
        player.stop()
        player.clearMediaItems()
        onPreparing(false)
        onStopped(false)
        onStalled(false)
        onChannelCleared(null)
        return
    }
    // Same teardown as a missing channel: a channel whose source could not be resolved leaves the
    // player stopped and empty instead of playing the previous item.
    if (source == null) {
        player.stop()
        player.clearMediaItems()
        onPreparing(false)
        onStopped(false)
        onStalled(false)
        onChannelCleared(null)
        return
    }
    // The retry counter is reset before preparing, so failures of a previously shown channel do
    // not count against this one.
    retryCount.value = 0
    onPreparing(true)
    onStalled(false)
    onChannelCleared(null)
    Log.d("TelevisionPlayback", "prepare channel=${channel.title} tvgId=${channel.tvgId} url=${source.playbackUrl}")
    // The media item is built from the source's playback URL with the channel title as its label.
    // setMediaItem replaces whatever was queued, so switching channels needs no separate clear on
    // this path.
    player.setMediaItem(OptimizedPlayerFactory.buildMediaItem(source.playbackUrl, channel.title))
    player.prepare()
    // Applied after prepare from the shared state, so a preview held at false stays paused on the
    // new channel and true starts playback once it is ready.
    player.playWhenReady = playWhenReady.value
}

private fun ensureTelevisionEpg(model: TelevisionViewModel) {
    model.ensureEpgLoaded()
}

// Banner telling the user where PPV events can be played back.
@Composable
fun PpvInfoBanner(modifier: Modifier = Modifier) {
    // The clip and the border use the same 10 dp rounded shape, so the tinted background stays
    // inside the outline.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0x1A3A7BD5))
            .border(1.dp, Color(0x333A7BD5), RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text("📺", fontSize = 16.sp)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "How to watch",
                color = Color(0xFF5A9BFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = "Navigate to category  05. PPV  in your channel list to play back these events. Times shown in your local timezone.",
                color = Color(0xFFB0BEC5),
                fontSize = 11.sp,
                lineHeight = 16.sp,
            )
        }
    }
}

/* ═══════════════════════════════════════════════════════════════════════
 *  LIVE TELEVISION SCREEN
 * ═══════════════════════════════════════════════════════════════════════ */

@Composable
fun PpvInlineEventRow(
    event: PpvDisplayEvent,
    modifier: Modifier,
    onUp: (() -> Unit)?
) {
    // One focusable row per PPV event. The focus state drives the animated background and border
    // colours, and an active event gets brighter icon, title and time colours plus a LIVE badge.
    // When onUp is given, an Up key-down calls it and is consumed; other keys pass through.
    var focused by remember { mutableStateOf(false) }
    val isActive = event.isActive

    // Both colours animate over 160 ms between their focused and unfocused values, so moving focus
    // fades the row instead of switching at once.
    val bgColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF1E2F42) else Color(0xFF131C27),
        animationSpec = tween(160), label = "ppv_row_bg"
    )
    val borderColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF3A7BD5) else Color(0xFF1E2A38),
        animationSpec = tween(160), label = "ppv_row_border"
    )
    // These colours depend only on isActive, not on focus, so they change without animation.
    val iconBg = if (isActive) Color(0xFF1A3A5C) else Color(0xFF1A2030)
    val iconFg = if (isActive) Color(0xFF5A9BFF) else Color(0xFF4A5568)
    val titleText = if (isActive) Color.White else Color(0xFF8A9BB0)

    // onFocusChanged sits before focusable, so it observes the focus of this row's own focus
    // target and updates the focused flag that the colours read.
    val rowMod = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(bgColor)
        .border(1.5.dp, borderColor, RoundedCornerShape(10.dp))
        .onFocusChanged { focused = it.isFocused }
        .focusable()
        .then(
            if (onUp != null) Modifier.onPreviewKeyEvent {
                // Key-up and other event types return false and stay unconsumed; only key-down
                // presses can reach onUp.
                if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (it.key) {
                    // Returning true consumes the press in the preview pass, so the default focus
                    // search does not also move focus upward.
                    Key.DirectionUp -> { onUp(); true }
                    else -> false
                }
            } else Modifier
        )

    // The inner padding follows the row modifier, so the content sits inside the border and the
    // focus background.
    Row(
        modifier = rowMod.padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ── Event number ──
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(iconBg),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "${event.number}",
                color = iconFg,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // ── Title + time ──
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = event.title,
                color = titleText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(3.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Local time, shown with a clock emoji.
                Text(
                    text = "🕐 ${event.localTime}",
                    color = if (isActive) Color(0xFF5A9BFF) else Color(0xFF4A5568),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
                // The formatted strings are compared: when they are equal, only the local time
                // appears; otherwise the ET time follows it in brackets.
                if (event.localTime != event.estTime) {
                    Text(
                        text = "(${event.estTime} ET)",
                        color = Color(0xFF3A4A58),
                        fontSize = 11.sp
                    )
                }
            }
        }

        // ── LIVE badge ──
        if (isActive) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xFF1A3A5C))
                    .padding(horizontal = 7.dp, vertical = 3.dp)
            ) {
                Text(
                    text = "LIVE",
                    color = Color(0xFF5A9BFF),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )
            }
        }
    }
}

/**
 * Reads a state holding any numeric type as an Int. Long and Double values go through toInt, which
 * drops a fractional part, so 2.9 becomes 2. A value that is not a Number, null included, makes
 * the cast throw.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun readIntState(state: State<*>): Int = (state.value as Number).toInt()

// Category column of the television screen: lays out the content for the selected category,
// i.e. the language rail, the premium, favourite and custom group lists and empty placeholders.
@Composable
fun RowScope.TelevisionCategoryColumn(
    isUiReady: Boolean,
    uiState: TelevisionUiState,
    languageOptions: List<TelevisionLanguage>,
    premiumGroupIds: List<String>,
    selectedPremiumGroupId: String?,
    markedPremiumGroupIds: Set<String>,
    favouriteGroupIds: List<String>,
    selectedFavouriteGroupId: String?,
    customGroupIds: List<String>,
    selectedCustomGroupId: String?,
    premiumGroupCounts: Map<String, Int>,
    favouriteGroupCounts: Map<String, Int>,
    customGroupCounts: Map<String, Int>,
    channelFocusRequesters: List<FocusRequester>,
    searchText: String,
    appliedSearchText: String,
    searchFocusRequester: FocusRequester,
    groupsFocusRequester: FocusRequester,
    liveFocusRequester: FocusRequester,
    categoryPickerFocusRequester: FocusRequester,
    channelsFocusRequester: FocusRequester,
    onSearchTextChange: (String) -> Unit,
    onSearchSubmit: (String) -> Unit,
    onLanguageClick: (TelevisionLanguage) -> Unit,
    onGroupLongClick: (String) -> Unit,
    onGroupClick: (String) -> Unit,
    onChannelFocused: (String) -> Unit,
    onChannelContextRequested: (String) -> Unit,
    onLanguageFocused: (TelevisionLanguage) -> Unit,
    onLanguageSelected: (TelevisionLanguage) -> Unit,
    onPremiumGroupFocused: (String) -> Unit,
    onPremiumGroupSelected: (String) -> Unit,
    onPremiumGroupPointerSelected: (String) -> Unit,
    onPremiumGroupLongClick: (String) -> Unit,
    onFavouriteGroupFocused: (String) -> Unit,
    onCustomGroupFocused: (String) -> Unit,
    onSearchCleared: () -> Unit,
    onRefreshPremium: () -> Unit,
    onRefreshFavourites: () -> Unit,
    onRefreshCustom: () -> Unit,
    onLanguageRailEmpty: (String) -> Unit,
    onOpenFavouritesRequested: () -> Unit,
    onCategoryPickerOpened: () -> Unit,
    onSearchExitRequested: () -> Unit,
    onPremiumSearchExitRequested: () -> Unit,
    onReturnRequested: () -> Unit,
    onRailEntryFocused: () -> Unit,
    onLanguageReturnRequested: () -> Unit,
    onFavouriteReturnRequested: () -> Unit,
    languageFocusRequesterFor: (TelevisionLanguage) -> FocusRequester,
    groupFocusRequesterFor: (String) -> FocusRequester,
) {
    // Nothing is laid out until the caller marks the UI ready; TelevisionScreenContent always
    // passes true.
    if (!isUiReady) return

    // Takes a 0.95 weight share of the parent row, and the rail panel below fills whatever height
    // the search row leaves.
    Column(
        modifier = Modifier
            .weight(0.95f)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The search field and the refresh button appear only for the Premium category; the other
        // categories start directly with the rail panel.
        if (uiState.selectedCategory == TelevisionCategory.Premium) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This row is built only inside the Premium branch, so Down from the search field
                // moves focus to the groups requester and the exit uses
                // onPremiumSearchExitRequested.
                val onSearchDown: () -> Unit = if (uiState.selectedCategory == TelevisionCategory.Premium) {
                    { groupsFocusRequester.requestFocus() }
                } else {
                    { channelsFocusRequester.requestFocus() }
                }
                // Right from the search field focuses the first channel requester. The caller
                // passes an empty list when no channels are shown, so then nothing takes focus.
                val onSearchRight: () -> Unit = {
                    if (uiState.selectedCategory != TelevisionCategory.CurrentlyWatching) {
                        channelFocusRequesters.firstOrNull()?.requestFocus()
                    }
                }
                val onSearchExit = if (uiState.selectedCategory == TelevisionCategory.Premium) {
                    onPremiumSearchExitRequested
                } else {
                    onSearchExitRequested
                }
                TelevisionChannelSearchField(
                    searchText,
                    appliedSearchText,
                    searchFocusRequester,
                    onSearchTextChange,
                    onCategoryPickerOpened,
                    onSearchDown,
                    onSearchRight,
                    onSearchExit,
                    {},
                    "Search Categories",
                    0,
                    Modifier.weight(1f),
                )

                if (uiState.selectedCategory == TelevisionCategory.Premium) {
                    // The refresh button gets the requester of the first premium group, or null
                    // when the category has no groups yet.
                    val premiumRefreshFocusGroupId = premiumGroupIds.firstOrNull()
                    val premiumRefreshFocusRequester = premiumRefreshFocusGroupId?.let {
                        groupFocusRequesterFor(it)
                    }
                    TelevisionPremiumRefreshButton(
                        groupsFocusRequester,
                        searchFocusRequester,
                        channelsFocusRequester,
                        premiumRefreshFocusRequester,
                        onRefreshPremium,
                        {
                            if (uiState.selectedCategory != TelevisionCategory.CurrentlyWatching) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onReturnRequested,
                        {},
                    )
                }
            }
        }

        // The panel is clipped and bordered with the same 24 dp shape, and its weight of 1 lets it
        // take the column height left after the optional search row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF0B0D10))
                .border(
                    width = 1.dp,
                    color = Color.White.copy(alpha = 0.08f),
                    shape = RoundedCornerShape(24.dp),
                )
                .padding(14.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Favourites and Custom list the viewer's own groups in the same rail.
            @Composable
            fun UserGroupsRail(groups: List<String>, selected: String?, requesters: List<FocusRequester>, counts: Map<String, Int>, onFocused: (String) -> Unit, onRefresh: () -> Unit) =
                TelevisionPremiumGroupsRail(
                    groups = groups,
                    selectedGroup = selected.orEmpty(),
                    requesters = requesters,
                    refreshRequester = groupsFocusRequester,
                    primaryTabsRequester = null,
                    channelSearchRequester = channelsFocusRequester,
                    counts = counts,
                    onGroupFocused = onFocused,
                    onRefresh = onRefresh,
                    onRightToChannels = {
                        if (uiState.selectedCategory != TelevisionCategory.CurrentlyWatching) {
                            // The same first-requester rule as the search field: with no channels
                            // shown, Right from a group leaves focus where it is.
                            channelFocusRequesters.firstOrNull()?.requestFocus()
                        }
                    },
                    onLeftEdgeToMenu = onCategoryPickerOpened,
                    onDownToChannels = onRailEntryFocused,
                    onUpToPrimary = onReturnRequested,
                    onGroupMenu = onGroupLongClick,
                    onSelectGroup = onGroupClick,
                    onGroupsFocusChanged = {},
                    onRefreshFocusChanged = {},
                    showRefresh = false,
                    showFavorites = true,
                    modifier = Modifier.fillMaxSize(),
                )
            // Each category renders at most one rail. CurrentlyWatching and PayPerView fill the
            // panel with an empty box, so the column keeps its width without showing a rail.
            when (uiState.selectedCategory) {
                TelevisionCategory.CurrentlyWatching -> {
                    Box(modifier = Modifier.fillMaxSize())
                }

                TelevisionCategory.Language -> {
                    val selectedLanguage = uiState.selectedLanguage
                    // Requesters come from the caller's per-language map, so the channel list can
                    // send focus back to a specific language.
                    val languageFocusRequesters = languageOptions.map { languageFocusRequesterFor(it) }
                    // Number of channels known for every language, including languages without channels.
                    val languageChannelCounts = TelevisionLanguage.entries.associateWith { language ->
                        uiState.languageChannels[language].orEmpty().size
                    }
                    TelevisionLanguageRail(
                        languageOptions,
                        selectedLanguage,
                        languageFocusRequesters,
                        languageChannelCounts,
                        onLanguageFocused,
                        onLanguageSelected,
                        {
                            if (uiState.selectedCategory != TelevisionCategory.CurrentlyWatching) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onCategoryPickerOpened,
                        onRailEntryFocused,
                        onReturnRequested,
                        {},
                    )
                }

                TelevisionCategory.Favourites -> {
                    // groupFocusRequesterFor hands back one requester per group name, which lets
                    // the channel list return focus to the selected favourite group.
                    val favouriteFocusRequesters = favouriteGroupIds.map { groupFocusRequesterFor(it) }
                    UserGroupsRail(favouriteGroupIds, selectedFavouriteGroupId, favouriteFocusRequesters, favouriteGroupCounts, onFavouriteGroupFocused, onRefreshFavourites)
                }

                // Premium also marks the ids in markedPremiumGroupIds and has separate selected and
                // pointer-selected callbacks.
                TelevisionCategory.Premium -> {
                    // Premium calls TelevisionPremiumGroupsRail directly instead of
                    // UserGroupsRail, because it needs the search field as primaryTabsRequester
                    // and routes Right through the search-result check below.
                    val premiumFocusRequesters = premiumGroupIds.map { groupFocusRequesterFor(it) }
                    TelevisionPremiumGroupsRail(
                        groups = premiumGroupIds,
                        selectedGroup = selectedPremiumGroupId.orEmpty(),
                        requesters = premiumFocusRequesters,
                        refreshRequester = groupsFocusRequester,
                        primaryTabsRequester = searchFocusRequester,
                        channelSearchRequester = channelsFocusRequester,
                        counts = premiumGroupCounts,
                        favoriteGroups = markedPremiumGroupIds,
                        onSelectGroup = onPremiumGroupSelected,
                        onToggleFavorite = onPremiumGroupPointerSelected,
                        onGroupFocused = onPremiumGroupFocused,
                        onGroupMenu = onPremiumGroupLongClick,
                        onRefresh = onRefreshPremium,
                        onUpToPrimary = onReturnRequested,
                        onLeftEdgeToMenu = onCategoryPickerOpened,
                        onRightToChannels = {
                            // With an applied search that found nothing, go back to the search field.
                            if (appliedSearchText.isNotEmpty() && channelFocusRequesters.isEmpty()) {
                                searchFocusRequester.requestFocus()
                            } else if (uiState.selectedCategory == TelevisionCategory.Premium) {
                                channelFocusRequesters.firstOrNull()?.requestFocus()
                            }
                        },
                        onDownToChannels = onRailEntryFocused,
                        onGroupsFocusChanged = {},
                        onRefreshFocusChanged = {},
                        showRefresh = false,
                        showFavorites = true,
                    )
                }

                TelevisionCategory.Custom -> {
                    // Custom shares the user-group rail with Favourites; only the ids, counts and
                    // callbacks differ.
                    val customFocusRequesters = customGroupIds.map { groupFocusRequesterFor(it) }
                    UserGroupsRail(customGroupIds, selectedCustomGroupId, customFocusRequesters, customGroupCounts, onCustomGroupFocused, onRefreshCustom)
                }

                TelevisionCategory.PayPerView -> {
                    Box(modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// TELEVISION SCREEN
// ═════════════════════════════════════════════════════════════════════════════
// Wires the view model's actions into remembered callbacks and hands them to the screen content.
@Composable
fun TelevisionScreen(
    viewModel: TelevisionViewModel,
    onPlayChannel: (TelevisionChannel) -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    channelGridFocusRequesterIndex: Int,
    preserveChannelFocusOnReturn: Boolean,
    channelItemCount: Int,
    onChannelFocused: ((Int) -> Unit)?,
    onOpenFavouritePlayer: ((TelevisionChannel) -> Unit)?
) {
    // Collecting the view model's StateFlow makes every new ui state recompose this screen and its
    // content.
    val ui by viewModel.uiState.collectAsState()

    // Keyed on Unit, this runs once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadTvFavouriteCategories()
    }

    // Every callback is remembered per view model instance. Recompositions therefore pass the same
    // function objects down, and a different view model produces new ones bound to it.
    val onSelectCountFilter        = remember(viewModel) { viewModel::selectCategory }
    val onSelectLanguageFilter     = remember(viewModel) { viewModel::selectLanguage }
    val onUpdateCustomCode         = remember(viewModel) { viewModel::updateCustomCode }
    val onLoadPremiumPlaylist      = remember<() -> Unit>(viewModel) { { viewModel.loadPremium() } }
    val onRefreshCurrentlyWatching = remember(viewModel) { viewModel::refreshCurrentlyWatchingData }
    val onRefreshFavourite         = remember(viewModel) { viewModel::refreshFavouriteData }
    val onSelectFavouriteGroup     = remember(viewModel) { viewModel::selectFavouriteGroup }
    val onRefreshPremium           = remember<() -> Unit>(viewModel) { { viewModel.refreshPremiumData() } }
    val onLoadCustomPlaylist       = remember<() -> Unit>(viewModel) { { viewModel.loadCustom() } }
    val onRefreshCustom            = remember(viewModel) { viewModel::refreshCustomData }
    val onToggleFavourite          = remember(viewModel) { viewModel::toggleFavourite }
    val onClearFavouriteMessage    = remember(viewModel) { viewModel::clearFavouriteMessage }
    val onLoadTvFavouriteCategories = remember(viewModel) { viewModel::loadTvFavouriteCategories }
    val onCreateTvFavouriteCategory = remember(viewModel) { viewModel::createTvFavouriteCategory }
    val onEditTvFavouriteCategory = remember(viewModel) { viewModel::editTvFavouriteCategory }
    val onDeleteTvFavouriteCategory = remember(viewModel) { viewModel::deleteTvFavouriteCategory }
    val onAddFavouriteToCategory  = remember(viewModel) { viewModel::addFavouriteToCategory }
    val onFindEpgForChannel       = remember(viewModel) { viewModel::findEpgForChannel }
    // Remembering it keyed on viewModel keeps one lambda instance across recompositions.
    val onLoadMoreEpgPrograms     = remember(viewModel) { { viewModel.ensureEpgLoaded() } }

    // onLoadMoreEpgPrograms goes in as deferredAction. The content runs it once on entry and again
    // whenever a channel guide is loaded.
    TelevisionScreenContent(
        ui = ui,
        onSelectCategory = onSelectCountFilter,
        onSelectLanguage = onSelectLanguageFilter,
        onUpdateCustomCode = onUpdateCustomCode,
        onLoadPremium = onLoadPremiumPlaylist,
        onRefreshCurrentlyWatching = onRefreshCurrentlyWatching,
        onRefreshFavourite = onRefreshFavourite,
        onSelectFavouriteGroup = onSelectFavouriteGroup,
        onRefreshPremium = onRefreshPremium,
        onLoadCustom = onLoadCustomPlaylist,
        onRefreshCustom = onRefreshCustom,
        onToggleFavourite = onToggleFavourite,
        onClearFavouriteMessage = onClearFavouriteMessage,
        onLoadTvFavouriteCategories = onLoadTvFavouriteCategories,
        onCreateTvFavouriteCategory = onCreateTvFavouriteCategory,
        onEditTvFavouriteCategory = onEditTvFavouriteCategory,
        onDeleteTvFavouriteCategory = onDeleteTvFavouriteCategory,
        onAddFavouriteToCategory = onAddFavouriteToCategory,
        onFindEpgForChannel = onFindEpgForChannel,
        deferredAction = onLoadMoreEpgPrograms,
        onPlayChannel = onPlayChannel,
        onLeftEdgeNavigateToSideMenu = onLeftEdgeToMenu,
        channelGridFocusRequesterIndex = channelGridFocusRequesterIndex,
        preserveChannelFocusOnReturn = preserveChannelFocusOnReturn,
        channelItemCount = channelItemCount,
        onChannelFocused = onChannelFocused,
        onOpenFavouritePlayer = onOpenFavouritePlayer
    )
}

// True when the resolved focus index points at an item of the given list.
fun isFocusIndexValid(
    memory: TelevisionFocusMemory,
    ui: TelevisionUiState,
    uiState: State<TelevisionUiState>,
    items: State<List<*>>
): Boolean {
    // savedChannelIndex receives a fresh empty map state on each call, so nothing written to that
    // map is kept between calls.
    val focus = savedChannelIndex(memory, ui, mutableStateOf(emptyMap()))
    val list = items.value
    // The index must fall inside the list: with 3 items, indexes 0 to 2 pass, while 3 or a
    // negative index such as -1 fail, and an empty list always fails.
    return !list.isEmpty() && focus >= 0 && focus < list.size
}

// Live TV content: category tabs, then the category column (languages or groups) beside the channel
// list and the preview pane, and the favourite dialogs. Selecting a channel plays it.
@Composable
fun TelevisionScreenContent(
    ui: TelevisionUiState,
    onSelectCategory: (TelevisionCategory) -> Unit,
    onSelectLanguage: (TelevisionLanguage) -> Unit,
    onUpdateCustomCode: (String) -> Unit,
    onLoadPremium: () -> Unit,
    onRefreshCurrentlyWatching: () -> Unit,
    onRefreshFavourite: () -> Unit,
    onSelectFavouriteGroup: (String) -> Unit,
    onRefreshPremium: () -> Unit,
    onLoadCustom: () -> Unit,
    onRefreshCustom: () -> Unit,
    onToggleFavourite: (TelevisionChannel, String?) -> Unit,
    onClearFavouriteMessage: () -> Unit,
    onLoadTvFavouriteCategories: () -> Unit,
    onCreateTvFavouriteCategory: (String, (FavouriteActionResult) -> Unit) -> Unit,
    onEditTvFavouriteCategory: (String, String, (FavouriteActionResult) -> Unit) -> Unit,
    onDeleteTvFavouriteCategory: (String, (FavouriteActionResult) -> Unit) -> Unit,
    onAddFavouriteToCategory: (TelevisionChannel, String?, String) -> Unit,
    onFindEpgForChannel: (TelevisionChannel) -> TelevisionEpgLookupResult,
    deferredAction: () -> Unit,
    onPlayChannel: (TelevisionChannel) -> Unit,
    onLeftEdgeNavigateToSideMenu: () -> Unit,
    channelGridFocusRequesterIndex: Int,
    preserveChannelFocusOnReturn: Boolean,
    channelItemCount: Int,
    onChannelFocused: ((Int) -> Unit)?,
    onOpenFavouritePlayer: ((TelevisionChannel) -> Unit)?
) {
    // The context is also used to show the favourite toasts further down.
    val context = LocalContext.current
    // Resolved once per context. When no activity is found it is null, and the preview player
    // effects are skipped entirely.
    val activity = remember(context) { findActivity(context) }
    // One requester per category, in enum order, so tabRequesters[category.ordinal] is that
    // category's tab; the exit and return callbacks rely on this indexing.
    val tabRequesters = remember { TelevisionCategory.entries.map { FocusRequester() } }
    val searchRequester = remember { FocusRequester() }
    val groupsRequester = remember { FocusRequester() }
    val liveRequester = remember { FocusRequester() }
    val pickerRequester = remember { FocusRequester() }
    val channelsRequester = remember { FocusRequester() }
    val sideActionRequester = remember { FocusRequester() }
    val qualityRequester = remember { FocusRequester() }
    val epgHubRequester = remember { FocusRequester() }
    // Every language is a key, so the later getValue lookups by language cannot fail.
    val languageRequesters = remember { TelevisionLanguage.entries.associateWith { FocusRequester() } }
    // Group requesters are created on demand by name through findOrCreateFocusRequester, so rails
    // and the channel pane share one requester per group.
    val groupRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    val channelRowRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    // Maps a channel key to the source key the viewer picked. It is written when a source is
    // chosen in the pane and read when resolving the focused channel's source.
    val selectedChannelSourceByKey = remember { mutableStateMapOf<String, String>() }
    val focusMemory = remember { TelevisionFocusMemory() }
    val channelListState = rememberLazyListState()
    // searchText is what is typed and appliedSearch is what filters the list. The column's text
    // change sets both at once, while the pane's query change updates only searchText until a
    // submit.
    var searchText by remember { mutableStateOf("") }
    var appliedSearch by remember { mutableStateOf("") }
    // Null means no group filter; a group click in the rail sets it and a category or language
    // change clears it.
    var selectedGroup by remember { mutableStateOf<String?>(null) }
    // Set when the pane asks for a channel's EPG; it decides which channel the preview plays.
    var focusedChannel by remember { mutableStateOf<TelevisionChannel?>(null) }
    // While non-null, the guide dialog for this channel is shown at the end of the content.
    var guideChannel by remember { mutableStateOf<TelevisionChannel?>(null) }

    // The selected category's channels; a group chosen in the column narrows them, and the applied
    // search keeps the titles that contain it.
    val categoryChannels = when (ui.selectedCategory) {
        TelevisionCategory.Language -> ui.languageChannels[ui.selectedLanguage].orEmpty()
        TelevisionCategory.CurrentlyWatching -> ui.currentlyWatchingChannels
        TelevisionCategory.Favourites -> ui.favouriteChannels
        TelevisionCategory.Premium -> ui.premiumChannels
        TelevisionCategory.Custom -> ui.customChannels
        // PPV has no channel list of its own, so the groups, counts and filtered channels below
        // are all empty for it.
        TelevisionCategory.PayPerView -> emptyList()
    }
    // Non-blank group names in order of first appearance, each listed once; for groups A, B, A the
    // rail shows A then B.
    val groupIds = remember(categoryChannels) { categoryChannels.mapNotNull { it.group?.takeIf(String::isNotBlank) }.distinct() }
    // Counts use the group name with null mapped to an empty string, so channels without a group
    // are counted under the empty key, which never appears among the rail's ids.
    val groupCounts = remember(categoryChannels) { categoryChannels.groupingBy { it.group.orEmpty() }.eachCount() }
    // Recomputed only when the category's list, the group, the applied search or the category
    // changes. Favourites ignore the group filter here. The search is a case-insensitive substring
    // match, so "news" keeps "BBC News", and a blank search keeps every channel.
    val channels = remember(categoryChannels, selectedGroup, appliedSearch, ui.selectedCategory) {
        categoryChannels
            .filter { ui.selectedCategory == TelevisionCategory.Favourites || selectedGroup == null || it.group == selectedGroup }
            .filter { appliedSearch.isBlank() || it.title.contains(appliedSearch, ignoreCase = true) }
    }
    // A channel without a tvgId is never treated as a favourite. Otherwise it matches an entry
    // equal to its tvgId or one starting with the tvgId plus a colon, so tvgId "abc" matches "abc"
    // and "abc:x" but not "abcd".
    val favouriteChannelKeys = remember(channels, ui.favouriteTvgIds) {
        channels.filter { channel ->
            val tvgId = channel.tvgId ?: return@filter false
            tvgId in ui.favouriteTvgIds || ui.favouriteTvgIds.any { it.startsWith("$tvgId:") }
        }.map { it.channelKey }.toSet()
    }
    // A focused channel with no sources counts as no focus, so the preview tears playback down
    // instead of preparing it.
    val focused = focusedChannel?.takeIf { it.sources.isNotEmpty() }
    // The source comes from resolveChannelSource, which receives the viewer's per-channel choices
    // and the focus memory.
    val focusedSource = focused?.let { resolveChannelSource(selectedChannelSourceByKey, focusMemory, ui, it, null) }
    // Looked up again only when the focused channel or the EPG data changes; with no focus, an
    // empty lookup result stands in.
    val focusedEpg = remember(focused, ui.epg) { focused?.let(onFindEpgForChannel) ?: TelevisionEpgLookupResult(null, null) }

    // The preview pane plays the focused channel's source.
    val previewPlayer = rememberTelevisionPreviewPlayer(context)
    // The retry counter and the play-when-ready flag are kept as plain states because
    // prepareTelevisionPlayback writes and reads them through their MutableState references.
    val previewRetries = remember { mutableStateOf(0) }
    val previewPlayWhenReady = remember { mutableStateOf(true) }
    // Drives both the buffering flag and the ready flag handed to the channels pane, which are
    // always opposite.
    var previewPreparing by remember { mutableStateOf(false) }
    var previewError by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // The player is released when the content leaves composition or when a different player
    // instance replaces this one.
    DisposableEffect(previewPlayer) { onDispose { previewPlayer.release() } }
    // Keyed on the channel and source keys, so focusing another channel or picking another source
    // restarts the effect and prepares again; unrelated recompositions do not.
    LaunchedEffect(focused?.channelKey, focusedSource?.sourceKey) {
        // A new channel or source clears the previous error before preparing, so an old failure
        // message does not stay on the new preview.
        previewError = null
        // Only the preparing callback is wired; the stalled, cleared and stopped callbacks are
        // empty here.
        prepareTelevisionPlayback(
            scope, focused, focusedSource, { previewPreparing = it }, {}, {}, previewPlayer, {},
            previewRetries, previewPlayWhenReady
        )
    }
    // The preview effects receive the activity. They report readiness, failure and startup
    // timeout, and each of these ends the preparing state.
    if (activity != null) {
        TelevisionPreviewPlayerEffects(
            activity, previewPlayer, focused, focusedSource,
            onHandoffRequested = {},
            onPreviewReady = { previewPreparing = false },
            onPreviewFailed = { source -> if (source != null) { previewError = "This channel could not be played."; previewPreparing = false } },
            onPreviewStartupTimeout = { previewError = "This channel is taking too long to start."; previewPreparing = false },
        )
    }

    // Runs deferredAction once on entry; from TelevisionScreen this makes sure the EPG is loaded.
    LaunchedEffect(Unit) { deferredAction() }
    // Each new favourite message is shown as a short toast and then cleared through the view
    // model; when the message is null the effect does nothing.
    LaunchedEffect(ui.favouriteMessage) {
        ui.favouriteMessage?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            onClearFavouriteMessage()
        }
    }
    // A new category or language starts unfiltered.
    LaunchedEffect(ui.selectedCategory, ui.selectedLanguage) {
        // Because the effect also runs on first composition, the screen always starts with no
        // group and no search, and each category or language switch resets them again.
        selectedGroup = null
        searchText = ""
        appliedSearch = ""
    }

    // Favourite dialog state.
    var favouriteChannel by remember { mutableStateOf<TelevisionChannel?>(null) }
    // Preset from the group selected when the dialogs open.
    var favouriteCategory by remember { mutableStateOf<String?>(null) }
    // Only these remembered values decide which favourite dialog is open;
    // TelevisionFavouriteDialogs reports every change back through its callbacks.
    var showCategoryPicker by remember { mutableStateOf(false) }
    var showCreateCategory by remember { mutableStateOf(false) }
    var editingCategoryName by remember { mutableStateOf<String?>(null) }
    var deleteCategoryName by remember { mutableStateOf<String?>(null) }
    var categoryPickerError by remember { mutableStateOf<String?>(null) }
    var categoryNameInput by remember { mutableStateOf("") }
    var categoryNameError by remember { mutableStateOf<String?>(null) }
    // Opening the dialogs for a channel presets the selected group as its category and shows the
    // category picker only when the channel is not already a favourite; the category list is
    // always reloaded.
    val openFavouriteDialogs: (TelevisionChannel) -> Unit = { channel ->
        favouriteChannel = channel
        favouriteCategory = selectedGroup
        showCategoryPicker = channel.channelKey !in favouriteChannelKeys
        onLoadTvFavouriteCategories()
    }

    // Tabs come first; below them comes either the sync progress, the PPV list or the rail beside
    // the channels pane.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The tabs get a lambda that moves focus to the channel list only when the filtered list
        // has channels.
        TelevisionPrimaryTabs(
            ui.selectedCategory, tabRequesters, onSelectCategory, onLeftEdgeNavigateToSideMenu, null,
            { if (channels.isNotEmpty()) channelsRequester.requestFocus() }, {}
        )
        // Read into a local so the null check in the condition below can smart-cast it for the
        // progress view.
        val syncProgress = ui.syncProgress
        when {
            // The progress view replaces the body only while a sync is running and the selected
            // category has no channels yet; PayPerView never shows it.
            syncProgress != null && categoryChannels.isEmpty() && ui.selectedCategory != TelevisionCategory.PayPerView ->
                TelevisionSetupProgressView(ui.syncMessage.orEmpty(), ui.syncEtaSeconds, syncProgress)
            ui.selectedCategory == TelevisionCategory.PayPerView -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The PPV view model is requested through Koin inside this branch, so it is looked
                // up only while PayPerView is selected.
                val ppvState by org.koin.compose.viewmodel.koinViewModel<com.renlevel.viewModels.PpvViewModel>().uiState.collectAsState()
                PpvInfoBanner()
                // Rows get no onUp handler, so they add no key handling and Up uses the default
                // focus search.
                ppvState.events.forEach { PpvInlineEventRow(it, Modifier, null) }
            }
            else -> Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Holds the channels requester only when the filtered list has channels, and is
                // empty otherwise. The rails' Right and entry moves then do nothing, and the
                // Premium rail returns to search when an applied search found nothing.
                val toChannels = listOfNotNull(channelsRequester.takeIf { channels.isNotEmpty() })
                // Premium and Custom share the groups and counts taken from the current category's
                // channels, while Favourites use the view model's favourite category names and
                // their channel counts. A typed search updates both the text and the applied
                // filter at once. A group click selects the group and, for Favourites, also tells
                // the view model. Left from the rail opens the side menu, and every exit or return
                // request focuses the current category's tab through its ordinal.
                TelevisionCategoryColumn(
                    isUiReady = true,
                    uiState = ui,
                    languageOptions = TelevisionLanguage.entries,
                    premiumGroupIds = groupIds,
                    selectedPremiumGroupId = selectedGroup,
                    markedPremiumGroupIds = emptySet(),
                    favouriteGroupIds = ui.tvFavouriteCategories.map { it.name },
                    selectedFavouriteGroupId = selectedGroup,
                    customGroupIds = groupIds,
                    selectedCustomGroupId = selectedGroup,
                    premiumGroupCounts = groupCounts,
                    favouriteGroupCounts = ui.tvFavouriteCategories.associate { it.name to it.channelCount },
                    customGroupCounts = groupCounts,
                    channelFocusRequesters = toChannels,
                    searchText = searchText,
                    appliedSearchText = appliedSearch,
                    searchFocusRequester = searchRequester,
                    groupsFocusRequester = groupsRequester,
                    liveFocusRequester = liveRequester,
                    categoryPickerFocusRequester = pickerRequester,
                    channelsFocusRequester = channelsRequester,
                    onSearchTextChange = { searchText = it; appliedSearch = it },
                    onSearchSubmit = { appliedSearch = it },
                    onLanguageClick = onSelectLanguage,
                    onGroupLongClick = {},
                    onGroupClick = { group ->
                        selectedGroup = group
                        if (ui.selectedCategory == TelevisionCategory.Favourites) onSelectFavouriteGroup(group)
                    },
                    onChannelFocused = {},
                    onChannelContextRequested = {},
                    onLanguageFocused = {},
                    onLanguageSelected = onSelectLanguage,
                    onPremiumGroupFocused = {},
                    onPremiumGroupSelected = { selectedGroup = it },
                    onPremiumGroupPointerSelected = { selectedGroup = it },
                    onPremiumGroupLongClick = {},
                    onFavouriteGroupFocused = {},
                    onCustomGroupFocused = {},
                    onSearchCleared = { searchText = ""; appliedSearch = "" },
                    onRefreshPremium = onRefreshPremium,
                    onRefreshFavourites = onRefreshFavourite,
                    onRefreshCustom = onRefreshCustom,
                    onLanguageRailEmpty = {},
                    onOpenFavouritesRequested = { onSelectCategory(TelevisionCategory.Favourites) },
                    onCategoryPickerOpened = onLeftEdgeNavigateToSideMenu,
                    onSearchExitRequested = { tabRequesters[ui.selectedCategory.ordinal].requestFocus() },
                    onPremiumSearchExitRequested = { tabRequesters[ui.selectedCategory.ordinal].requestFocus() },
                    onReturnRequested = { tabRequesters[ui.selectedCategory.ordinal].requestFocus() },
                    onRailEntryFocused = { toChannels.firstOrNull()?.requestFocus() },
                    onLanguageReturnRequested = { tabRequesters[ui.selectedCategory.ordinal].requestFocus() },
                    onFavouriteReturnRequested = { tabRequesters[ui.selectedCategory.ordinal].requestFocus() },
                    languageFocusRequesterFor = { languageRequesters.getValue(it) },
                    groupFocusRequesterFor = { groupRequesters.findOrCreateFocusRequester(it) },
                )
                // The channel list shows the filtered channels, and the preview plays the focused
                // channel and its source in the remembered preview player; the pane's ready and
                // buffering flags come from the preparing state. Requesting a channel's EPG
                // focuses that channel, which restarts the preview effect, and reports its index,
                // or -1 if it is not in the filtered list. Choosing a source stores it for that
                // channel and then plays the channel. Toggling a favourite opens the favourite
                // dialogs instead of toggling directly.
                TelevisionChannelsPane(
                    uiState = ui,
                    isTablet = true,
                    orderedChannels = channels,
                    tamilChannels = ui.languageChannels[TelevisionLanguage.Tamil].orEmpty(),
                    teluguChannels = ui.languageChannels[TelevisionLanguage.Telugu].orEmpty(),
                    malayalamChannels = ui.languageChannels[TelevisionLanguage.Malayalam].orEmpty(),
                    hindiChannels = ui.languageChannels[TelevisionLanguage.Hindi].orEmpty(),
                    premiumCategoryKey = selectedGroup.orEmpty(),
                    searchableChannelsKey = ui.selectedCategory.name,
                    primaryLabel = selectedGroup ?: ui.selectedCategory.label,
                    selectedChannelSourceByKey = selectedChannelSourceByKey,
                    epgRowsByChannelKey = focused?.let { mapOf(it.channelKey to focusedEpg) } ?: emptyMap(),
                    searchQuery = searchText,
                    appliedSearchQuery = appliedSearch,
                    searchFocusRequester = searchRequester,
                    firstFocusRequester = tabRequesters[ui.selectedCategory.ordinal],
                    sideActionFocusRequester = sideActionRequester,
                    channelsFocusRequester = channelsRequester,
                    qualityActionFocusRequester = qualityRequester,
                    epgHubFocusRequester = epgHubRequester,
                    categoryFocusRequesters = tabRequesters,
                    channelListState = channelListState,
                    lazyListStatesByCategoryKey = emptyMap(),
                    channelRowFocusRequesters = channelRowRequesters,
                    focusedChannel = focused,
                    focusedSource = focusedSource,
                    focusedEpg = focusedEpg,
                    previewChannel = focused,
                    previewSource = focusedSource,
                    previewEpg = focusedEpg,
                    exoPlayer = previewPlayer,
                    surfaceResizeMode = TelevisionPlayerAspectMode.Fit,
                    isPlayerFullscreen = false,
                    isPlayerReady = !previewPreparing,
                    isBuffering = previewPreparing,
                    playerErrorMessage = previewError,
                    primaryChannelSubtitle = ui.selectedCategory.label,
                    onChannelSelected = onPlayChannel,
                    favouriteChannelKeys = favouriteChannelKeys,
                    onSearchQueryChange = { searchText = it },
                    onSearchSubmitted = { appliedSearch = it },
                    onPremiumRefreshClick = { onRefreshPremium() },
                    onPreviewActionClick = {},
                    onPreviewSecondaryActionClick = {},
                    onEpgChannelRequested = { channel ->
                        focusedChannel = channel
                        onChannelFocused?.invoke(channels.indexOf(channel))
                    },
                    onResetPlayer = {},
                    onChannelFavouriteToggled = { channel, _ -> openFavouriteDialogs(channel) },
                    onCategorySelected = onSelectCategory,
                    onLanguageSelected = onSelectLanguage,
                    onSettingsClick = {
                        // Left from a channel goes to the rail beside the list: the selected language, or the selected (else first) group.
                        val railGroups = if (ui.selectedCategory == TelevisionCategory.Favourites) ui.tvFavouriteCategories.map { it.name } else groupIds
                        when (ui.selectedCategory) {
                            // The language rail's requester for the selected language, which
                            // always exists.
                            TelevisionCategory.Language -> languageRequesters.getValue(ui.selectedLanguage)
                            // The selected group, or else the first group of the shown rail. With
                            // no groups the result is null and focus stays on the channel; Premium
                            // falls through to the groups requester.
                            TelevisionCategory.Favourites, TelevisionCategory.Custom -> (selectedGroup ?: railGroups.firstOrNull())?.let { groupRequesters.findOrCreateFocusRequester(it) }
                            else -> groupsRequester
                        }?.requestFocus()
                    },
                    onCurrentlyWatchingClick = onRefreshCurrentlyWatching,
                    onFavouritesClick = onRefreshFavourite,
                    onPremiumClick = onRefreshPremium,
                    onCustomClick = onRefreshCustom,
                    onPayPerViewClick = {},
                    onRefreshClick = onRefreshCurrentlyWatching,
                    onCycleChannelSourceRequested = {},
                    onChannelSourceSelected = { channel, sourceKey, _ ->
                        selectedChannelSourceByKey[channel.channelKey] = sourceKey
                        onPlayChannel(channel)
                    },
                    onProgramRequested = { _, _ -> },
                    onGuidePageSelected = {},
                    onOpenChannelGuide = { guideChannel = it },
                    onChannelGuideOpened = {},
                    onChannelGuideRequested = {},
                    onLoadChannelGuide = { channel -> deferredAction(); guideChannel = channel },
                    onRetryClick = onLoadPremium,
                    onPasswordCancelled = {},
                    onPasswordDismissed = {},
                    onInfoDismissed = {},
                    onPasswordSubmitted = onUpdateCustomCode,
                    onPasswordChanged = {},
                )
            }
        }
    }

    // While a guide channel is set, its schedule is looked up on every composition, and an empty
    // schedule is shown when the channel has no EPG entry.
    guideChannel?.let { channel ->
        TelevisionGuideDialog(
            channelTitle = channel.title,
            schedule = onFindEpgForChannel(channel).epg?.schedule.orEmpty(),
            onDismiss = { guideChannel = null },
        )
    }

    // The dialogs receive every piece of their state and write each change back into the
    // remembered values above. The create, rename and delete results become null on success and
    // the result's message on failure, which is what the dialog callbacks expect. Removing calls
    // the toggle with a null category, and adding passes null as its second argument.
    TelevisionFavouriteDialogs(
        state = ui,
        channel = favouriteChannel,
        favouriteCategory = favouriteCategory,
        showCategoryPicker = showCategoryPicker,
        showCreateCategory = showCreateCategory,
        editingCategoryName = editingCategoryName,
        deleteCategoryName = deleteCategoryName,
        categoryPickerError = categoryPickerError,
        categoryNameInput = categoryNameInput,
        categoryNameError = categoryNameError,
        onChannelChange = { favouriteChannel = it },
        onFavouriteCategoryChange = { favouriteCategory = it },
        onShowCategoryPickerChange = { showCategoryPicker = it },
        onShowCreateCategoryChange = { showCreateCategory = it },
        onEditingCategoryChange = { editingCategoryName = it },
        onDeleteCategoryChange = { deleteCategoryName = it },
        onCategoryPickerErrorChange = { categoryPickerError = it },
        onCategoryNameInputChange = { categoryNameInput = it },
        onCategoryNameErrorChange = { categoryNameError = it },
        onRemoveFavourite = { channel, _ -> onToggleFavourite(channel, null) },
        onCategoriesChanged = onLoadTvFavouriteCategories,
        onCreateCategory = { name, onResult -> onCreateTvFavouriteCategory(name) { onResult(it.message.takeUnless { _ -> it.success }) } },
        onRenameCategory = { old, new, onResult -> onEditTvFavouriteCategory(old, new) { onResult(it.message.takeUnless { _ -> it.success }) } },
        onDeleteCategory = { name, onResult -> onDeleteTvFavouriteCategory(name) { onResult(it.message.takeUnless { _ -> it.success }) } },
        onAddFavourite = { channel, category, _ -> onAddFavouriteToCategory(channel, null, category) },
    )
}
