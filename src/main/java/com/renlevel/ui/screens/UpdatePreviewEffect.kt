/*
 * Syncs the screen with catchup state: it reports a changed section, clears any preview, and fills
 * in a default title and subtitle when none is set.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel

private fun updatePreviewEffect(
    requestedSection: CatchupSection,
    onSectionChanged: (CatchupSection) -> Unit,
    onClearPreview: () -> Unit,
    catchupViewModel: CatchupViewModel,
    catchupState: State<CatchupUiState>,
    preview: MutableState<Boolean>
) {
    // The view model's section wins, so the caller is told the section the state now holds, not
    // the one it requested.
    if (catchupState.value.selectedSection != requestedSection) {
        onSectionChanged(catchupState.value.selectedSection)
    }
    if (preview.value) {
        onClearPreview()
    }
    // A non-blank preview title is kept, so these defaults apply only until something sets a
    // title.
    if (catchupState.value.previewTitle.isBlank()) {
        val title = when (catchupState.value.selectedSection) {
            // Uses the selected channel's name, or the section label when no channel is selected.
            CatchupSection.Channels -> catchupState.value.selectedChannel?.name ?: CatchupSection.Channels.label
            CatchupSection.Hotstar -> CatchupSection.Hotstar.label
            CatchupSection.Series -> CatchupSection.Series.label
        }
        val subtitle = when (catchupState.value.selectedSection) {
            CatchupSection.Channels -> "Browse channels and replay shows"
            CatchupSection.Hotstar -> "Popular catchup"
            CatchupSection.Series -> "Browse series"
        }
        catchupViewModel.updatePreview(title, subtitle, catchupState.value.selectedChannel?.logo)
    }
}
