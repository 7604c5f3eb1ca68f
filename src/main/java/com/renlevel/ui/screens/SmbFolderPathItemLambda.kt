/*
 * Renders the optional folder path input, bound to a shared string state.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SmbFolderPathItemLambda(
    private val folderPathState: MutableState<String>
) {
    @Composable
    fun invoke(receiver: LazyItemScope) {
                        val folderPath = folderPathState.value
                        // The remembered setter writes each edit into folderPathState, so the next
                        // recomposition passes the new text back in.
                        focusInputField(folderPath, "Folder path (optional)", remember<(String) -> Unit> { { folderPathState.value = it } })
    }
}
