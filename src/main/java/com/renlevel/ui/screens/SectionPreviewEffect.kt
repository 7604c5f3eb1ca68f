/*
 * Makes the given section the selected one if it is not already. It then builds a title, subtitle
 * and poster for that section and passes them to the view model's preview.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel

private data class SectionPreviewEffect(
    val section: CatchupSection,
    val model: CatchupViewModel,
    val state: State<CatchupUiState>
) {
    suspend fun execute() {
        if (state.value.selectedSection != section) {
            model.selectSection(section)
        }
        val title = when (section) {
            CatchupSection.Channels ->
                state.value.selectedChannel?.name ?: section.label
            CatchupSection.Hotstar -> section.label
            CatchupSection.Series -> section.label
        }
        val subtitle = when (section) {
            CatchupSection.Channels -> "Browse channels and replay shows"
            CatchupSection.Hotstar -> "Popular catchup"
            CatchupSection.Series -> "Browse series"
        }
        // Only Channels passes a poster, the selected channel's logo; the other sections pass
        // null.
        val poster = if (section == CatchupSection.Channels) {
            state.value.selectedChannel?.logo
        } else {
            null
        }
        model.updatePreview(title, subtitle, poster)
    }
}
