/*
 * Builds the live-TV screen's channel list, preview pane, PIN and favourite-category dialogs and
 * setup progress card, along with the plain functions that select channels and remember focus. A
 * selection runs from selectChannelOrDefault to selectChannelSource, and then to
 * resolveChannelSource to pick a source. It then writes caller-owned selected, pending and
 * fixed-landscape MutableState holders, and optionally the per-category TelevisionFocusMemory
 * through saveChannelFocus. savedChannelIndex and requestFocusForCategory read that memory back to
 * restore position and focus. TelevisionPreviewPlayerEffects watches the player built by
 * rememberTelevisionPreviewPlayer and reports ready, failed, timed-out or handoff outcomes, using
 * a generation counter to drop results from an earlier channel or source. Most composables hold
 * only local focus or dialog flags, while shared state lives in holders passed in by the caller.
 */
@file:JvmName("TelevisionScreenKt")
@file:JvmMultifileClass

package com.renlevel.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.renlevel.R
import com.renlevel.data.prefs.BufferProfile
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.ManualRetryView
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.screens.player.AudioOffsetProcessor
import com.renlevel.ui.screens.player.OptimizedPlayerFactory
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.TelevisionUiState
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Shape

/**
 * Focusable refresh chip driven by D-pad keys: Down jumps to guideButtonFocusRequester, Left calls
 * onBackToCategories, and the confirm keys call onRefresh. It has no click handler, so only key
 * input reaches onRefresh. isRefreshing changes only the label text, and confirm keys still call
 * onRefresh while it is true.
 */
@Composable
fun PpvInlineRefreshButton(
    isRefreshing: Boolean,
    focusRequester: FocusRequester,
    guideButtonFocusRequester: FocusRequester,
    onBackToCategories: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Set by onFocusChanged below, this flag drives both animated colours, the icon tint and the
    // label colour, so every visual change follows the one focus event.
    var isFocused by remember { mutableStateOf(false) }
    // The fill and the border below each animate over 160 ms between an unfocused and a focused
    // target whenever isFocused flips, and the labels only name the animations for tooling.
    val fill by animateColorAsState(
        targetValue = if (isFocused) Color(0xFF3A7BD5) else Color(0xFF1E2A38),
        animationSpec = tween(160),
        label = "ppv_refresh_bg",
    )

    val stroke by animateColorAsState(
        targetValue = if (isFocused) Color(0xFF5A9BFF) else Color(0xFF2A3848),
        animationSpec = tween(160),
        label = "ppv_refresh_border",
    )
    // onFocusChanged is placed before focusRequester and focusable so that it observes this node's
    // own focus target. Both key handlers come before padding, and they run in the order written.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(fill)
            .border(1.5.dp, stroke, RoundedCornerShape(8.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .focusRequester(focusRequester)
            .focusable()
            .playTickOnFocus()
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN &&
                    event.nativeKeyEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN
                ) {
                    // Down is consumed here, so neither the second handler nor Compose's own focus
                    // search sees it. Focus goes straight to the guide button instead of the
                    // nearest item below.
                    guideButtonFocusRequester.requestFocus()
                    true
                } else {
                    // Every key other than a Down press falls through to the next
                    // onPreviewKeyEvent, which has its own key-down filter.
                    false
                }
            }
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                // Only key-down events get this far, so a press acts once instead of on both down
                // and up.
                when (event.nativeKeyEvent.keyCode) {
                    android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Left is consumed and handed to the callback, so the caller decides where
                        // focus goes rather than geometric focus search.
                        onBackToCategories()
                        true
                    }

                    // The centre, Enter and numpad Enter keys all count as confirm, so remotes and
                    // keyboards behave the same.
                    android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                    android.view.KeyEvent.KEYCODE_ENTER,
                    android.view.KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                        onRefresh()
                        true
                    }

                    else -> false
                }
            }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and the text share the same tint rule, so both light up together while the chip
        // is focused.
        Icon(
            painter = painterResource(id = R.drawable.ic_refresh),
            contentDescription = "Refresh PPV",
            modifier = Modifier.size(14.dp),
            tint = if (isFocused) Color.White else Color(0xFF8A9BB0),
        )
        // The label only reflects isRefreshing. The caller must flip that flag for "Refreshing…"
        // to appear and disappear.
        Text(
            text = if (isRefreshing) "Refreshing…" else "Refresh",
            color = if (isFocused) Color.White else Color(0xFF8A9BB0),
            fontSize = 12.sp,
        )
    }
}

/**
 * Moves the selection by offset rows from focusedChannelIndex, for example -1 for up and +1 for
 * down. With 10 displayed channels at index 9, offset +1 gives target 10, which is out of range,
 * so nothing changes. Offset -1 gives 8, and the channel there is selected with packageState true,
 * so its focus is also saved. Arguments go to selectChannelOrDefault by position, so their roles
 * follow that function's parameter order.
 */
fun moveFocusByOffset(
    focusedChannelIndex: State<Int>,
    displayedChannels: State<List<TelevisionChannel>>,
    streamState: SnapshotStateMap<String, String>,
    focusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    selectedContent: MutableState<String?>,
    currentStream: MutableState<String?>,
    currentList: MutableState<Boolean>,
    playerList: MutableState<String?>,
    currentIndex: MutableState<String?>,
    resolvedFocused: MutableState<TelevisionChannel?>,
    selectedFocused: MutableState<TelevisionChannelSource?>,
    previewEntryFocused: MutableState<TelevisionChannel?>,
    previewSourceFocused: MutableState<TelevisionChannelSource?>,
    offset: Int,
) {
    val target = focusedChannelIndex.value + offset
    // The bounds check turns a press at either end of the list into a silent no-op, with no
    // wrap-around to the other end.
    if (target < 0 || target >= displayedChannels.value.size) return
    // No source key is passed, so resolveChannelSource falls back to the source last used for that
    // channel, then to the category's saved source. The true flag makes selectChannelSource also
    // call saveChannelFocus.
    selectChannelOrDefault(
        streamState,
        displayedChannels,
        focusMemory,
        uiState,
        selectedContent,
        currentStream,
        currentList,
        playerList,
        currentIndex,
        resolvedFocused,
        selectedFocused,
        previewEntryFocused,
        previewSourceFocused,
        target,
        true,
    )

}

/**
 * Picks a source by its position in selectedChannel.sources and selects it for the channel at
 * selectedIndex. The position is index + sourceAtIndexOffset. For example, index 1 with offset 1
 * asks for the third source, and if the channel has only two sources, getOrNull gives null and
 * nothing happens. Holders are forwarded to selectChannelOrDefault by position, so each one's role
 * is set by that function's parameter order.
 */
fun selectChannelSourceAtIndex(
    index: Int,
    selectedChannel: TelevisionChannel,
    channels: State<List<TelevisionChannel>>,
    selectedIndex: State<Int>,
    focusedSourceByChannel: SnapshotStateMap<String, String>,
    sourceFocusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    isChannelListMode: MutableState<String?>,
    isSourceListMode: MutableState<String?>,
    selectedFeedUrl: MutableState<Boolean>,
    previousFeedUrl: MutableState<String?>,
    previousSelectedSourceKey: MutableState<String?>,
    previousSelectedChannelKey: MutableState<TelevisionChannel?>,
    isSourceSelectorPresented: MutableState<TelevisionChannelSource?>,
    pendingSourceKey: MutableState<TelevisionChannel?>,
    pendingChannelKey: MutableState<TelevisionChannelSource?>,
    sourceAtIndexOffset: Int
) {
    // Returns early when the list has changed so that selectedIndex no longer points into it,
    // before any source lookup is made.
    if (selectedIndex.value !in channels.value.indices) return
    val source = selectedChannel.sources.getOrNull(index + sourceAtIndexOffset) ?: return
    // The source key is passed as the explicit preferred key, which wins over remembered keys.
    // selectChannelSource resolves the channel at selectedIndex in channels, not selectedChannel
    // itself, so the key only takes effect if that channel has a source with this key. Otherwise
    // its defaultSource is used.
    selectChannelOrDefault(
        focusedSourceByChannel,
        channels,
        sourceFocusMemory,
        uiState,
        isChannelListMode,
        isSourceListMode,
        selectedFeedUrl,
        previousFeedUrl,
        previousSelectedSourceKey,
        previousSelectedChannelKey,
        isSourceSelectorPresented,
        pendingSourceKey,
        pendingChannelKey,
        selectedIndex.value,
        true,
        source.sourceKey
    )
}

/**
 * Shows a stateless PIN prompt: the caller owns both inputs and the error text, and all checking
 * happens behind onSubmit. In CreateForLock mode a second masked field collects the confirmation,
 * and other modes show one field. Back and Escape dismiss, and the confirm keys submit, from a
 * handler on the dialog surface.
 */
@Composable
fun TelevisionCategoryPinDialog(
    mode: TelevisionPinPromptMode,
    categoryLabel: String,
    pinInput: String,
    confirmPinInput: String,
    pinErrorText: String?,
    onPinInputChange: (String) -> Unit,
    onConfirmPinInputChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit
) {
    // Only CreateForLock counts as create mode. Every other mode value gets the single-field
    // "Enter PIN" layout.
    val isCreateMode = mode == TelevisionPinPromptMode.CreateForLock
    // The 4–8 digit rule appears only as title text. Length and digit checks are left to whatever
    // onSubmit does with the inputs.
    val title = if (isCreateMode) "Create PIN (4-8 digits)" else "Enter PIN"
    // Remembered so that the same requester survives recomposition. The LaunchedEffect at the end
    // of the dialog uses it to put focus on the surface.
    val dialogFocusRequester = remember { FocusRequester() }
    // Turning off usePlatformDefaultWidth lets fillMaxWidth(0.45f) size the dialog against the
    // window instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // A preview key handler on the surface sees key events before its focused children, so
        // Enter or the centre key submits even while a text field has focus.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.45f)
                .focusRequester(dialogFocusRequester)
                .focusable()
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type != KeyEventType.KeyDown) {
                        // Key-up and other event types pass through unhandled, so each press
                        // submits or dismisses once.
                        return@onPreviewKeyEvent false
                    }
                    when (keyEvent.key) {
                        // Back is consumed here and calls onDismiss, the same callback the Dialog
                        // uses for its own dismiss request.
                        Key.Back, Key.Escape -> {
                            onDismiss()
                            true
                        }
                        Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                            onSubmit()
                            true
                        }
                        else -> false
                    }
                },
            shape = RoundedCornerShape(10.dp),
            color = Color(0xFF12151D)
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = title,
                    color = Color(0xFFD9DDEA),
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = categoryLabel,
                    color = Color(0xFFD9DDEA),
                    style = MaterialTheme.typography.bodyMedium
                )
                // NumberPassword asks for a numeric keyboard and the transformation masks the
                // digits. Any filtering of non-digit input is up to onPinInputChange.
                OutlinedTextField(
                    value = pinInput,
                    onValueChange = onPinInputChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                // The confirmation field exists only in create mode, so confirmPinInput is ignored
                // when entering an existing PIN.
                if (isCreateMode) {
                    OutlinedTextField(
                        value = confirmPinInput,
                        onValueChange = onConfirmPinInputChange,
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                    )
                }
                // The error row is composed only when pinErrorText is non-null, so clearing the
                // text removes the row and its spacing.
                pinErrorText?.let { errorText ->
                    Text(
                        text = errorText,
                        color = Color(0xFFFFB4C0),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The OK button calls the same onSubmit as the confirm keys, so touch and remote
                // paths submit identically.
                TextButton(
                    onClick = onSubmit,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text("OK")
                }
            }
        }
        // Keyed on mode, so switching between create and enter modes re-runs the focus request. It
        // sits inside the Dialog content so that it runs in the same composition as the surface
        // that owns the requester.
        LaunchedEffect(mode) {
            dialogFocusRequester.requestFocus()
        }
    }
}

