/*
 * Runs one of four behaviours, chosen by the constructor's mode, from a single two-argument
 * callback. For each mode it casts owner, stateOne, stateTwo and both arguments to the types that
 * mode needs, so each mode must be paired with matching values or invoke throws a
 * ClassCastException. The television mode saves focus through saveChannelFocus. The two catchup
 * modes set shared boolean states, record a FocusMemory and push a preview to the view model. Any
 * other mode forwards both arguments to a callback and opens the settings drawer.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.catchup.CatchupArea
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.catchup.FocusMemory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel
import com.renlevel.viewModels.TelevisionUiState

// Shared two-argument callback; [mode] selects the behaviour:
// 0: television channel — saves its focus position
// 1: catchup channel — remembers focus and updates the preview
// 2: catchup episode — remembers focus and updates the preview
// otherwise: forwards both arguments to a callback, then calls openSettingsDrawer
class ChannelSelectHandler(
    private val owner: Any?,
    private val stateOne: Any?,
    private val stateTwo: Any?,
    private val mode: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val channel = first as TelevisionChannel
                val prevIndex = second as Int

                val focusMemory = owner as TelevisionFocusMemory
                val televisionState = stateOne as TelevisionUiState
                val map = stateTwo as SnapshotStateMap<*,*>

                // The event source is resolved first, with advancedFocusMode left null. The same
                // map serves as selectedSources for that lookup and as recentChannels for
                // saveChannelFocus.
                saveChannelFocus(
                    focusMemory = focusMemory,
                    televisionState = televisionState,
                    recentChannels = map,
                    channel = channel,
                    prevIndex = prevIndex,
                    eventSource = resolveChannelSource(
                        selectedSources = map,
                        focusMemory = focusMemory,
                        televisionState = televisionState,
                        channel = channel,
                        advancedFocusMode = null
                    )
                )
                Unit
            }
            1 -> {
                val channel = first as CatchupChannel
                val prevIndex = second as Int

                val focusMemory = owner as CatchupViewModel
                val showDialog = stateOne as MutableState<Boolean>
                val previewReady = stateTwo as MutableState<Boolean>

                showDialog.value = true

                // Both catchup modes store focus under the Channels section. This mode records
                // CHANNELS_ROW and mode 2 records EPISODES_ROW, so only the saved area tells the
                // two apart.
                focusMemory.updateFocusMemory(
                    CatchupSection.Channels,
                    FocusMemory(
                        area = CatchupArea.CHANNELS_ROW,
                        index = prevIndex
                    )
                )

                previewReady.value = true

                focusMemory.updatePreview(
                    title = channel.name,
                    subtitle = CatchupSection.Channels.label,
                    imageUrl = channel.logo
                )
                Unit
            }
            2 -> {
                val episode = first as CatchupEpisode
                val prevIndex = second as Int

                val focusMemory = owner as CatchupViewModel

                (stateOne as MutableState<Boolean>).value = true

                focusMemory.updateFocusMemory(
                    CatchupSection.Channels,
                    FocusMemory(
                        area = CatchupArea.EPISODES_ROW,
                        index = prevIndex
                    )
                )

                // A null date gives the literal "Episode" subtitle. A null image falls back to the
                // logo of the channel selected in the catchup state, and that logo can itself be
                // null.
                focusMemory.updatePreview(
                    title = episode.name,
                    subtitle = episode.date ?: "Episode",
                    imageUrl = episode.image ?: (stateTwo as State<CatchupUiState>).value.selectedChannel?.logo
                )
                Unit
            }
            else -> {
                // The first argument must be a non-null Int, because a null fails this cast. The
                // owner callback runs before the drawer opens.
                val releaseCount = first as Int
                val releaseName = second as String?
                (owner as Function2<Int, String?, Unit>).invoke(releaseCount, releaseName)

                val showDialog = stateOne as MutableState<Boolean>
                val showSwipeVisibility = stateTwo as MutableState<Boolean>

                openSettingsDrawer(showDialog, showSwipeVisibility)
                Unit
            }
        }
    }
}
