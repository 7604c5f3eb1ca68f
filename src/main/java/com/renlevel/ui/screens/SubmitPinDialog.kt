/*
 * Handles a submitted parental PIN dialog in one of three modes chosen by TelevisionPinPromptMode.
 * CREATE validates the typed PIN against its confirmation, then stores it and locks the category
 * through AppPrefs. OPEN_PREMIUM and UNLOCK_CATEGORY check the PIN with prefs.verifyParentalPin
 * and then select the category; UNLOCK_CATEGORY also calls prefs.unlockPremiumGroup. Every
 * successful path hands the selection and PIN states to resetDialogState, and the two verify paths
 * then pass the whole screen state to updateTelevisionContentAfterPin after a short delay. A
 * failed check only writes a message into pinError and returns, so the typed PIN stays in place.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Must run in a coroutine because the two verify modes suspend on delay. categoryName is both the
 * category to lock or unlock and the value written into selectedCategory.
 */
private suspend fun submitPinDialog(
    pinPromptMode: TelevisionPinPromptMode,
    prefs: AppPrefs,
    categoryName: String,
    context: Context,
    pinInput: MutableState<String>,
    pinError: MutableState<String?>,
    pinConfirm: MutableState<String>,
    selectedCategory: MutableState<String>,
    selectedChannelKey: MutableState<String?>,
    selectedSource: MutableState<String?>,
    groupsState: State<List<TelevisionGroup>>,
    channelsState: MutableState<List<TelevisionParsedChannel>>,
    uiState: TelevisionUiState,
    lockFocusRequester: FocusRequester,
    scope: CoroutineScope,
    listFocusRequester: FocusRequester,
    unlockedState: State<Boolean>,
    channelMap: Map<String, List<TelevisionChannelSource>>,
    channelList: List<TelevisionChannel>,
    pinGroupState: State<String?>,
    keyState: MutableState<String?>,
    expandedMap: SnapshotStateMap<String, Boolean>,
    expandedState: MutableState<Int?>,
    expandedFlag: State<Boolean>,
    searchFocusRequester: FocusRequester,
    searchState: State<String>,
    sourceKeyState: MutableState<String>,
    errorState: MutableState<String?>,
    filterState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    pageState: MutableState<String?>,
    nameState: MutableState<String?>,
    urlState: MutableState<String>,
    titleState: MutableState<String>,
    subtitleState: MutableState<String>,
    focusState: MutableState<Boolean>,
    focusMemory: TelevisionFocusMemory,
    scrollState: State<Int>,
    listState: LazyListState,
    selectionState: State<String?>,
    groupMap: SnapshotStateMap<String, List<String>>,
    sourceMap: SnapshotStateMap<String, List<TelevisionChannelSource>>,
) {
    when (pinPromptMode) {
        TelevisionPinPromptMode.CREATE -> {
            // A new PIN must be 4 to 8 digits and match its confirmation.
            val pinValue = pinInput.value
            // The length test runs first, so "123" and "12a4" both fail here while "12345678"
            // passes. This check returns before the match check, so a badly formed PIN reports the
            // format message even when the confirmation also differs.
            if (pinValue.length !in 4..8 || !pinValue.all { it.isDigit() }) {
                pinError.value = "PIN must be 4 to 8 digits."
                return
            }
            if (pinInput.value != pinConfirm.value) {
                pinError.value = "PIN confirmation does not match."
                return
            }
            // Both preference writes share one runCatching. If setParentalPin throws,
            // lockPremiumGroup is not reached, and the thrown message, or the fallback text when
            // it has none, ends up in pinError below.
            val result = runCatching {
                prefs.setParentalPin(pinInput.value)
                prefs.lockPremiumGroup(categoryName)
            }
            if (result.isSuccess) {
                // The selection moves to "All Channels" only when the category being locked is the
                // one currently selected; any other selection is kept.
                if (selectedCategory.value == categoryName) selectedCategory.value = "All Channels"
                resetDialogState(
                    selectedChannelKey,
                    selectedSource,
                    pinInput,
                    pinConfirm,
                    pinError,
                )
                Toast.makeText(context, "PIN created and category locked.", Toast.LENGTH_SHORT)
                    .show()
            }
            // This runs only on failure, so after an error the dialog states are not reset and the
            // typed PIN stays for correction.
            result.exceptionOrNull()?.let { error ->
                pinError.value = error.message ?: "Unable to save PIN."
            }
        }

        // Opening checks the PIN but leaves the stored lock unchanged, unlike UNLOCK_CATEGORY
        // below.
        TelevisionPinPromptMode.OPEN_PREMIUM -> {
            if (!prefs.verifyParentalPin(pinInput.value)) {
                pinError.value = "Incorrect PIN."
                return
            }
            // selectedCategory is written before the reset and the update, so
            // updateTelevisionContentAfterPin receives it already pointing at categoryName.
            selectedCategory.value = categoryName
            resetDialogState(
                selectedChannelKey,
                selectedSource,
                pinInput,
                pinConfirm,
                pinError,
            )
            // The update runs only after this 120 ms suspension, which follows the reset. If the
            // caller's coroutine is cancelled during the delay, the update is skipped.
            delay(120)
            updateTelevisionContentAfterPin(
                groupsState,
                channelsState,
                uiState,
                lockFocusRequester,
                scope,
                listFocusRequester,
                unlockedState,
                channelMap,
                channelList,
                pinGroupState,
                keyState,
                expandedMap,
                expandedState,
                expandedFlag,
                selectedCategory,
                false,
                searchFocusRequester,
                searchState,
                sourceKeyState,
                errorState,
                filterState,
                loadingState,
                pageState,
                nameState,
                urlState,
                titleState,
                subtitleState,
                focusState,
                focusMemory,
                scrollState,
                listState,
                selectionState,
                groupMap,
                sourceMap,
            )
        }

        TelevisionPinPromptMode.UNLOCK_CATEGORY -> {
            if (!prefs.verifyParentalPin(pinInput.value)) {
                pinError.value = "Incorrect PIN."
                return
            }
            // Unlike OPEN_PREMIUM, this persists the unlock through prefs before selecting the
            // category, and the toast is shown before the delay.
            prefs.unlockPremiumGroup(categoryName)
            selectedCategory.value = categoryName
            resetDialogState(
                selectedChannelKey,
                selectedSource,
                pinInput,
                pinConfirm,
                pinError,
            )
            Toast.makeText(context, "Category unlocked.", Toast.LENGTH_SHORT).show()
            delay(120)
            updateTelevisionContentAfterPin(
                groupsState,
                channelsState,
                uiState,
                lockFocusRequester,
                scope,
                listFocusRequester,
                unlockedState,
                channelMap,
                channelList,
                pinGroupState,
                keyState,
                expandedMap,
                expandedState,
                expandedFlag,
                selectedCategory,
                false,
                searchFocusRequester,
                searchState,
                sourceKeyState,
                errorState,
                filterState,
                loadingState,
                pageState,
                nameState,
                urlState,
                titleState,
                subtitleState,
                focusState,
                focusMemory,
                scrollState,
                listState,
                selectionState,
                groupMap,
                sourceMap,
            )
        }
    }
}