/**
 * Reads .value directly. Called during composition, the read is tracked like any other state read,
 * so the caller recomposes when the flag changes.
 */
fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

/**
 * Chooses one of four outcomes in order: loading skeleton, retry view, empty-state message, or the
 * lazy channel list. Loading wins only while there are no channels and no error, so a reload with
 * channels already present keeps the list on screen. Many parameters pass straight through to each
 * TelevisionChannelListItem.
 */
@Composable
fun TelevisionChannelsListContent(
    uiState: TelevisionUiState,
    isCollapsed: Boolean,
    channels: List<TelevisionChannel>,
    pinnedChannelKeys: List<String>,
    recentChannelKeys: List<String>,
    favouriteChannelKeys: List<String>,
    premiumChannelKeys: List<String>,
    language1GroupTitle: String,
    language2GroupTitle: String,
    customGroupTitle: String,
    languageFirstChannelRequesters: Map<TelevisionLanguage, FocusRequester>,
    searchQuery: String,
    firstTabRequester: FocusRequester,
    language1TabRequester: FocusRequester,
    language2TabRequester: FocusRequester,
    customTabRequester: FocusRequester,
    ppvTabRequester: FocusRequester,
    listState: LazyListState,
    searchFocusRequesters: Map<TelevisionCategory, FocusRequester>,
    languageTabRequesters: Map<TelevisionLanguage, FocusRequester>,
    selectedChannel: TelevisionChannel?,
    focusedChannel: TelevisionChannel?,
    selectedSourceKey: String?,
    expandedChannelKeys: Set<String>,
    onSearchChange: (String) -> Unit,
    onSearchFocusChanged: (TelevisionCategory, Boolean) -> Unit,
    onHeaderFocusedChange: (Boolean) -> Unit,
    onContentFocusedChange: (Boolean) -> Unit,
    onRetryLanguage: () -> Unit,
    onRetryCurrentlyWatching: () -> Unit,
    onRetryFavourites: () -> Unit,
    onRetryPremium: () -> Unit,
    onRetryCustom: () -> Unit,
    onChannelExitUp: () -> Unit,
    onChannelEnterLeft: () -> Unit,
    onChannelFocused: (String, Boolean) -> Unit,
    onChannelSelected: (TelevisionChannel) -> Unit,
    onChannelFavouriteToggled: (TelevisionChannel, Boolean) -> Unit,
    rightFocusRequester: FocusRequester,
    onSourceListMoveRequested: (Int, String, KeyEvent) -> Boolean,
    onSourceListExitLeft: () -> Unit,
    onSourceListExitUp: () -> Unit,
    onSourceListExitDown: () -> Unit,
    onDismissPresentedSourceSelector: () -> Unit,
    onSourceFocused: (String) -> Unit,
    onSourceSelected: (String) -> Unit
) {
    // Copied to a local so the compiler can smart-cast it to non-null in the retry branch.
    val errorMessage = uiState.errorMessage
    when {
        // For example, isLoading with no channels and no error shows the skeleton. isLoading with
        // no channels and an error shows the retry view instead, because this branch requires
        // errorMessage to be null.
        uiState.isLoading && channels.isEmpty() && errorMessage == null -> {
            BottomLoadingSkeleton()
        }

        // An error with channels present skips this branch and reaches the list, so the message is
        // not shown here at all.
        errorMessage != null && channels.isEmpty() -> {
            ManualRetryView(
                message = errorMessage,
                onRetry = {
                    // Retries the loader that belongs to the selected category.
                    when (uiState.selectedCategory) {
                        TelevisionCategory.Language -> onRetryLanguage()
                        TelevisionCategory.CurrentlyWatching -> onRetryCurrentlyWatching()
                        TelevisionCategory.Favourites -> onRetryFavourites()
                        TelevisionCategory.Premium -> onRetryPremium()
                        // Custom and PayPerView share the custom retry callback, because no
                        // PayPerView-specific retry is taken as a parameter.
                        TelevisionCategory.Custom, TelevisionCategory.PayPerView -> onRetryCustom()
                    }
                }
            )
        }

        channels.isEmpty() -> {
            // Every category except PayPerView switches to a search message when searchQuery is
            // not blank. This tells an empty search result apart from an empty category.
            val emptyMessage = when (uiState.selectedCategory) {
                TelevisionCategory.CurrentlyWatching -> {
                    if (searchQuery.isBlank()) "No currently watching channels yet." else "No channels match your search."
                }

                TelevisionCategory.Favourites -> {
                    // Favourites reports language1GroupTitle and Premium reports
                    // language2GroupTitle. ifBlank puts in "this group" when the title is blank,
                    // so the sentence never has an empty name.
                    if (searchQuery.isBlank()) "No channels found for ${language1GroupTitle.ifBlank { "this group" }}." else "No channels match your search."
                }

                TelevisionCategory.Premium -> {
                    if (searchQuery.isBlank()) "No channels found for ${language2GroupTitle.ifBlank { "this group" }}." else "No channels match your search."
                }

                TelevisionCategory.Custom -> {
                    if (searchQuery.isBlank()) {
                        // Custom with a blank code points the user to Settings instead of
                        // reporting an empty group, since there is no playlist to load.
                        if (uiState.customCode.isBlank()) {
                            "No custom playlist code available. Update it in Settings."
                        } else {
                            "No channels found for ${customGroupTitle.ifBlank { "this group" }}."
                        }
                    } else {
                        "No channels match your search."
                    }
                }

                TelevisionCategory.Language -> {
                    // The label of the selected language names what is missing, for example "No
                    // Hindi channels yet." if the label reads Hindi.
                    if (searchQuery.isBlank()) "No ${uiState.selectedLanguage.label} channels yet." else "No channels match your search."
                }

                // PayPerView ignores the search query and always shows the same message.
                TelevisionCategory.PayPerView -> {
                    "No Pay Per View events available."
                }
            }

            BottomCenteredEmptyState(
                message = emptyMessage,
                modifier = Modifier.fillMaxSize()
            )
        }

        else -> {
            // One coroutine scope for the whole list, shared by every row's key handler. It is
            // cancelled when this branch leaves composition.
            val coroutineScope = rememberCoroutineScope()
            ProvideAppleTvScrollBehavior(
                horizontalPivotFraction = 0.08f
            ) {
                // listState comes from the caller, so the scroll position survives when this
                // branch leaves and later re-enters composition.
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // Items are keyed by channelKey, so each row keeps its remembered requester
                    // and hold state when the list reorders. LazyColumn throws if two channels
                    // share a key.
                    itemsIndexed(
                        items = channels,
                        key = { _, channel -> channel.channelKey }
                    ) { index, channel ->
                        TelevisionChannelListItem(
                            channel = channel,
                            index = index,
                            channels = channels,
                            uiState = uiState,
                            isCollapsed = isCollapsed,
                            selectedChannel = selectedChannel,
                            focusedChannel = focusedChannel,
                            selectedSourceKey = selectedSourceKey,
                            expandedChannelKeys = expandedChannelKeys,
                            pinnedChannelKeys = pinnedChannelKeys,
                            recentChannelKeys = recentChannelKeys,
                            favouriteChannelKeys = favouriteChannelKeys,
                            premiumChannelKeys = premiumChannelKeys,
                            firstTabRequester = firstTabRequester,
                            language1TabRequester = language1TabRequester,
                            language2TabRequester = language2TabRequester,
                            customTabRequester = customTabRequester,
                            ppvTabRequester = ppvTabRequester,
                            listState = listState,
                            coroutineScope = coroutineScope,
                            searchFocusRequesters = searchFocusRequesters,
                            languageFirstChannelRequesters = languageFirstChannelRequesters,
                            languageTabRequesters = languageTabRequesters,
                            onSearchChange = onSearchChange,
                            onSearchFocusChanged = onSearchFocusChanged,
                            onHeaderFocusedChange = onHeaderFocusedChange,
                            onContentFocusedChange = onContentFocusedChange,
                            onChannelExitUp = onChannelExitUp,
                            onChannelEnterLeft = onChannelEnterLeft,
                            onChannelFocused = onChannelFocused,
                            onChannelSelected = onChannelSelected,
                            onChannelFavouriteToggled = onChannelFavouriteToggled,
                            rightFocusRequester = rightFocusRequester,
                            onSourceFocused = onSourceFocused,
                            onSourceSelected = onSourceSelected,
                            onDismissPresentedSourceSelector = onDismissPresentedSourceSelector,
                            onSourceListExitLeft = onSourceListExitLeft,
                            onSourceListExitUp = onSourceListExitUp,
                            onSourceListExitDown = onSourceListExitDown,
                            onSourceListMoveRequested = onSourceListMoveRequested
                        )
                    }
                }
            }
        }
    }
}

/**
 * checkNotNull throws IllegalStateException when the map has no requester for the language, so the
 * map must contain every language passed in.
 */
fun languageTabRequester(
    requesters: Map<TelevisionLanguage, FocusRequester>,
    language: TelevisionLanguage
): FocusRequester {
    return checkNotNull(requesters[language])
}

/**
 * Lays out a left column (an optional search row, then the channel list, optionally beside a
 * refresh button) and the preview pane to its right, both weighted inside the caller's Row.
 * Tablets weight them 1.35 and 1.62, other devices 1.16 and 1.34, so the preview takes about 55%
 * of the width either way (1.62/2.97 ≈ 0.55, 1.34/2.50 ≈ 0.54). Focus moves between sections
 * through the passed requesters. Up from a section returns to the selected category's tab, looked
 * up by enum ordinal.
 */
