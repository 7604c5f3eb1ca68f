/*
 * Handles a back press on the television screen by closing one open layer per call, checked in a
 * fixed order, and calls onBack only when none of them is open. The order is panel, details,
 * category picker, EPG category, EPG, search, settings, subtitles, then audio. Each branch updates
 * the shared flags and returns, so moving a check changes which layer a press closes.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory

class TelevisionBackHandler(
    val onDismiss: () -> Unit,
    val onBack: () -> Unit,
    val panelVisible: MutableState<Boolean>,
    val detailsOpen: MutableState<Boolean>,
    val selectionCleared: MutableState<Boolean>,
    val filterOpen: MutableState<Boolean>,
    val sortOpen: MutableState<Boolean>,
    val closeFocus: FocusRequester,
    val searchOpen: MutableState<Boolean>,
    val subtitlesOpen: MutableState<Boolean>,
    val audioOpen: MutableState<Boolean>,
    val categoryOpen: MutableState<Boolean>,
    val categorySelection: MutableState<Any?>,
    val channelFilter: MutableState<Any?>,
    val epgOpen: MutableState<Boolean>,
    val epgCategory: MutableState<TelevisionCategory?>,
    val settingsOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The panel is checked first. Closing it also clears the details flag and resets the
        // selection, filter and sort flags. requestFocus is wrapped in runCatching so that an
        // exception from it does not escape back handling.
        if (panelVisible.value) {
            panelVisible.value = false
            detailsOpen.setFlag(false)
            onDismiss()
            selectionCleared.value = false
            filterOpen.value = false
            sortOpen.value = false
        runCatching { closeFocus.requestFocus() }
            return
        }
        // Details close here only when search, subtitles and audio are all shut. Otherwise a later
        // branch closes that overlay first and, because details are still open, shows the panel
        // again.
        if (detailsOpen.isFlagSet() && !searchOpen.value && !subtitlesOpen.value && !audioOpen.value) {
            detailsOpen.value = false
            onDismiss()
            selectionCleared.value = false
            filterOpen.value = false
            sortOpen.value = false
        runCatching { closeFocus.requestFocus() }
            return
        }
        if (categoryOpen.value) {
            categoryOpen.value = false
            categorySelection.value = null
            clearSelection(selectionCleared, channelFilter)
            return
        }
        // Example: with the EPG open on a category, one press clears the category, the next closes
        // the EPG, and a third calls onBack if nothing else is open.
        if (epgOpen.value && epgCategory.value != null) {
            epgCategory.value = null
            categorySelection.value = null
            clearSelection(selectionCleared, channelFilter)
            return
        }
        if (epgOpen.value) {
            epgOpen.value = false
            selectionCleared.value = false
            filterOpen.value = false
        runCatching { closeFocus.requestFocus() }
            return
        }
        // Search, subtitles and audio share one rule: return to the panel when details are open,
        // otherwise clear the selection and reopen the filter.
        if (searchOpen.value) {
            searchOpen.value = false
            if (detailsOpen.value) {
                panelVisible.value = true
            } else {
                clearSelection(selectionCleared, channelFilter)
                filterOpen.value = true
            }
            return
        }
        if (settingsOpen.value) {
            settingsOpen.value = false
            selectionCleared.value = false
            filterOpen.value = false
        runCatching { closeFocus.requestFocus() }
            return
        }
        if (subtitlesOpen.value) {
            subtitlesOpen.value = false
            if (detailsOpen.value) {
                panelVisible.value = true
            } else {
                clearSelection(selectionCleared, channelFilter)
                filterOpen.value = true
            }
            return
        }
        if (audioOpen.value) {
            audioOpen.value = false
            if (detailsOpen.value) {
                panelVisible.value = true
            } else {
                clearSelection(selectionCleared, channelFilter)
                filterOpen.value = true
            }
            return
        }
        onBack()
    }

}
