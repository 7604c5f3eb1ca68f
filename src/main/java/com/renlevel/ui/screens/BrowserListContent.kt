/*
 * Builds the rows of a lazy list for browsing and saving an SMB location, as a function object
 * that a lazy column can run as its content block. Each call reads the current saved config, share
 * list and folder list, then emits rows in a fixed order: the manual entry header and fields, an
 * optional saved section, the shares, an optional folder section, and the save button. The
 * MutableState holders are not owned here; they are passed into the row composables, so those rows
 * share the caller's state.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbLocationConfig
import kotlinx.coroutines.CoroutineScope

/**
 * showFolders and currentPath are plain values fixed at construction, so changing either needs a
 * new instance, while the State fields are read again each time invoke runs.
 */
class BrowserListContent(
    val showFolders: Boolean,
    val currentPath: String,
    val manualEntryOpen: MutableState<Boolean>,
    val serverState: MutableState<String>,
    val shareState: MutableState<String>,
    val userState: MutableState<String>,
    val passState: MutableState<String>,
    val nameState: MutableState<String>,
    val savedConfig: State<SmbLocationConfig?>,
    val savedConfigState: MutableState<SmbLocationConfig?>,
    val sharesState: MutableState<List<String>>,
    val coroutineScope: CoroutineScope,
    val loadingState: State<Boolean>,
    val folderState: MutableState<String>,
    val foldersState: MutableState<List<String>>,
    val folderLoadingState: MutableState<Boolean>,
    val connectingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val lastErrorState: MutableState<String?>,
    val savedFlagState: MutableState<Boolean>,
    val selectedItemState: MutableState<String?>,
    val selectionState: MutableState<String?>,
    val appContext: Context,
    val prefs: AppPrefs,
    val onSaved: () -> Unit,
    val saveInProgress: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The header and all five entry fields are emitted on every call, and each receives
        // manualEntryOpen, so whether the fields show is decided inside those composables rather
        // than by leaving items out here.
        scope.item("manual_entry_header") { SettingsSmbBrowserPanelManualHeader(manualEntryOpen) }
        scope.item("field_server") { SettingsSmbBrowserPanelServerField(manualEntryOpen, serverState) }
        scope.item("field_share") { SettingsSmbBrowserPanelShareField(manualEntryOpen, shareState) }
        scope.item("field_user") { SettingsSmbBrowserPanelUserField(manualEntryOpen, userState) }
        scope.item("field_pass") { SettingsSmbBrowserPanelPassField(manualEntryOpen, passState) }
        scope.item("field_name") { SettingsSmbBrowserPanelNameField(manualEntryOpen, nameState) }
        // The saved header and item appear only when a saved config exists. The item gets the
        // captured non-null value together with savedConfigState.
        savedConfig.value?.let { value ->
            scope.item("saved_header") {
                SettingsSmbBrowserPanelSavedHeader()
            }
            scope.item("saved_item") {
                SettingsSmbBrowserPanelSavedItem(
                    savedConfigState,
                    value
                )
            }
        }
        scope.item("shares_header") { SettingsSmbBrowserPanelSharesHeader() }
        // The list is read once here, so the rows match the shares as they were when this builder
        // ran; an empty list leaves only the header.
        val shares = sharesState.value
        scope.itemsIndexed(shares, key = LazyItemKey(19)) { _, share ->
            SmbBrowseItem(share, coroutineScope, loadingState, shareState,
                folderState, foldersState, serverState, folderLoadingState,
                connectingState, userState, passState, errorState,
                lastErrorState, savedFlagState, selectedItemState,
                selectionState)
        }
        // When showFolders is false, the folder header, folder field, folder rows and parent
        // button are all left out.
        if (showFolders)
        {
            scope.item("folders_header") {
                SettingsSmbBrowserPanelFoldersHeader(
                    currentPath
                )
            }
            scope.item("field_folder") { SettingsSmbBrowserPanelFolderField(folderState) }
            // Like the shares, the folders are read at build time, and each folder row also
            // receives foldersState itself.
            val folders = foldersState.value
            scope.itemsIndexed(folders, key = LazyItemKey(20)) { _, folder ->
                SmbFolderItem(folder, currentPath, coroutineScope,
                    loadingState, folderState, serverState, shareState,
                    folderLoadingState, connectingState, userState,
                    passState, errorState, lastErrorState, savedFlagState,
                    selectedItemState, selectionState, foldersState)
            }
            // A blank or whitespace-only currentPath leaves the parent button out.
            if (currentPath.isNotBlank()) {
                scope.item("parent_btn") {
                    SmbParentButton(
                        connectingState,
                        folderState,
                        serverState,
                        shareState,
                        folderLoadingState,
                        userState,
                        passState,
                        errorState,
                        lastErrorState,
                        savedFlagState,
                        selectedItemState,
                        selectionState,
                        foldersState,
                        loadingState,
                        coroutineScope
                    )
                }
            }
        }
        // The save button is always the last row, whether or not the folder section is shown.
        scope.item("save_btn") {
            SmbSaveButton(
                appContext,
                coroutineScope,
                loadingState,
                prefs,
                onSaved,
                connectingState,
                saveInProgress,
                serverState,
                shareState,
                folderState,
                folderLoadingState,
                userState,
                passState,
                nameState
            )
        }
    }

}