@Composable
fun RowScope.TelevisionChannelsPane(
    uiState: TelevisionUiState,
    isTablet: Boolean,
    orderedChannels: List<TelevisionChannel>,
    tamilChannels: List<TelevisionChannel>,
    teluguChannels: List<TelevisionChannel>,
    malayalamChannels: List<TelevisionChannel>,
    hindiChannels: List<TelevisionChannel>,
    premiumCategoryKey: String,
    searchableChannelsKey: String,
    primaryLabel: String,
    selectedChannelSourceByKey: Map<String, String>,
    epgRowsByChannelKey: Map<String, TelevisionEpgLookupResult>,
    searchQuery: String,
    appliedSearchQuery: String,
    searchFocusRequester: FocusRequester,
    firstFocusRequester: FocusRequester,
    sideActionFocusRequester: FocusRequester,
    channelsFocusRequester: FocusRequester,
    qualityActionFocusRequester: FocusRequester,
    epgHubFocusRequester: FocusRequester,
    categoryFocusRequesters: List<FocusRequester>,
    channelListState: LazyListState,
    lazyListStatesByCategoryKey: Map<String, LazyListState>,
    channelRowFocusRequesters: Map<String, FocusRequester>,
    focusedChannel: TelevisionChannel?,
    focusedSource: TelevisionChannelSource?,
    focusedEpg: TelevisionEpgLookupResult,
    previewChannel: TelevisionChannel?,
    previewSource: TelevisionChannelSource?,
    previewEpg: TelevisionEpgLookupResult?,
    exoPlayer: Player,
    surfaceResizeMode: TelevisionPlayerAspectMode,
    isPlayerFullscreen: Boolean,
    isPlayerReady: Boolean,
    isBuffering: Boolean,
    playerErrorMessage: String?,
    primaryChannelSubtitle: String,
    onChannelSelected: (TelevisionChannel) -> Unit,
    favouriteChannelKeys: Set<String>,
    onSearchQueryChange: (String) -> Unit,
    onSearchSubmitted: (String) -> Unit,
    onPremiumRefreshClick: (String?) -> Unit,
    onPreviewActionClick: (TelevisionChannel?) -> Unit,
    onPreviewSecondaryActionClick: (TelevisionChannel?) -> Unit,
    onEpgChannelRequested: (TelevisionChannel) -> Unit,
    onResetPlayer: (Boolean) -> Unit,
    onChannelFavouriteToggled: (TelevisionChannel, Boolean) -> Unit,
    onCategorySelected: (TelevisionCategory) -> Unit,
    onLanguageSelected: (TelevisionLanguage) -> Unit,
    onSettingsClick: () -> Unit,
    onCurrentlyWatchingClick: () -> Unit,
    onFavouritesClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onCustomClick: () -> Unit,
    onPayPerViewClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onCycleChannelSourceRequested: () -> Unit,
    onChannelSourceSelected: (TelevisionChannel, String, Boolean) -> Unit,
    onProgramRequested: (TelevisionChannel, Int) -> Unit,
    onGuidePageSelected: (Int) -> Unit,
    onOpenChannelGuide: (TelevisionChannel) -> Unit,
    onChannelGuideOpened: () -> Unit,
    onChannelGuideRequested: () -> Unit,
    onLoadChannelGuide: (TelevisionChannel) -> Unit,
    onRetryClick: () -> Unit,
    onPasswordCancelled: () -> Unit,
    onPasswordDismissed: () -> Unit,
    onInfoDismissed: () -> Unit,
    onPasswordSubmitted: (String) -> Unit,
    onPasswordChanged: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .weight(if (isTablet) 1.35f else 1.16f)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only Premium gets the search row. Its lambdas move focus to the side action or back to
        // the category tab, and the final argument gives the field the row's remaining width.
        if (uiState.selectedCategory == TelevisionCategory.Premium) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                TelevisionChannelSearchField(
                    searchQuery,
                    appliedSearchQuery,
                    searchFocusRequester,
                    onSearchQueryChange,
                    { sideActionFocusRequester.requestFocus() },
                    null,
                    { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
                    onCycleChannelSourceRequested,
                    {},
                    "Search channels and epg",
                    0,
                    Modifier.weight(1f)
                )
            }
        }

        // The side refresh button appears only for CurrentlyWatching. sideRefreshAction is
        // non-null in exactly that case, so the two checks below hold or fail together.
        val showInlineRefreshButton = uiState.selectedCategory == TelevisionCategory.CurrentlyWatching
        // Written as a when so that other categories can get their own side action. Today every
        // category but CurrentlyWatching maps to null.
        val sideRefreshAction = when (uiState.selectedCategory) {
            TelevisionCategory.CurrentlyWatching -> onCurrentlyWatchingClick
            else -> null
        }

        // The channel list is shown alone, or beside the side action button in Currently Watching.
        val channelListContent: @Composable () -> Unit = {
            TelevisionChannelsListContent(
                uiState = uiState,
                isCollapsed = !isTablet,
                channels = orderedChannels,
                pinnedChannelKeys = emptyList(),
                recentChannelKeys = emptyList(),
                favouriteChannelKeys = favouriteChannelKeys.toList(),
                premiumChannelKeys = emptyList(),
                language1GroupTitle = primaryLabel,
                language2GroupTitle = primaryLabel,
                customGroupTitle = primaryLabel,
                languageFirstChannelRequesters = emptyMap(),
                searchQuery = appliedSearchQuery,
                firstTabRequester = firstFocusRequester,
                language1TabRequester = firstFocusRequester,
                language2TabRequester = firstFocusRequester,
                customTabRequester = firstFocusRequester,
                ppvTabRequester = firstFocusRequester,
                listState = channelListState,
                searchFocusRequesters = mapOf(uiState.selectedCategory to searchFocusRequester),
                languageTabRequesters = emptyMap(),
                selectedChannel = previewChannel,
                focusedChannel = focusedChannel,
                selectedSourceKey = previewSource?.sourceKey,
                expandedChannelKeys = emptySet(),
                onSearchChange = onSearchQueryChange,
                onSearchFocusChanged = { _, _ -> },
                onHeaderFocusedChange = {},
                onContentFocusedChange = {},
                onRetryLanguage = onRetryClick,
                onRetryCurrentlyWatching = onCurrentlyWatchingClick,
                onRetryFavourites = onFavouritesClick,
                onRetryPremium = onPremiumClick,
                onRetryCustom = onCustomClick,
                onChannelExitUp = { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
                onChannelEnterLeft = onSettingsClick,
                onChannelFocused = { key, _ -> orderedChannels.firstOrNull { it.channelKey == key }?.let(onEpgChannelRequested) },
                onChannelSelected = onChannelSelected,
                onChannelFavouriteToggled = onChannelFavouriteToggled,
                // Right from a channel goes to the preview beside the list.
                rightFocusRequester = qualityActionFocusRequester,
                onSourceListMoveRequested = { _, _, _ -> false },
                onSourceListExitLeft = {},
                onSourceListExitUp = {},
                onSourceListExitDown = {},
                onDismissPresentedSourceSelector = {},
                onSourceFocused = {},
                onSourceSelected = { key -> focusedChannel?.let { onChannelSourceSelected(it, key, true) } }
            )
        }

        // Clipping comes before background and border, so list content scrolled under the corners
        // is cut to the 24 dp radius.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(24.dp))
        ) {
            // The Row form puts the refresh button on the left and gives the list the remaining
            // width through weight(1f).
            if (showInlineRefreshButton && sideRefreshAction != null) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Arguments are positional to TelevisionPremiumRefreshButton. Here the refresh
                    // action is onCurrentlyWatchingClick, and Up returns focus to the selected
                    // category's tab.
                    TelevisionPremiumRefreshButton(
                        sideActionFocusRequester,
                        null,
                        null,
                        null,
                        sideRefreshAction,
                        { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
                        onCycleChannelSourceRequested,
                        {}
                    )

                    // channelsFocusRequester wraps the list in both branches, so focus requests
                    // from the tabs or the preview land on the list whether or not the refresh
                    // button is shown.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .focusRequester(channelsFocusRequester)
                    ) {
                        channelListContent()
                    }
                }
            } else {
                // Down from the tabs, Right from the group rail and Left from the preview enter the list.
                Box(modifier = Modifier.focusRequester(channelsFocusRequester)) { channelListContent() }
            }
        }
    }

    // Arguments are positional. The seventh hides player chrome in fullscreen. The eighth treats
    // playback as active only when playWhenReady is set, there is no error, and the player is
    // ready or not buffering. For example, not ready and buffering gives false, while not ready
    // and not buffering gives true.
    TelevisionPreviewPane(
        focusedChannel,
        focusedSource,
        focusedEpg.epg,
        uiState.epgLoading,
        exoPlayer,
        surfaceResizeMode,
        !isPlayerFullscreen,
        exoPlayer.playWhenReady && (isPlayerReady || !isBuffering) && playerErrorMessage == null,
        playerErrorMessage,
        qualityActionFocusRequester,
        epgHubFocusRequester,
        {},
        {},
        { channelsFocusRequester.requestFocus() },
        { categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus() },
        {
            // The preview's main action replays the focused channel with the source remembered for
            // it in selectedChannelSourceByKey. If no source is remembered, it requests EPG for
            // the channel instead. It does nothing when no channel is focused.
            focusedChannel?.let { current ->
                val sourceKey = selectedChannelSourceByKey[current.channelKey]
                if (sourceKey == null) {
                    onEpgChannelRequested(current)
                } else {
                    onChannelSourceSelected(current, sourceKey, true)
                }
            }
        },
        {
            // The guide action opens cached guide rows when they exist for the focused channel, or
            // asks for them to be loaded. With nothing focused and an empty list, focus returns to
            // the category tab. With nothing focused but channels present, nothing happens.
            val current = focusedChannel
            if (current != null && epgRowsByChannelKey.containsKey(current.channelKey)) {
                onOpenChannelGuide(current)
                onChannelGuideOpened()
            } else if (current != null) {
                onLoadChannelGuide(current)
                onChannelGuideRequested()
            } else if (orderedChannels.isEmpty()) {
                categoryFocusRequesters.getOrNull(uiState.selectedCategory.ordinal)?.requestFocus()
            }
        },
        Modifier.weight(if (isTablet) 1.62f else 1.34f)
    )
}

/**
 * Records the channel as the last one chosen in the active category (and in the selected language
 * for Language), so savedChannelIndex and resolveChannelSource can restore it. lastChannelKey and
 * the per-channel source map are written for every category, and PayPerView writes nothing else.
 * absoluteIndex is kept as the fallback used when the saved key can no longer be found.
 */
