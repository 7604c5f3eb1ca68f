package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionUiState

/**
 * This is true when any of the eight dialog flags is set, and each flag's current value is read on
 * every call.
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
): Boolean = addLanguageDialogVisible.readBoolean() ||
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
    // PayPerView keeps no per-category source key, so its channels fall back to the per-channel
    // key or the default source.
    val savedSourceKey = when (uiState.selectedCategory) {
        TelevisionCategory.Language -> when (uiState.selectedLanguage) {
            TelevisionLanguage.Tamil -> memory.savedTamilSourceKey
            TelevisionLanguage.Telugu -> memory.savedTeluguSourceKey
            TelevisionLanguage.Malayalam -> memory.savedMalayalamSourceKey
            TelevisionLanguage.Hindi -> memory.savedHindiSourceKey
        }
        TelevisionCategory.CurrentlyWatching -> memory.savedCurrentlyWatchingSourceKey
        TelevisionCategory.Favourites -> memory.savedFavouriteSourceKey
        TelevisionCategory.Premium -> memory.savedPremiumSourceKey
        TelevisionCategory.Custom -> memory.savedCustomSourceKey
        TelevisionCategory.PayPerView -> null
    }

    val preferredKey =
        preferredSourceKey ?: channelSources[channel.channelKey] ?: savedSourceKey

    // A key that matches none of this channel's sources, including a null key, falls back to
    // defaultSource. For example, with sources [a, c] and preferred key "b", the default is
    // returned, so a key remembered for another channel or category cannot pick a missing source.
    return channel.sources.firstOrNull { source -> source.sourceKey == preferredKey }
        ?: channel.defaultSource
}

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
    // An empty list or an out-of-range index, such as -1 from savedChannelIndex, leaves all state
    // unchanged.
    if (channels.isEmpty() || index !in channels.indices) return

    val channel = channels[index]
    val source = resolveChannelSource(
        channelSources = channelSources,
        memory = memory,
        uiState = uiState,
        channel = channel,
        preferredSourceKey = preferredSourceKey
    )

    // Picking the pair that is already selected rewrites no selection, pending or landscape state.
    // It only raises isLoadingChannel and, when packageState is set, refreshes the saved focus.
    if (selectedChannelKey.value == channel.channelKey &&
        selectedSourceKey.value == source.sourceKey
    ) {
        if (packageState) {
            saveChannelFocus(
                memory = memory,
                uiState = uiState,
                channelSources = channelSources,
                channel = channel,
                index = index,
                source = source
            )
        }
        isLoadingChannel.value = true
        return
    }

    // The pending and selected keys take the same channel and source pair. Both the selected and
    // the focused landscape state point at the new channel.
    pendingChannelKey.value = channel.channelKey
    pendingSourceKey.value = source.sourceKey
    selectedChannelKey.value = channel.channelKey
    selectedSourceKey.value = source.sourceKey
    fixedLanscapeSelectedChannel.value = channel
    fixedLanscapeSelectedSource.value = source
    fixedLanscapeFocusedChannel.value = channel
    fixedLanscapeFocusedSource.value = source
    // Recording the source per channel lets a later call with no explicit key reuse it, because it
    // is the second choice in resolveChannelSource.
    channelSources[channel.channelKey] = source.sourceKey
    // Focus memory is written only when packageState is true, and the same rule applies in the
    // reselect branch above.
    if (packageState) {
        saveChannelFocus(
            memory = memory,
            uiState = uiState,
            channelSources = channelSources,
            channel = channel,
            index = index,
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
    // channelsState is read once, here, at call time. A null sourceKey leaves the choice to the
    // remembered keys.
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
                // The list is non-empty here, and the helper returns 0 for a language that is not
                // listed, so the index is always valid.
                val safeIndex = selectedLanguageIndex(uiState, languagesState)

                languageRequesters
                    .getRequester(languagesState.value[safeIndex])
                    .requestFocus()
            } else {
                currentlyWatchingAddFocusRequester.requestFocus()
            }
        }


        TelevisionCategory.CurrentlyWatching -> {
            currentlyWatchingRequester.requestFocus()
        }


        TelevisionCategory.Favourites -> {
            if (favouriteKeysState.value.isNotEmpty()) {
                val safeIndex = selectedFavouriteIndex(favouriteKeySelectedIndex, favouriteKeysState)
                channelKeyRequesters
                    .findOrCreateFocusRequester(favouriteKeysState.value[safeIndex])
                    .requestFocus()
            } else if (currentlyWatchingState.value.isNotEmpty()) {
                // getOrPut stores a new requester when this channel has none yet, so later lookups
                // return the same instance.
                channelRequesters
                    .getOrPut(currentlyWatchingState.value.first().channelKey) { FocusRequester() }
                    .requestFocus()
            } else {
                currentlyWatchingAddFocusRequester.requestFocus()
            }
        }


        TelevisionCategory.Premium -> {
            if (premiumKeysState.value.isNotEmpty()) {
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
                // Unlike the other empty categories, Custom falls back to the currently-watching
                // requester rather than the add requester.
                currentlyWatchingRequester.requestFocus()
            }
        }


        // PayPerView moves focus nowhere.
        TelevisionCategory.PayPerView -> Unit
    }
}

internal fun resetDialogs(
    categoryToEdit: MutableState<String?>,
    categoryToDelete: MutableState<String?>,
    categoryToEditId: MutableState<String>,
    categoryToEditName: MutableState<String>,
    categoryToDeleteId: MutableState<String?>
) {
    categoryToEdit.value = null
    categoryToDelete.value = null

    // The edit id and name are non-null strings, so an empty string stands for "none" here where
    // the other fields use null.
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
            TelevisionLanguage.Tamil -> memory.savedTamilChannelKey
            TelevisionLanguage.Telugu -> memory.savedTeluguChannelKey
            TelevisionLanguage.Malayalam -> memory.savedMalayalamChannelKey
            TelevisionLanguage.Hindi -> memory.savedHindiChannelKey
        }
        TelevisionCategory.CurrentlyWatching -> memory.savedCurrentlyWatchingChannelKey
        TelevisionCategory.Favourites -> memory.savedFavouriteChannelKey
        TelevisionCategory.Premium -> memory.savedPremiumChannelKey
        TelevisionCategory.Custom -> memory.savedCustomChannelKey
        TelevisionCategory.PayPerView -> null
    }

    // A saved channel key still present in channelIndexes wins over the saved index, so a list
    // that was reordered still lands on the same channel. For example, a saved key now at position
    // 4 with a saved index of 2 returns 4.
    val knownIndex = savedChannelKey?.let { channelIndexes.value[it] }
    if (knownIndex != null) return knownIndex

    return when (uiState.selectedCategory) {
        TelevisionCategory.Language -> when (language) {
            TelevisionLanguage.Tamil -> memory.savedTamilIndex
            TelevisionLanguage.Telugu -> memory.savedTeluguIndex
            TelevisionLanguage.Malayalam -> memory.savedMalayalamIndex
            TelevisionLanguage.Hindi -> memory.savedHindiIndex
        }
        TelevisionCategory.CurrentlyWatching -> memory.savedCurrentlyWatchingIndex
        TelevisionCategory.Favourites -> memory.savedFavouriteIndex
        TelevisionCategory.Premium -> memory.savedPremiumIndex
        TelevisionCategory.Custom -> memory.savedCustomIndex
        // -1 is outside every list's indices, so passing it to selectChannelSource selects
        // nothing.
        TelevisionCategory.PayPerView -> -1
    }
}

/**
 * indexOf gives -1 for a null or unknown key, which maps to 0. For example, keys [a, b, c] with
 * "b" give 1, and with null give 0. On an empty list 0 is not a valid index, so callers check
 * isNotEmpty first.
 */
internal fun selectedCustomIndex(
    customKeySelectedIndex: MutableState<String?>,
    customKeysState: State<List<String>>
): Int = customKeysState.value.indexOf(customKeySelectedIndex.value).takeIf { it >= 0 } ?: 0

internal fun selectedFavouriteIndex(
    favouriteKeySelectedIndex: MutableState<String?>,
    favouriteKeysState: State<List<String>>
): Int = favouriteKeysState.value.indexOf(favouriteKeySelectedIndex.value).takeIf { it >= 0 } ?: 0

internal fun selectedLanguageIndex(
    uiState: TelevisionUiState,
    languagesState: State<List<TelevisionLanguage>>
): Int = languagesState.value.indexOf(uiState.selectedLanguage).takeIf { it >= 0 } ?: 0

internal fun selectedPremiumIndex(
    premiumChannelSelectedIndex: MutableState<String?>,
    premiumKeysState: State<List<String>>
): Int = premiumKeysState.value.indexOf(premiumChannelSelectedIndex.value).takeIf { it >= 0 } ?: 0

/**
 * This clears selection, pending and loading state, but leaves the focused landscape channel and
 * source unchanged.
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
    // isLoadingChannel and isChannelLoading are separate flags, and both are cleared.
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
