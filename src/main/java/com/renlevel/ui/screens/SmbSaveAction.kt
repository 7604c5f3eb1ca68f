/*
 * Reads the four edited states, stores them as one SmbAdvancedSettings through AppPrefs, then
 * shows a confirmation toast and calls onSaved.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.SmbAdvancedSettings
import com.renlevel.data.prefs.SmbProtocolVersion

internal suspend fun saveSmbAdvancedSettings(
    prefs: AppPrefs,
    context: Context,
    onSaved: () -> Unit,
    textState: MutableState<String>,
    bufferSizeState: MutableState<Int>,
    protocolState: MutableState<SmbProtocolVersion>,
    flagState: MutableState<Boolean>,
) {
    // The text is trimmed before storing, so " share " is saved as "share".
    prefs.saveSmbAdvancedSettings(
        SmbAdvancedSettings(
            textState.value.trim(),
            bufferSizeState.value,
            protocolState.value,
            flagState.value,
        )
    )
    // This and onSaved run only after the suspending save returns. If the save throws, neither
    // runs.
    Toast.makeText(context, "SMB settings saved.", Toast.LENGTH_SHORT).show()
    onSaved()
}