fun saveChannelFocus(
    focusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    selectedChannelSourceByKey: SnapshotStateMap<String, String>,
    channel: TelevisionChannel,
    absoluteIndex: Int,
    source: TelevisionChannelSource
) {
    val key = channel.channelKey
    val sourceKey = source.sourceKey
    focusMemory.lastChannelKey = key
    // This is the same map resolveChannelSource consults second, so selecting this channel again
    // later reuses this source unless an explicit key is given.
    selectedChannelSourceByKey[channel.channelKey] = sourceKey
    when (uiState.selectedCategory) {
        TelevisionCategory.CurrentlyWatching -> {
            focusMemory.currentlyWatchingChannelKey = key
            focusMemory.currentlyWatchingSourceKey = sourceKey
            focusMemory.currentlyWatchingChannelIndex = absoluteIndex
        }

        TelevisionCategory.Favourites -> {
            focusMemory.favouritesChannelKey = key
            focusMemory.favouritesSourceKey = sourceKey
            focusMemory.favouritesChannelIndex = absoluteIndex
        }

        TelevisionCategory.Premium -> {
            focusMemory.premiumChannelKey = key
            focusMemory.premiumSourceKey = sourceKey
            focusMemory.premiumChannelIndex = absoluteIndex
        }

        TelevisionCategory.Custom -> {
            focusMemory.customChannelKey = key
            focusMemory.customSourceKey = sourceKey
            focusMemory.customChannelIndex = absoluteIndex
        }

        TelevisionCategory.PayPerView -> Unit
        TelevisionCategory.Language -> {
            // Each of the four languages keeps its own key, source and index, so switching
            // languages restores a separate position for each.
            when (uiState.selectedLanguage) {
                TelevisionLanguage.Tamil -> {
                    focusMemory.tamilChannelKey = key
                    focusMemory.tamilSourceKey = sourceKey
                    focusMemory.tamilChannelIndex = absoluteIndex
                }

                TelevisionLanguage.Telugu -> {
                    focusMemory.teluguChannelKey = key
                    focusMemory.teluguSourceKey = sourceKey
                    focusMemory.teluguChannelIndex = absoluteIndex
                }

                TelevisionLanguage.Malayalam -> {
                    focusMemory.malayalamChannelKey = key
                    focusMemory.malayalamSourceKey = sourceKey
                    focusMemory.malayalamChannelIndex = absoluteIndex
                }

                TelevisionLanguage.Hindi -> {
                    focusMemory.hindiChannelKey = key
                    focusMemory.hindiSourceKey = sourceKey
                    focusMemory.hindiChannelIndex = absoluteIndex
                }
            }
        }
    }
}

/**
 * True when at least one of the eight dialog flags is set. Evaluation stops at the first true
 * flag, so later flags are read only while the earlier ones are false. The result still follows
 * every flag, because a change to an earlier flag causes a re-read.
 */
internal fun isAnyOverlayVisible(
    addLanguageDialogVisible: MutableState<Boolean>,
    addCategoryDialogVisible: MutableState<Boolean>,
    addChannelLinkDialogVisible: MutableState<Boolean>,
    editChannelLinkDialogVisible: MutableState<Boolean>,
    addFavouriteDialogVisible: MutableState<Boolean>,
    editFavouriteDialogVisible: MutableState<Boolean>,
    addPremiumDialogVisible: MutableState<Boolean>,
    categoryActionDialogVisible: MutableState<Boolean>
): Boolean = addLanguageDialogVisible.value ||
        addCategoryDialogVisible.value ||
        addChannelLinkDialogVisible.value ||
        editChannelLinkDialogVisible.value ||
        addFavouriteDialogVisible.value ||
        editFavouriteDialogVisible.value ||
        addPremiumDialogVisible.value ||
        categoryActionDialogVisible.value

// Source key order: explicit key, then the key last used for this channel, then the category's saved key.
internal fun resolveChannelSource(
    channelSources: SnapshotStateMap<String, String>,
    memory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    channel: TelevisionChannel,
    preferredSourceKey: String?
): TelevisionChannelSource {
    // PayPerView has no saved source. There, only an explicit key or the channel's own remembered
    // key can pick a source.
    val savedSourceKey = when (uiState.selectedCategory) {
        TelevisionCategory.Language -> when (uiState.selectedLanguage) {
            TelevisionLanguage.Tamil -> memory.tamilSourceKey
            TelevisionLanguage.Telugu -> memory.teluguSourceKey
            TelevisionLanguage.Malayalam -> memory.malayalamSourceKey
            TelevisionLanguage.Hindi -> memory.hindiSourceKey
        }
        TelevisionCategory.CurrentlyWatching -> memory.currentlyWatchingSourceKey
        TelevisionCategory.Favourites -> memory.favouritesSourceKey
        TelevisionCategory.Premium -> memory.premiumSourceKey
        TelevisionCategory.Custom -> memory.customSourceKey
        TelevisionCategory.PayPerView -> null
    }

    // For example, with no preferred key, "hd" stored for this channel and "sd" saved for the
    // category, the result is "hd". The category key is used only when both earlier keys are null.
    val preferredKey =
        preferredSourceKey ?: channelSources[channel.channelKey] ?: savedSourceKey

    // A key that matches none of the channel's sources, such as one removed since it was saved,
    // falls back to channel.defaultSource.
    return channel.sources.firstOrNull { source -> source.sourceKey == preferredKey }
        ?: channel.defaultSource
}

/**
 * Selects channels[index] with a resolved source. If that channel and source are already selected,
 * it only optionally saves focus and sets isLoadingChannel to true. Otherwise it writes the
 * pending, selected and fixed-landscape selected and focused holders plus the per-channel source
 * map. packageState decides whether category focus memory is also saved.
 */
internal fun selectChannelSource(
    channelSources: SnapshotStateMap<String, String>,
    memory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    selectedChannelKey: MutableState<String?>,
    selectedSourceKey: MutableState<String?>,
    isLoadingChannel: MutableState<Boolean>,
    pendingChannelKey: MutableState<String?>,
    pendingSourceKey: MutableState<String?>,
    fixedLanscapeSelectedChannel: MutableState<TelevisionChannel?>,
    fixedLanscapeSelectedSource: MutableState<TelevisionChannelSource?>,
    fixedLanscapeFocusedChannel: MutableState<TelevisionChannel?>,
    fixedLanscapeFocusedSource: MutableState<TelevisionChannelSource?>,
    index: Int,
    packageState: Boolean,
    preferredSourceKey: String?,
    channels: List<TelevisionChannel>
) {
    // An empty list or an out-of-range index returns before any holder is touched.
    if (channels.isEmpty() || index !in channels.indices) return

    val channel = channels[index]
    val source = resolveChannelSource(
        channelSources = channelSources,
        memory = memory,
        uiState = uiState,
        channel = channel,
        preferredSourceKey = preferredSourceKey
    )

    // For example, if "ch1" with "hd" is selected and ch1 resolves to "hd" again, only the short
    // path runs. If it now resolves to "sd", the full update below runs.
    if (selectedChannelKey.value == channel.channelKey &&
        selectedSourceKey.value == source.sourceKey
    ) {
        if (packageState) {
            saveChannelFocus(
                focusMemory = memory,
                uiState = uiState,
                selectedChannelSourceByKey = channelSources,
                channel = channel,
                absoluteIndex = index,
                source = source
            )
        }
        // isLoadingChannel is raised only on this repeat path. The change path below leaves it as
        // it was.
        isLoadingChannel.value = true
        return
    }

    // Pending and selected keys are set to the same pair. The fixed-landscape holders get both the
    // selected and the focused channel and source, so selection and focus agree after the change.
    pendingChannelKey.value = channel.channelKey
    pendingSourceKey.value = source.sourceKey
    selectedChannelKey.value = channel.channelKey
    selectedSourceKey.value = source.sourceKey
    fixedLanscapeSelectedChannel.value = channel
    fixedLanscapeSelectedSource.value = source
    fixedLanscapeFocusedChannel.value = channel
    fixedLanscapeFocusedSource.value = source
    // Written even when packageState is false, so the per-channel source choice is kept without
    // saving category focus. saveChannelFocus writes the same entry again when it runs.
    channelSources[channel.channelKey] = source.sourceKey
    if (packageState) {
        saveChannelFocus(
            focusMemory = memory,
            uiState = uiState,
            selectedChannelSourceByKey = channelSources,
            channel = channel,
            absoluteIndex = index,
            source = source
        )
    }
}

internal fun selectChannelOrDefault(
    channelSources: SnapshotStateMap<String, String>,
    channelsState: State<List<TelevisionChannel>>,
    memory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    selectedChannelKey: MutableState<String?>,
    selectedSourceKey: MutableState<String?>,
    isLoadingChannel: MutableState<Boolean>,
    pendingChannelKey: MutableState<String?>,
    pendingSourceKey: MutableState<String?>,
    fixedLanscapeSelectedChannel: MutableState<TelevisionChannel?>,
    fixedLanscapeSelectedSource: MutableState<TelevisionChannelSource?>,
    fixedLanscapeFocusedChannel: MutableState<TelevisionChannel?>,
    fixedLanscapeFocusedSource: MutableState<TelevisionChannelSource?>,
    index: Int,
    packageState: Boolean,
    sourceKey: String? = null
) {
    // Reads channelsState.value at call time, so the list used is the one current when the key
    // press or callback fires. A null sourceKey leaves source choice to the remembered keys.
    selectChannelSource(
        channelSources = channelSources,
        memory = memory,
        uiState = uiState,
        selectedChannelKey = selectedChannelKey,
        selectedSourceKey = selectedSourceKey,
        isLoadingChannel = isLoadingChannel,
        pendingChannelKey = pendingChannelKey,
        pendingSourceKey = pendingSourceKey,
        fixedLanscapeSelectedChannel = fixedLanscapeSelectedChannel,
        fixedLanscapeSelectedSource = fixedLanscapeSelectedSource,
        fixedLanscapeFocusedChannel = fixedLanscapeFocusedChannel,
        fixedLanscapeFocusedSource = fixedLanscapeFocusedSource,
        index = index,
        packageState = packageState,
        preferredSourceKey = sourceKey,
        channels = channelsState.value
    )
}

/**
 * Moves focus to the item for the current category: the selected language tab, the Currently
 * Watching requester, or the selected key's requester for Favourites, Premium and Custom, with
 * fallbacks when those lists are empty. PayPerView does nothing. Key requesters come from
 * findOrCreateFocusRequester, so a request lands only if the key's composable attached that same
 * map entry.
 */
