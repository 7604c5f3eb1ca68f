/*
 * Draws the SMB network share card for the download location screen. Its action is a
 * ScreenActionHandler built from the selected location, the saved SMB config and the SMB form and
 * browser state holders.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.renlevel.data.prefs.SmbLocationConfig

/**
 * The card's selected state comes only from the active location being Smb. selectedLocation and
 * the SMB state holders are not read here; they are only passed on to ScreenActionHandler.
 */
@Composable
internal fun SmbLocationItem(
        active: ActiveDownloadLocation,
        locations: List<DownloadLocationOption>,
        focusRequester: FocusRequester,
        selectedLocation: String,
        smbConfig: State<SmbLocationConfig?>,
        showSmbBrowser: MutableState<Boolean>,
        smbPendingConfig: MutableState<SmbLocationConfig?>,
        smbServer: MutableState<String>,
        smbShare: MutableState<String>,
        smbUsername: MutableState<String>,
        smbPassword: MutableState<String>,
        smbPath: MutableState<String>,
        smbError: MutableState<String>,
        onClick: () -> Unit
) {
    // The summary shows the saved config as server address and share name joined by a slash, or a
    // discovery prompt when the config is null. The focus requester is attached only when
    // locations is empty.
    DownloadOptionCard(
            onSelect = onClick,
            icon = android.R.drawable.ic_menu_share,
            title = "SMB Network Share",
            summary =
                    smbConfig.value?.let { "${it.serverAddress}/${it.shareName}" }
                            ?: "Discover and connect to SMB servers",
            detail = "Built-in SMB browser with automatic network scan.",
            selected = active is ActiveDownloadLocation.Smb,
            modifier = if (locations.isEmpty()) Modifier.focusRequester(focusRequester) else Modifier,
            action = ScreenActionHandler(
                    selectedLocation,
                    smbConfig,
                    showSmbBrowser,
                    smbPendingConfig,
                    smbServer,
                    smbShare,
                    smbUsername,
                    smbPassword,
                    smbPath,
                    smbError
            )
    )
}
