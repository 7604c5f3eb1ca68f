package com.renlevel.ui.screens

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.ui.components.ManualRetryView
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.TelevisionUiState

/**
 * Selects the source at index plus sourceAtIndexOffset on the given channel, e.g. index 0 with
 * offset 1 picks the channel's second source.
 */
fun selectChannelSourceAtIndex(
    index: Int,
    selectedChannel: TelevisionChannel,
    channels: State<List<TelevisionChannel>>,
    selectedIndex: State<Int>,
    focusedSourceByChannel: SnapshotStateMap<String, String>,
    sourceFocusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    isChannelListMode: MutableState<Boolean>,
    isSourceListMode: MutableState<Boolean>,
    selectedFeedUrl: MutableState<String>,
    previousFeedUrl: MutableState<String?>,
    previousSelectedSourceKey: MutableState<String?>,
    previousSelectedChannelKey: MutableState<String?>,
    isSourceSelectorPresented: MutableState<Boolean>,
    pendingSourceKey: MutableState<String?>,
    pendingChannelKey: MutableState<String?>,
    sourceAtIndexOffset: Int
) {
    // Does nothing while the selected row index is outside the current channel list, e.g. right
    // after the list shrinks.
    if (selectedIndex.value !in channels.value.indices) return
    // An out-of-range source position is ignored rather than throwing, so callers may pass any
    // index.
    val source = selectedChannel.sources.getOrNull(index + sourceAtIndexOffset) ?: return
    // Always targets the currently selected row and passes true with the chosen source key.
    selectChannelSourceOrDefault(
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
    // Create mode asks for the PIN twice, so only it renders the confirmation field below.
    val isCreateMode = mode == TelevisionPinPromptMode.CreateForLock
    // The 4-8 digit rule is only shown in the title; both fields pass every edit straight to the
    // change callbacks.
    val title = if (isCreateMode) "Create PIN (4-8 digits)" else "Enter PIN"
    val dialogFocusRequester = remember { FocusRequester() }
    // usePlatformDefaultWidth is off so the Surface's 0.45 width fraction is measured against the
    // window rather than the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.45f)
                .focusRequester(dialogFocusRequester)
                .focusable()
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type != KeyEventType.KeyDown) {
                        return@onPreviewKeyEvent false
                    }
                    when (keyEvent.key) {
                        // Back and Escape are consumed here so they close only this dialog and go
                        // no further.
                        Key.Back, Key.Escape -> {
                            onDismiss()
                            true
                        }
                        // D-pad center, Enter and keypad Enter all submit, same as tapping OK.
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
                OutlinedTextField(
                    value = pinInput,
                    onValueChange = onPinInputChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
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
                // The error line takes no space until the caller supplies a message.
                pinErrorText?.let { errorText ->
                    Text(
                        text = errorText,
                        color = Color(0xFFFFB4C0),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                TextButton(
                    onClick = onSubmit,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text("OK")
                }
            }
        }
        // Keyed on mode, so focus moves into the dialog when it opens and again if it switches
        // between create and enter; without focus the D-pad keys above would not reach the
        // Surface.
        LaunchedEffect(mode) {
            dialogFocusRequester.requestFocus()
        }
    }
}

fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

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
    onSourceListMoveRequested: (Int, String, KeyEvent) -> Boolean,
    onSourceListExitLeft: () -> Unit,
    onSourceListExitUp: () -> Unit,
    onSourceListExitDown: () -> Unit,
    onDismissPresentedSourceSelector: () -> Unit,
    onSourceFocused: (String) -> Unit,
    onSourceSelected: (String) -> Unit
) {
    val errorMessage = uiState.errorMessage
    // Branch order matters: a non-empty list is always shown, even while loading or with an error
    // message set; the skeleton, retry and empty states appear only when there are no channels.
    when {
        // The skeleton appears only while loading with nothing to show and no error yet.
        uiState.isLoading && channels.isEmpty() && errorMessage == null -> {
            BottomLoadingSkeleton()
        }

        // An error with no channels offers a retry; an error while channels exist leaves the list
        // visible.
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
                        // Custom and Pay Per View share the custom loader's retry.
                        TelevisionCategory.Custom, TelevisionCategory.PayPerView -> onRetryCustom()
                    }
                }
            )
        }

        channels.isEmpty() -> {
            // Exhaustive over categories; any non-blank search yields the search-miss message,
            // except Pay Per View, which ignores the query.
            val emptyMessage = when (uiState.selectedCategory) {
                TelevisionCategory.CurrentlyWatching -> {
                    if (searchQuery.isBlank()) "No currently watching channels yet." else "No channels match your search."
                }

                TelevisionCategory.Favourites -> {
                    // Favourites is labelled with the first language group title, falling back to
                    // "this group" when blank.
                    if (searchQuery.isBlank()) "No channels found for ${language1GroupTitle.ifBlank { "this group" }}." else "No channels match your search."
                }

                TelevisionCategory.Premium -> {
                    // Premium is labelled with the second language group title.
                    if (searchQuery.isBlank()) "No channels found for ${language2GroupTitle.ifBlank { "this group" }}." else "No channels match your search."
                }

                TelevisionCategory.Custom -> {
                    if (searchQuery.isBlank()) {
                        // A blank custom code is reported only without a search, pointing the user
                        // to Settings rather than to an empty group.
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
                    if (searchQuery.isBlank()) "No ${uiState.selectedLanguage.label} channels yet." else "No channels match your search."
                }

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
            // Remembered inside this branch, so the scope is cancelled whenever the list leaves
            // composition, e.g. when channels become empty.
            val coroutineScope = rememberCoroutineScope()
            ProvideAppleTvScrollBehavior(
                fraction = 0.08f
            ) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // Keying by channelKey keeps each row's state and focus with its channel when
                    // the list reorders; keys must be unique, since duplicate keys in a lazy list
                    // throw.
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

fun languageTabRequester(
    requesters: Map<TelevisionLanguage, FocusRequester>,
    language: TelevisionLanguage
): FocusRequester {
    // Throws IllegalStateException when the map has no requester for the language, so callers must
    // supply one for every language they request.
    return checkNotNull(requesters[language])
}