internal fun requestFocusForCategory(
    uiState: TelevisionUiState,
    currentlyWatchingAddFocusRequester: FocusRequester,
    currentlyWatchingRequester: FocusRequester,
    channelRequesters: SnapshotStateMap<String, FocusRequester>,
    secondaryFocusRequester: FocusRequester,
    languagesState: State<List<TelevisionLanguage>>,
    languageRequesters: Map<TelevisionLanguage, FocusRequester>,
    favouriteKeysState: State<List<String>>,
    favouriteKeySelectedIndex: MutableState<String?>,
    channelKeyRequesters: SnapshotStateMap<String, FocusRequester>,
    currentlyWatchingState: State<List<TelevisionChannel>>,
    premiumKeysState: State<List<String>>,
    premiumChannelSelectedIndex: MutableState<String?>,
    customKeysState: State<List<String>>,
    customKeySelectedIndex: MutableState<String?>
) {
    when (uiState.selectedCategory) {

        TelevisionCategory.Language -> {
            if (languagesState.value.isNotEmpty()) {
                // selectedLanguageIndex falls back to 0 when the selected language is not in the
                // list, so the list index is always valid. getValue throws NoSuchElementException
                // if languageRequesters has no entry for that language.
                val safeIndex = selectedLanguageIndex(uiState, languagesState)

                languageRequesters
                    .getValue(languagesState.value[safeIndex])
                    .requestFocus()
            } else {
                // With no languages at all, focus goes to currentlyWatchingAddFocusRequester,
                // since there is no tab to focus.
                currentlyWatchingAddFocusRequester.requestFocus()
            }
        }


        TelevisionCategory.CurrentlyWatching -> {
            currentlyWatchingRequester.requestFocus()
        }


        TelevisionCategory.Favourites -> {
            if (favouriteKeysState.value.isNotEmpty()) {
                // The index helper returns 0 when the selected key is missing, and the isNotEmpty
                // check above makes index 0 valid.
                val safeIndex = selectedFavouriteIndex(favouriteKeySelectedIndex, favouriteKeysState)
                channelKeyRequesters
                    .findOrCreateFocusRequester(favouriteKeysState.value[safeIndex])
                    .requestFocus()
            } else if (currentlyWatchingState.value.isNotEmpty()) {
                // With no favourite keys, focus falls back to the first Currently Watching
                // channel. That requester comes from channelRequesters, a different map from
                // channelKeyRequesters used just above.
                channelRequesters
                    .getOrPut(currentlyWatchingState.value.first().channelKey) { FocusRequester() }
                    .requestFocus()
            } else {
                currentlyWatchingAddFocusRequester.requestFocus()
            }
        }


        TelevisionCategory.Premium -> {
            if (premiumKeysState.value.isNotEmpty()) {
                // Same pattern as Favourites, without the Currently Watching fallback, so an empty
                // Premium list goes straight to the add requester.
                val safeIndex = selectedPremiumIndex(premiumChannelSelectedIndex, premiumKeysState)

                channelKeyRequesters
                    .findOrCreateFocusRequester(premiumKeysState.value[safeIndex])
                    .requestFocus()
            } else {
                currentlyWatchingAddFocusRequester.requestFocus()
            }
        }


        TelevisionCategory.Custom -> {
            if (customKeysState.value.isNotEmpty()) {
                val safeIndex =
                    selectedCustomIndex(customKeySelectedIndex, customKeysState)

                channelKeyRequesters
                    .findOrCreateFocusRequester(customKeysState.value[safeIndex])
                    .requestFocus()
            } else {
                // Custom's empty fallback is currentlyWatchingRequester, while Language,
                // Favourites and Premium fall back to currentlyWatchingAddFocusRequester.
                currentlyWatchingRequester.requestFocus()
            }
        }


        TelevisionCategory.PayPerView -> Unit
    }
}

/**
 * Clears the category edit and delete holders together. The id and name are reset to empty strings
 * because those holders are non-nullable.
 */
internal fun resetDialogs(
    categoryToEdit: MutableState<String?>,
    categoryToDelete: MutableState<String?>,
    categoryToEditId: MutableState<String>,
    categoryToEditName: MutableState<String>,
    categoryToDeleteId: MutableState<String?>
) {
    categoryToEdit.value = null
    categoryToDelete.value = null

    categoryToEditId.value = ""
    categoryToEditName.value = ""

    categoryToDeleteId.value = null
}

// Prefers the index remembered for the saved channel key, else the category's saved index.
internal fun savedChannelIndex(
    memory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    channelIndexes: State<Map<String, Int>>
): Int {
    val language = uiState.selectedLanguage
    val savedChannelKey = when (uiState.selectedCategory) {
        TelevisionCategory.Language -> when (language) {
            TelevisionLanguage.Tamil -> memory.tamilChannelKey
            TelevisionLanguage.Telugu -> memory.teluguChannelKey
            TelevisionLanguage.Malayalam -> memory.malayalamChannelKey
            TelevisionLanguage.Hindi -> memory.hindiChannelKey
        }
        TelevisionCategory.CurrentlyWatching -> memory.currentlyWatchingChannelKey
        TelevisionCategory.Favourites -> memory.favouritesChannelKey
        TelevisionCategory.Premium -> memory.premiumChannelKey
        TelevisionCategory.Custom -> memory.customChannelKey
        TelevisionCategory.PayPerView -> null
    }

    // For example, a saved key "ch5" with channelIndexes holding ch5 to 3 returns 3. If ch5 is
    // gone, the stored index is returned, which may now point at another channel or past the end
    // of the list.
    val knownIndex = savedChannelKey?.let { channelIndexes.value[it] }
    if (knownIndex != null) return knownIndex

    return when (uiState.selectedCategory) {
        TelevisionCategory.Language -> when (language) {
            TelevisionLanguage.Tamil -> memory.tamilChannelIndex
            TelevisionLanguage.Telugu -> memory.teluguChannelIndex
            TelevisionLanguage.Malayalam -> memory.malayalamChannelIndex
            TelevisionLanguage.Hindi -> memory.hindiChannelIndex
        }
        TelevisionCategory.CurrentlyWatching -> memory.currentlyWatchingChannelIndex
        TelevisionCategory.Favourites -> memory.favouritesChannelIndex
        TelevisionCategory.Premium -> memory.premiumChannelIndex
        TelevisionCategory.Custom -> memory.customChannelIndex
        // PayPerView returns -1, so callers must treat a negative result as having no saved
        // position before indexing.
        TelevisionCategory.PayPerView -> -1
    }
}

/**
 * indexOf gives -1 for a null or missing key, and takeIf turns that into 0. For example, keys [a,
 * b, c] with "b" gives 1, and null gives 0. An empty list also yields 0, so callers must check
 * emptiness before indexing, as requestFocusForCategory does.
 */
internal fun selectedCustomIndex(
    customKeySelectedIndex: MutableState<String?>,
    customKeysState: State<List<String>>
): Int = customKeysState.value.indexOf(customKeySelectedIndex.value).takeIf { it >= 0 } ?: 0

/**
 * Same -1-to-0 fallback as selectedCustomIndex, applied to the favourite keys.
 */
internal fun selectedFavouriteIndex(
    favouriteKeySelectedIndex: MutableState<String?>,
    favouriteKeysState: State<List<String>>
): Int = favouriteKeysState.value.indexOf(favouriteKeySelectedIndex.value).takeIf { it >= 0 } ?: 0

/**
 * Same fallback for languages. A selected language that is not in the list maps to the first tab.
 */
internal fun selectedLanguageIndex(
    uiState: TelevisionUiState,
    languagesState: State<List<TelevisionLanguage>>
): Int = languagesState.value.indexOf(uiState.selectedLanguage).takeIf { it >= 0 } ?: 0

/**
 * Same fallback for premium keys. 0 is only a safe index when the list is non-empty.
 */
internal fun selectedPremiumIndex(
    premiumChannelSelectedIndex: MutableState<String?>,
    premiumKeysState: State<List<String>>
): Int = premiumKeysState.value.indexOf(premiumChannelSelectedIndex.value).takeIf { it >= 0 } ?: 0

/**
 * Clears the selection-related state that selectChannelSource writes, except the fixed-landscape
 * focused holders and the per-channel source map. It also drops the loading, buffering and
 * preparing flags, so the focused channel and remembered sources survive a reset.
 */
internal fun resetChannelSelectionUiState(
    isLoadingChannel: MutableState<Boolean>,
    pendingChannelKey: MutableState<String?>,
    pendingSourceKey: MutableState<String?>,
    selectedChannelKey: MutableState<String?>,
    selectedSourceKey: MutableState<String?>,
    isChannelLoading: MutableState<Boolean>,
    isChannelBuffering: MutableState<Boolean>,
    isChannelPreparing: MutableState<Boolean>,
    fixedLanscapeSelectedChannel: MutableState<TelevisionChannel?>,
    fixedLanscapeSelectedSource: MutableState<TelevisionChannelSource?>
) {
    isLoadingChannel.value = false
    pendingChannelKey.value = null
    pendingSourceKey.value = null
    selectedChannelKey.value = null
    selectedSourceKey.value = null

    isChannelLoading.value = false
    isChannelBuffering.value = false
    isChannelPreparing.value = false

    fixedLanscapeSelectedChannel.value = null
    fixedLanscapeSelectedSource.value = null
}

