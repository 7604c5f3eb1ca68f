/*
 * Blanks the four dialog text states for name, URL, title and subtitle by writing an empty string
 * into each.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

private suspend fun clearDialogFields(
    nameState: MutableState<String>,
    urlState: MutableState<String>,
    titleState: MutableState<String>,
    subtitleState: MutableState<String>,
) {
    nameState.value = ""
    urlState.value = ""
    titleState.value = ""
    subtitleState.value = ""
}
