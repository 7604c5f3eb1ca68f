package com.renlevel.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.tv.material3.Text

/** Save button label: "Save" when username and password are entered, else "Save Preferences". */
@Composable
internal fun RowScope.SettingsOpenSubtitlesSaveLabel(usernameState: MutableState<String>, passwordState: MutableState<String>) {
    // This is the same non-blank check that saveOpenSubtitlesSettings uses to choose between
    // signing in and clearing credentials.
    Text(
        if (usernameState.value.isNotBlank() && passwordState.value.isNotBlank())
            "Save" else "Save Preferences"
    )
}