// Favourite-related dialogs of the television screen: remove confirmation, category
// picker, category create/rename and category delete confirmation.
@Composable
fun TelevisionFavouriteDialogs(
    state: TelevisionUiState,
    channel: TelevisionChannel?,
    favouriteCategory: String?,
    showCategoryPicker: Boolean,
    showCreateCategory: Boolean,
    editingCategoryName: String?,
    deleteCategoryName: String?,
    categoryPickerError: String?,
    categoryNameInput: String,
    categoryNameError: String?,
    onChannelChange: (TelevisionChannel?) -> Unit,
    onFavouriteCategoryChange: (String?) -> Unit,
    onShowCategoryPickerChange: (Boolean) -> Unit,
    onShowCreateCategoryChange: (Boolean) -> Unit,
    onEditingCategoryChange: (String?) -> Unit,
    onDeleteCategoryChange: (String?) -> Unit,
    onCategoryPickerErrorChange: (String?) -> Unit,
    onCategoryNameInputChange: (String) -> Unit,
    onCategoryNameErrorChange: (String?) -> Unit,
    onRemoveFavourite: (TelevisionChannel, String?) -> Unit,
    onCategoriesChanged: () -> Unit,
    onCreateCategory: (String, (String?) -> Unit) -> Unit,
    onRenameCategory: (String, String, (String?) -> Unit) -> Unit,
    onDeleteCategory: (String, (String?) -> Unit) -> Unit,
    onAddFavourite: (TelevisionChannel, String, String?) -> Unit
) {
    // Resets every piece of favourite dialog state.
    fun closeFavouriteDialogs() {
        // Clearing the channel also removes the remove-confirmation, the picker and the create
        // dialog, since each of them renders only while channel is non-null.
        onChannelChange(null)
        onFavouriteCategoryChange(null)
        onShowCategoryPickerChange(false)
        onShowCreateCategoryChange(false)
        onEditingCategoryChange(null)
        onDeleteCategoryChange(null)
        onCategoryPickerErrorChange(null)
        onCategoryNameInputChange("")
        onCategoryNameErrorChange(null)
    }

    channel?.let { ch ->
        val tvgId = ch.tvgId
        // Favourites are stored either as the plain tvg id or as "tvgId:category".
        val isFavourite = tvgId != null && (tvgId in state.favouriteTvgIds ||
                state.favouriteTvgIds.any { it.startsWith("$tvgId:") })

        // The confirmation appears only for a channel already marked as a favourite. For example,
        // with favouriteTvgIds holding "abc:Sports", a tvgId of "abc" matches and "ab" does not,
        // because the prefix check includes the colon. A channel without a tvgId never counts as a
        // favourite.
        if (isFavourite) {
            ConfirmActionDialog(
                title = "Remove From Favourites?",
                message = ch.title,
                confirmText = "Remove",
                dismissText = "Cancel",
                onConfirm = {
                    onRemoveFavourite(ch, favouriteCategory)
                    closeFavouriteDialogs()
                },
                onDismiss = ::closeFavouriteDialogs,
                onCancel = ::closeFavouriteDialogs
            )
        }
    }

    if (showCategoryPicker && channel != null) {
        // Clears the same state as closeFavouriteDialogs except the name input. It serves both the
        // select and add-from-category actions of the picker.
        val onPickCategory: (String) -> Unit = { category ->
                onAddFavourite(channel, category, favouriteCategory)
                onChannelChange(null)
                onFavouriteCategoryChange(null)
                onShowCategoryPickerChange(false)
                onShowCreateCategoryChange(false)
                onEditingCategoryChange(null)
                onDeleteCategoryChange(null)
                onCategoryPickerErrorChange(null)
                onCategoryNameErrorChange(null)
            }
        // Arguments are positional. The title shows the picker error when one is set, else the
        // channel title. isTvMode is true only once categories have finished loading, which is
        // when the picker's one-time initial focus runs. favouriteCategory.orEmpty() marks the
        // current category in the list.
        TvFavouriteCategoryPickerDialog(
            categoryPickerError ?: channel.title,
            ArrayList(state.tvFavouriteCategories.map { it.name }),
            !state.tvFavouriteCategoriesLoading,
            favouriteCategory.orEmpty(),
            onPickCategory,
            onPickCategory,
            {
                // Switches from the picker to the create dialog with an empty name and
                // editingCategoryName cleared. The create dialog reads that as create rather than
                // rename.
                onShowCategoryPickerChange(false)
                onShowCreateCategoryChange(true)
                onEditingCategoryChange(null)
                onCategoryNameInputChange("")
                onCategoryNameErrorChange(null)
            },
            { category ->
                onEditingCategoryChange(category)
                // Rename prefills the field with the old name and stores that name as the one
                // being edited, so submitting calls onRenameCategory.
                onCategoryNameInputChange(category)
                onCategoryNameErrorChange(null)
                onShowCategoryPickerChange(false)
                onShowCreateCategoryChange(true)
            },
            { category -> onDeleteCategoryChange(category) },
            { closeFavouriteDialogs() }
        )
    }

    // The create dialog also needs a channel. Its label is the error text when present, else
    // "Rename Category" or "Create Category" depending on editingCategoryName. canCreate only
    // checks that the input is not blank.
    if (showCreateCategory && channel != null) {
        TvFavouriteCategoryCreateDialog(
            categoryNameInput,
            categoryNameError ?: if (editingCategoryName != null) "Rename Category" else "Create Category",
            categoryNameInput.isNotBlank(),
            { name ->
                onCategoryNameInputChange(name)
                onCategoryNameErrorChange(null)
            },
            {
                // The name is trimmed only here, while canCreate checked the untrimmed input. So "
                // x " passes and is sent as "x".
                val name = categoryNameInput.trim()
                // On error the dialog stays open, showing the message as its label. On success the
                // input and edit state clear, the picker returns and onCategoriesChanged refreshes
                // the list.
                val onResult: (String?) -> Unit = { error ->
                    if (error != null) {
                        onCategoryNameErrorChange(error)
                    } else {
                        onCategoryNameInputChange("")
                        onEditingCategoryChange(null)
                        onShowCreateCategoryChange(false)
                        onShowCategoryPickerChange(true)
                        onCategoriesChanged()
                    }
                }
                // Copied to a local so the null check smart-casts, and the callback uses the name
                // as it was at submit time.
                val editing = editingCategoryName
                if (editing != null) {
                    onRenameCategory(editing, name, onResult)
                } else {
                    onCreateCategory(name, onResult)
                }
            },
            {
                // Cancel returns to the picker rather than closing everything. Dismissing the
                // dialog instead runs closeFavouriteDialogs and clears all favourite state.
                onShowCreateCategoryChange(false)
                onShowCategoryPickerChange(true)
            },
            ::closeFavouriteDialogs
        )
    }

    deleteCategoryName?.let { name ->
        ConfirmActionDialog(
            title = "Delete Category?",
            message = name,
            confirmText = "Delete",
            dismissText = "Cancel",
            onConfirm = {
                onDeleteCategoryChange(null)
                onDeleteCategory(name) { error ->
                    onCategoryNameErrorChange(null)
                    // The confirmation closes before the result arrives. A delete error then
                    // appears as the picker's title, and a null result clears any earlier picker
                    // error.
                    onCategoryPickerErrorChange(error)
                    if (error == null) {
                        onCategoriesChanged()
                    }
                }
            },
            onDismiss = { onDeleteCategoryChange(null) },
            onCancel = { onDeleteCategoryChange(null) }
        )
    }
}

// Side-effect wiring for the television preview player: activity setup, lifecycle handoff,
// player event tracking and the startup work that runs whenever the channel or source changes.
@Composable
internal fun TelevisionPreviewPlayerEffects(
    activity: Activity,
    exoPlayer: Player,
    activeChannel: TelevisionChannel?,
    preferredSource: TelevisionChannelSource?,
    onHandoffRequested: (TelevisionPlaybackHandoff) -> Unit,
    onPreviewReady: (TelevisionChannelSource?) -> Unit,
    onPreviewFailed: (TelevisionChannelSource?) -> Unit,
    onPreviewStartupTimeout: (TelevisionChannelSource?) -> Unit,
) {
    // The lifecycle owner is read at composition. The pause observer below re-registers when it
    // changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the long-lived observer and listener below read the latest channel
    // and source without being re-registered on every change.
    val currentActiveChannel by rememberUpdatedState(activeChannel)
    val currentPreferredSource by rememberUpdatedState(preferredSource)

    val coroutineScope = rememberCoroutineScope()
    // Remembered per player, so a new player starts a fresh counter. Each startup run bumps it,
    // and async work compares the value it captured to tell whether it is stale.
    val readinessMonitorGeneration = remember(exoPlayer) { mutableStateOf(0) }
    // Stays true until the current channel and source reach STATE_READY. The startup effect sets
    // it back to true whenever the channel, source or player changes.
    val previewReadinessPending = remember { mutableStateOf(true) }
    // The error path reads this copy, refreshed at each recomposition, while the other handlers
    // read previewReadinessPending.value directly.
    val currentPreviewReadinessPending by rememberUpdatedState(previewReadinessPending.value)
    // Forces sensor landscape while this composable is present. On dispose, orientation goes to
    // UNSPECIFIED, not to whatever it was before.
    DisposableEffect(activity) {
        activity.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        onDispose {
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    DisposableEffect(lifecycleOwner, exoPlayer) {
        // On pause, a preview that never became ready is reported as failed. A ready one is handed
        // off with its position clamped to at least 0 and its speed only when it is not 1×. For
        // example, speed 1.5 is passed as 1.5, and 1.0 is passed as null.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                if (previewReadinessPending.value) {
                    // The preview never became ready, so there is nothing to hand off.
                    onPreviewFailed(currentPreferredSource)
                } else {
                    onHandoffRequested(
                        TelevisionPlaybackHandoff(
                            channel = currentActiveChannel,
                            source = currentPreferredSource,
                            positionMs = exoPlayer.currentPosition.coerceAtLeast(0L),
                            playbackSpeed = exoPlayer.playbackParameters.speed.takeIf { speed ->
                                speed != 1f
                            },
                        )
                    )
                }
            }
        }
        // The observer is removed in onDispose, so a new lifecycle owner or player never leaves a
        // second observer attached.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Registered once per player. The callbacks it uses are the ones from the composition in which
    // this effect last ran, while channel and source are read through the updated-state holders.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Once the preview is ready, later state changes such as buffering or ENDED are
                // ignored, so the callbacks fire at most once per startup.
                if (!previewReadinessPending.value) return
                when (playbackState) {
                    Player.STATE_READY -> {
                        previewReadinessPending.value = false
                        onPreviewReady(currentPreferredSource)
                    }
                    // ENDED before readiness counts as a startup timeout. Pending stays true, so a
                    // later READY can still report ready.
                    Player.STATE_ENDED -> onPreviewStartupTimeout(currentPreferredSource)
                    else -> Unit
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                val failedSource = currentPreferredSource
                val monitorGeneration = readinessMonitorGeneration.value
                // Playback is stopped and cleared right away in the listener, and the outcome is
                // decided later in a coroutine on the composition's scope.
                exoPlayer.stop()
                exoPlayer.clearMediaItems()
                // The generation captured at error time is compared with the current one, so a
                // startup run for a new channel or source in between makes this coroutine return
                // without reporting.
                coroutineScope.launch {
                    // Ignore errors that belong to an earlier channel or source.
                    if (readinessMonitorGeneration.value != monitorGeneration) return@launch
                    // Failure before readiness is reported to onPreviewFailed. After readiness the
                    // channel is handed off from position 0 at normal speed, since the preview
                    // stream was already cleared.
                    if (currentPreviewReadinessPending) {
                        onPreviewFailed(failedSource)
                    } else {
                        onHandoffRequested(
                            TelevisionPlaybackHandoff(
                                channel = currentActiveChannel,
                                source = failedSource,
                                positionMs = 0L,
                                playbackSpeed = null,
                            )
                        )
                    }
                }
            }
        }
        exoPlayer.addListener(listener)
        onDispose {
            exoPlayer.removeListener(listener)
        }
    }

    // Keyed on the player plus the channel and source keys rather than the objects, so a new
    // object with the same keys does not restart startup. Restarting cancels the previous run's
    // delay.
    LaunchedEffect(
        exoPlayer,
        activeChannel?.channelKey,
        preferredSource?.sourceKey,
    ) {
        // Resetting pending and bumping the generation together invalidates timers and error
        // coroutines from the previous run. For example, after going from 2 to 3, an error
        // coroutine that captured 2 returns early.
        previewReadinessPending.value = true
        val monitorGeneration = readinessMonitorGeneration.value + 1
        readinessMonitorGeneration.value = monitorGeneration
        // With no channel or no source there is nothing to play, so failure is reported at once
        // and no timer starts.
        if (activeChannel == null || preferredSource == null) {
            onPreviewFailed(preferredSource)
            return@LaunchedEffect
        }
        // Waits TelevisionPreviewStartupTimeoutMs. The check after it proceeds only if no newer
        // run started and readiness was not already reported.
        delay(TelevisionPreviewStartupTimeoutMs)
        if (
            readinessMonitorGeneration.value == monitorGeneration &&
            previewReadinessPending.value
        ) {
            // After the wait, a player that is READY but was never reported is marked ready. One
            // still loading is handed to the full player from position 0. Anything else is
            // reported as a startup timeout.
            when {
                exoPlayer.playbackState == Player.STATE_READY -> {
                    previewReadinessPending.value = false
                    onPreviewReady(preferredSource)
                }
                exoPlayer.isLoading -> onHandoffRequested(
                    TelevisionPlaybackHandoff(
                        channel = activeChannel,
                        source = preferredSource,
                        positionMs = 0L,
                        playbackSpeed = null,
                    )
                )
                else -> onPreviewStartupTimeout(preferredSource)
            }
        }
    }
}

/**
 * getOrPut on a SnapshotStateMap inserts a new requester the first time a key is seen, which is a
 * state write. Later calls return that same instance, so attaching and requesting share one
 * object.
 */
internal fun SnapshotStateMap<String, FocusRequester>.findOrCreateFocusRequester(
    channelId: String,
): FocusRequester = getOrPut(channelId) { FocusRequester() }

/**
 * Renders a centred setup card with a progress bar and time-left text. Progress is clamped to
 * 0..100. Remaining seconds above 59 are split into minutes and seconds, for example 125 gives "2m
 * 5s left" and 45 gives "45s left". Null or non-positive values show "Please wait".
 */
@Composable
fun TelevisionSetupProgressView(message: String, remainingSeconds: Int?, progress: Int) {
    // Out-of-range input is clamped, so 130 shows as 100% and a full bar, and -5 shows as 0%.
    val clampedProgress = progress.coerceIn(0, 100)
    val etaText = when {
        remainingSeconds == null -> null
        // Zero and negative remaining times read as unknown, so the text falls back to "Please
        // wait" rather than showing "0s left".
        remainingSeconds <= 0 -> null
        remainingSeconds >= 60 -> {
            val minutes = remainingSeconds / 60
            val seconds = remainingSeconds % 60
            "${minutes}m ${seconds}s left"
        }
        else -> {
            "${remainingSeconds}s left"
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(620.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(24.dp))
                .padding(horizontal = 28.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Setting up Television",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = message,
                color = Color(0xFFC7D3DF),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(14.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0xFF1B2430)),
            ) {
                // The fill width is the clamped percentage as a fraction of the track, for example
                // 40 gives 0.4 of the track width.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(clampedProgress / 100f)
                        .clip(RoundedCornerShape(999.dp))
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color(0xFF1AC26B), Color(0xFF33D17A)),
                            ),
                        ),
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "$clampedProgress%",
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = etaText ?: "Please wait",
                    color = Color(0xFF93A4B5),
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/**
 * Extension form of readBooleanState. Reading .value in composition subscribes the caller to the
 * flag.
 */
fun MutableState<Boolean>.readState(): Boolean = value

/**
 * Renders a fixed-height overlay row whose colour prefers focus over highlight. Each direction
 * goes to the given requester, or to FocusRequester.Default for normal focus search when none is
 * given. The confirm keys select on key-up, and clickable covers touch.
 */
@Composable
fun TvCategoryOverlayItem(
    title: String,
    isHighlighted: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    onFocus: (() -> Unit)? = null,
    contentAlignment: Alignment = Alignment.CenterStart,
    autoFocus: Boolean = true,
    upRequester: FocusRequester? = null,
    rightRequester: FocusRequester? = null,
    downRequester: FocusRequester? = null,
    leftRequester: FocusRequester? = null,
) {
    val isFocused = remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(8.dp))
            .playTickOnFocus()
            .background(
                when {
                    isFocused.value -> Color(0xFF2B5FCB)
                    isHighlighted -> Color(0xFF26477F)
                    else -> Color(0xFF27313B)
                },
            )
            .border(
                width = if (isFocused.value) borderWidth else 1.dp,
                color = if (isFocused.value) whiteColor else Color(0xFF4D5967),
                shape = RoundedCornerShape(8.dp),
            )
            .focusProperties {
                // FocusRequester.Default keeps Compose's geometric search for any side with no
                // explicit neighbour.
                up = upRequester ?: FocusRequester.Default
                right = rightRequester ?: FocusRequester.Default
                down = downRequester ?: FocusRequester.Default
                left = leftRequester ?: FocusRequester.Default
            }
            .onFocusChanged {
                isFocused.value = it.isFocused
                // onFocus fires each time the row gains focus, not when it loses it.
                if (it.isFocused) onFocus?.invoke()
            }
            .onPreviewKeyEvent { event ->
                // Confirm keys select the item on release
                if (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter) {
                    // Both key-down and key-up of a confirm key are consumed, so the clickable
                    // below never sees them and one press selects exactly once, on release.
                    if (event.type == KeyEventType.KeyUp) {
                        onSelect()
                    }
                    true
                } else {
                    false
                }
            }
            .focusable()
            .clickable(onClick = onSelect)
            .padding(horizontal = 12.dp),
        contentAlignment = contentAlignment,
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shows a name dialog used for both creating and renaming categories, with createLabel as both
 * title and field label. The IME Done action creates only when canCreate is true and the initial
 * focus request has run. Cancel and dismiss are separate callbacks, so the caller can treat them
 * differently.
 */
@Composable
fun TvFavouriteCategoryCreateDialog(
    categoryName: String,
    createLabel: String,
    canCreate: Boolean,
    onNewCategoryNameChange: (String) -> Unit,
    onCreateCategoryClick: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    val nameFocusRequester = remember { FocusRequester() }
    val cancelButtonFocusRequester = remember { FocusRequester() }
    // Set to true only after the initial focus request, so an IME action handled before then does
    // not create.
    var focusWasRestored by remember { mutableStateOf(false) }

    // Move focus into the name field once when the dialog opens
    LaunchedEffect(Unit) {
        nameFocusRequester.requestFocus()
        focusWasRestored = true
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .background(Color(0xFF14171F))
                .border(1.dp, Color(0xFF333640), RectangleShape)
                .padding(28.dp)
        ) {
            Text(
                text = createLabel,
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            TvTextBox(
                value = categoryName,
                onValueChange = onNewCategoryNameChange,
                label = createLabel,
                singleLine = true,
                imeAction = ImeAction.Done,
                onImeAction = {
                    if (canCreate && focusWasRestored) onCreateCategoryClick()
                },
                modifier = Modifier.padding(top = 8.dp).focusRequester(nameFocusRequester)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // OK is disabled when canCreate is false. The IME path checks the same flag
                // itself, since the text field has no disabled state for actions.
                Button(
                    onClick = onCreateCategoryClick,
                    enabled = canCreate,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(stringResource(R.string.ok))
                }
                SettingsFocusableButton(
                    label = stringResource(R.string.cancel),
                    onClick = onCancel,
                    modifier = Modifier.weight(1f).focusRequester(cancelButtonFocusRequester)
                )
            }
        }
    }
}

/**
 * Lists categories with select, add-from, edit and delete actions, plus a create button and a
 * cancel button. Initial focus goes once to the current category's row, or to the create button
 * when the list is empty, and only in TV mode. Requester lists are indexed by row position.
 */
@Composable
fun TvFavouriteCategoryPickerDialog(
    title: String,
    categories: ArrayList<String>,
    isTvMode: Boolean,
    currentChannelName: String,
    onSelectFavouriteCategory: (String) -> Unit,
    onRequestAddFromCategory: (String) -> Unit,
    onRequestCreateCategory: () -> Unit,
    onEditFavouriteCategory: (String) -> Unit,
    onDeleteFavouriteCategory: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val listState = rememberScrollState()
    // The three requester lists are rebuilt only when the count changes. A same-sized list with
    // different names keeps the old requesters, still matched by position.
    val focusRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }
    val addFromFocusRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }
    val editFocusRequesters = remember(categories.size) { List(categories.size) { FocusRequester() } }
    val addButtonFocusRequester = remember { FocusRequester() }
    val cancelButtonFocusRequester = remember { FocusRequester() }
    // Makes the initial focus run once per dialog instance, even when the effect's keys change
    // later.
    var hasConfirmed by remember { mutableStateOf(false) }
    var isDialogActive by remember { mutableStateOf(true) }

    // For example, with categories [News, Sports] and currentChannelName "Sports" the index is 1.
    // An empty or unknown name gives 0.
    val initialFocusedIndex =
        if (categories.isEmpty()) 0
        else categories.indexOf(currentChannelName).takeIf { it >= 0 } ?: 0

    // Re-keys on mode, size and index, but the hasConfirmed guard means only the first run in TV
    // mode moves focus.
    LaunchedEffect(isTvMode, categories.size, initialFocusedIndex) {
        if (isTvMode && !hasConfirmed) {
            hasConfirmed = true
            if (categories.isNotEmpty() && initialFocusedIndex in focusRequesters.indices) {
                focusRequesters[initialFocusedIndex].requestFocus()
            } else {
                addButtonFocusRequester.requestFocus()
            }
        }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // TV mode gets a taller scroll area than other modes.
        val categoryListHeight =
            if (isTvMode) {
                480.dp
            } else {
                360.dp
            }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .background(Color(0xFF14171F))
                .border(1.dp, Color(0xFF333640), RectangleShape)
                .padding(28.dp)
        ) {
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall
            )
            // Shows only the count of categories as text under the title.
            Text(
                text = categories.size.toString(),
                color = Color(0xFFB8BCC6),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 4.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                SettingsFocusableButton(
                    label = stringResource(R.string.create),
                    onClick = onRequestCreateCategory,
                    textColor = Color(0xFF5AC8FA),
                    modifier = Modifier.weight(1f).focusRequester(addButtonFocusRequester)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .height(categoryListHeight)
                    .background(Color(0xFF101217))
                    .border(1.dp, Color(0xFF30333A), RectangleShape)
            ) {
                Column(
                    modifier = Modifier
                        .matchParentSize()
                        .verticalScroll(listState)
                        .padding(end = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Each row holds the name, which is focusable and selects the category, then
                    // add-from, edit and delete buttons. The delete button has no requester of its
                    // own.
                    categories.forEachIndexed { index, category ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Text(
                                text = category,
                                color = if (category == currentChannelName) Color(0xFF5AC8FA) else Color.White,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                softWrap = false,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(focusRequesters[index])
                                    .tvClickable(
                                        onClick = { onSelectFavouriteCategory(category) },
                                        shape = RectangleShape,
                                        selected = category == currentChannelName
                                    )
                                    .padding(horizontal = 8.dp, vertical = 7.dp)
                            )
                            SettingsFocusableButton(
                                label = stringResource(R.string.add_from_category),
                                onClick = { onRequestAddFromCategory(category) },
                                modifier = Modifier.focusRequester(addFromFocusRequesters[index])
                            )
                            SettingsFocusableButton(
                                label = stringResource(R.string.edit),
                                onClick = { onEditFavouriteCategory(category) },
                                modifier = Modifier.focusRequester(editFocusRequesters[index])
                            )
                            SettingsFocusableButton(
                                label = stringResource(R.string.delete),
                                onClick = { onDeleteFavouriteCategory(category) }
                            )
                        }
                    }
                }
            }
            // isDialogActive is never reset, so this button can dismiss only once per dialog
            // instance. The Dialog's own dismiss request goes straight to onDismiss without this
            // guard.
            Button(
                onClick = {
                    // Guards against dismissing twice
                    if (isDialogActive) {
                        isDialogActive = false
                        onDismiss()
                    }
                },
                modifier = Modifier.padding(top = 12.dp).fillMaxWidth().focusRequester(cancelButtonFocusRequester)
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }
}

/**
 * Launches a coroutine that bumps focusRequestToken and asks the first primary tab for focus.
 * runCatching swallows any exception from requestFocus, such as when the requester is not yet
 * attached. An empty requester list makes the call do nothing beyond the token bump.
 */
fun focusPrimaryTabWithRetry(
    scope: CoroutineScope,
    focusRequestToken: MutableLongState,
    selectedTabIndex: MutableState<*>,
    focusedSection: MutableState<*>,
    isSearchVisible: MutableState<*>,
    isSettingsVisible: MutableState<*>,
    isCategoryMenuOpen: MutableState<*>,
    isChannelListFocused: MutableState<*>,
    pendingFocusTarget: MutableState<*>,
    lastFocusedChannel: MutableState<*>,
    primaryTabRequesters: List<FocusRequester>,
    uiState: TelevisionUiState
) {
    scope.launch {
        // The token is bumped before the request and even when no tab exists, so observers see a
        // new value on every call.
        focusRequestToken.longValue += 1
        primaryTabRequesters.firstOrNull()?.let { requester -> runCatching { requester.requestFocus() } }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It returns null
 * as soon as a context that is neither an Activity nor a wrapper appears, such as the application
 * context.
 */
fun findActivity(context: Context): Activity? {
    var current = context
    while (current !is Activity) {
        if (current !is ContextWrapper) {
            return null
        }
        current = current.baseContext
    }
    return current
}

/**
 * Trims, then lowercases with Locale.ROOT so the result does not depend on the device language,
 * for example "  News " becomes "news".
 */
fun normalizeKey(value: String): String = value.trim().lowercase(Locale.ROOT)

/**
 * remember has no keys, so the player is built once per entry into composition, and a different
 * context passed later is not used.
 */
@Composable
fun rememberTelevisionPreviewPlayer(context: Context): ExoPlayer =
    remember {
        // No cache, stereo preference off, Atmos off, a balanced buffer profile and a 10 s seek
        // step. No extra request headers are sent.
        OptimizedPlayerFactory.buildPlayer(
            context = context,
            extraHeaders = emptyMap(),
            useCache = false,
            enableAtmos = false,
            forcePreferAudioStereo = false,
            bufferProfile = BufferProfile.BALANCED,
            seekIncrementMs = 10_000L,
            audioOffsetProcessor = AudioOffsetProcessor()
        ).apply {
            // Repeat is off and playWhenReady is on, so media starts as soon as it is prepared. A
            // finished stream reaches STATE_ENDED, which the readiness listener treats as a
            // timeout before readiness.
            repeatMode = Player.REPEAT_MODE_OFF
            playWhenReady = true
        }
    }

/** How long a channel preview may take to become ready before it is handed to the full player. */
internal const val TelevisionPreviewStartupTimeoutMs = 8_000L

/**
 * A preview handed over to the full-screen player: the channel and source, and where and how fast
 * it was playing.
 */
data class TelevisionPlaybackHandoff(
    val channel: TelevisionChannel?,
    val source: TelevisionChannelSource?,
    val positionMs: Long,
    val playbackSpeed: Float?,
)

@Composable
internal fun BottomLoadingSkeleton() {
    Column(
        modifier = Modifier.fillMaxSize().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Six fixed placeholder rows stand in for the list while the first load runs, whatever the
        // eventual channel count.
        repeat(6) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White.copy(alpha = 0.06f))
            )
        }
    }
}

@Composable
internal fun BottomCenteredEmptyState(message: String, modifier: Modifier) {
    // Aligned to the bottom centre of the area it is given, so with fillMaxSize the message sits
    // near the bottom of the pane.
    Box(modifier = modifier.padding(24.dp), contentAlignment = Alignment.BottomCenter) {
        Text(text = message, color = Color(0xFF8A9BB0), fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun TvTextBox(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    singleLine: Boolean,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    modifier: Modifier,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(text = label, color = Color(0xFF8A9BB0), fontSize = 12.sp)
        // KeyboardActions(onAny) routes every IME action to onImeAction, not only the one set in
        // imeAction.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = singleLine,
            textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(imeAction = imeAction),
            keyboardActions = KeyboardActions(onAny = { onImeAction() }),
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x2218222D), RoundedCornerShape(12.dp))
                .padding(horizontal = 14.dp, vertical = 12.dp),
        )
    }
}

/** A focusable click target for the TV remote: white border while focused, blue while selected. */
@Composable
internal fun Modifier.tvClickable(onClick: () -> Unit, shape: Shape, selected: Boolean): Modifier {
    // The focus flag is remembered at this modifier's call site, so each call in a list loop keeps
    // its own state.
    var focused by remember { mutableStateOf(false) }
    return this
        .onFocusChanged { focused = it.isFocused }
        .border(
            2.dp,
            when {
                focused -> Color.White
                selected -> Color(0xFF5AC8FA)
                else -> Color.Transparent
            },
            shape,
        )
        .clickable(onClick = onClick)
}

/** One channel of the live TV channel list, drawn as a TelevisionChannelRow. */
@Composable
internal fun TelevisionChannelListItem(
    channel: TelevisionChannel,
    index: Int,
    channels: List<TelevisionChannel>,
    uiState: TelevisionUiState,
    isCollapsed: Boolean,
    selectedChannel: TelevisionChannel?,
    focusedChannel: TelevisionChannel?,
    selectedSourceKey: String?,
    expandedChannelKeys: Set<String>,
    pinnedChannelKeys: List<String>,
    recentChannelKeys: List<String>,
    favouriteChannelKeys: List<String>,
    premiumChannelKeys: List<String>,
    firstTabRequester: FocusRequester,
    language1TabRequester: FocusRequester,
    language2TabRequester: FocusRequester,
    customTabRequester: FocusRequester,
    ppvTabRequester: FocusRequester,
    listState: LazyListState,
    coroutineScope: CoroutineScope,
    searchFocusRequesters: Map<TelevisionCategory, FocusRequester>,
    languageFirstChannelRequesters: Map<TelevisionLanguage, FocusRequester>,
    languageTabRequesters: Map<TelevisionLanguage, FocusRequester>,
    onSearchChange: (String) -> Unit,
    onSearchFocusChanged: (TelevisionCategory, Boolean) -> Unit,
    onHeaderFocusedChange: (Boolean) -> Unit,
    onContentFocusedChange: (Boolean) -> Unit,
    onChannelExitUp: () -> Unit,
    onChannelEnterLeft: () -> Unit,
    onChannelFocused: (String, Boolean) -> Unit,
    onChannelSelected: (TelevisionChannel) -> Unit,
    onChannelFavouriteToggled: (TelevisionChannel, Boolean) -> Unit,
    rightFocusRequester: FocusRequester,
    onSourceFocused: (String) -> Unit,
    onSourceSelected: (String) -> Unit,
    onDismissPresentedSourceSelector: () -> Unit,
    onSourceListExitLeft: () -> Unit,
    onSourceListExitUp: () -> Unit,
    onSourceListExitDown: () -> Unit,
    onSourceListMoveRequested: (Int, String, KeyEvent) -> Boolean,
) {
    // Keyed on channelKey, so the row gets a new requester only if a different channel lands in
    // this item. Items are keyed by channelKey as well, so this stays stable across reorders.
    val rowRequester = remember(channel.channelKey) { FocusRequester() }
    // The current programme comes from uiState.epg by tvgId and is null when the channel has no
    // tvgId or no entry.
    val current = channel.tvgId?.let { uiState.epg[it] }?.current
    // now is read during composition, so the progress bar only advances when this item recomposes.
    // For example, a programme from 1000 to 3000 ms at 2000 gives 0.5, a time before the start
    // gives 0, and a zero-length programme gives null.
    val now = System.currentTimeMillis()
    // Share of the current programme already shown, for the row's progress bar.
    val progress = current?.takeIf { it.stopMillis > it.startMillis }
        ?.let { ((now - it.startMillis).toFloat() / (it.stopMillis - it.startMillis)).coerceIn(0f, 1f) }
    val focusManager = LocalFocusManager.current
    // The three hold-state holders belong to the key handler's press-and-hold logic and reset when
    // a different channel occupies this item.
    val holdStarted = remember(channel.channelKey) { mutableStateOf(false) }
    val holdJob = remember(channel.channelKey) { mutableStateOf<Job?>(null) }
    val holdTriggered = remember(channel.channelKey) { mutableStateOf(false) }
    // Positional arguments to the key handler: a favourite toggle passing current membership, the
    // Left callback, whether a row exists above, focus moves up and down, the exit-up callback,
    // the right requester, the shared scope, the select action and the hold state.
    TelevisionChannelRow(
        // Menu, or Enter held 1.5 s, asks to add the channel to a favourite category or remove it.
        modifier = Modifier.onPreviewKeyEvent(TelevisionChannelRowKeyHandler(
            { onChannelFavouriteToggled(channel, channel.channelKey in favouriteChannelKeys) }, onChannelEnterLeft, index > 0,
            { focusManager.moveFocus(FocusDirection.Up) }, onChannelExitUp, { focusManager.moveFocus(FocusDirection.Down) },
            rightFocusRequester, coroutineScope, { onChannelSelected(channel) }, holdStarted, holdJob, holdTriggered,
        )),
        channel = channel,
        currentProgram = current?.title,
        progress = progress,
        isLoading = uiState.epgLoading && current == null,
        isSelected = channel.channelKey == selectedChannel?.channelKey,
        isFavourite = channel.channelKey in favouriteChannelKeys,
        focusRequester = rowRequester,
        secondFocusRequester = null,
        rightFocusRequester = rightFocusRequester,
        index = index,
        hasRowAbove = index > 0,
        sourcesExpanded = channel.channelKey in expandedChannelKeys,
        onFocused = { onChannelFocused(channel.channelKey, true) },
        onPrimaryAction = { onChannelSelected(channel) },
        onLongPress = { selectedSourceKey?.let(onSourceSelected) ?: onSourceSelected(channel.defaultSource.sourceKey) },
        onUpToControls = onChannelExitUp,
        onLeftToCategories = onChannelEnterLeft,
        onUpWithoutRowAbove = onChannelExitUp,
        onDownKey = null,
    )
}
