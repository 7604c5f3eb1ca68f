/*
 * Renders one settings row for a lazy list, choosing its title and click action from the
 * SettingsItem at the given index. The composable invoke looks up the item and builds a label that
 * shows On/Off or the current value for the toggle and view entries. It then passes a focus
 * handler, a remembered click handler, a selection flag and an enabled flag to SettingsRow. Clicks
 * dispatch on the item's ordinal: they call a dialog callback, launch a preference toggle on
 * scope, or drive UpdateViewModel from the current UpdateUiState. Focus changes report the row's
 * index back through onFocusIndex.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView
import com.renlevel.viewModels.UpdateUiState
import com.renlevel.viewModels.UpdateViewModel
import com.renlevel.data.prefs.AuthCredentials

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All inputs arrive through the constructor, and the State fields are read each time invoke or a
 * click runs, so labels and actions see current values rather than values captured at
 * construction.
 */
class IndexedItemRowContent(
    private val items: List<SettingsItem>,
    private val selectedIndex: Int,
    private val isAndroidTv: Boolean,
    private val itemFocusRequesters: List<FocusRequester>,
    private val onFocusIndex: (Int) -> Unit,
    private val onShowAutoContinueDialog: () -> Unit,
    private val onShowStreamQualityDialog: () -> Unit,
    private val onShowAppThemeDialog: () -> Unit,
    private val onShowAppearanceSettings: () -> Unit,
    private val onShowBrowseProviders: () -> Unit,
    private val onShowFetchStrategyDialog: () -> Unit,
    private val scope: CoroutineScope,
    private val autoPlayNextEpisode: State<Boolean>,
    private val prefs: AppPrefs,
    private val context: Context,
    private val passthroughAudioEnabled: State<Boolean>,
    private val forceStereoOutputEnabled: State<Boolean>,
    private val updateUiState: State<UpdateUiState>,
    private val updateViewModel: UpdateViewModel,
    private val onShowProvidersDialog: () -> Unit,
    private val onShowSubtitlesDialog: () -> Unit,
    private val onShowTrackersDialog: () -> Unit,
    private val onShowCwDialog: () -> Unit,
    private val authCredentials: State<AuthCredentials?>,
    private val onShowLoginDialog: () -> Unit,
    private val onShowPlaybackSettings: () -> Unit,
    private val onShowSpeedPresetsDialog: () -> Unit,
    private val onShowSleepTimerDialog: () -> Unit,
    private val onShowBackupRestoreDialog: () -> Unit,
    private val onShowCacheDialog: () -> Unit,
    private val onShowPlaybackPositionsDialog: () -> Unit,
    private val onShowHiddenCatalogsDialog: () -> Unit,
    private val debugLoggingEnabled: State<Boolean>,
    private val onShowAddonBenchmark: () -> Unit,
    private val onShowResetAppData: () -> Unit,
    private val tvDefaultView: State<TelevisionDefaultView>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be valid for both items and itemFocusRequesters, since both are indexed with
        // it; an out-of-range index throws.
        val item = items[index]
        // Reading State.value here during composition makes the row recompose when that toggle
        // changes; for example autoPlayNextEpisode true gives "Auto Play Next Episode: On", and
        // items not listed use their own label.
        val rowLabel = when (item) {
            SettingsItem.TelevisionView -> "Television Default View: ${tvDefaultView.value.label}"
            SettingsItem.AUTO_PLAY_NEXT_EPISODE -> "Auto Play Next Episode: ${if (autoPlayNextEpisode.value) "On" else "Off"}"
            SettingsItem.AUDIO_PASSTHROUGH -> "Audio Passthrough: ${if (passthroughAudioEnabled.value) "On" else "Off"}"
            SettingsItem.STEREO_COMPATIBILITY -> "Stereo Output Compatibility: ${if (forceStereoOutputEnabled.value) "On" else "Off"}"
            SettingsItem.DebugLogging -> "Debug Logging: ${if (debugLoggingEnabled.value) "On" else "Off"}"
            else -> item.label
        }
        // selected is true only for the row whose index equals selectedIndex. The focus handler is
        // remembered per onFocusIndex and index, and calls back only when focus is gained. The
        // click lambda is rebuilt only when item or a listed callback, scope or State object
        // changes; because the State objects rather than their values are the keys, the lambda
        // reads the current .value at click time.
        SettingsRow(
            modifier = Modifier
                .focusRequester(itemFocusRequesters[index])
                .onFocusChanged(remember(onFocusIndex, index) {
                    { focusState: FocusState -> if (focusState.isFocused) onFocusIndex(index) }
                }),
            title = rowLabel,
            onClick = remember(
                item,
                onShowAutoContinueDialog,
                onShowStreamQualityDialog,
                onShowAppThemeDialog,
                onShowAppearanceSettings,
                onShowBrowseProviders,
                onShowFetchStrategyDialog,
                onShowHiddenCatalogsDialog,
                this@IndexedItemRowContent.scope,
                isAndroidTv,
                autoPlayNextEpisode,
                prefs,
                context,
                passthroughAudioEnabled,
                forceStereoOutputEnabled,
                updateUiState,
                updateViewModel,
                onShowProvidersDialog,
                onShowSubtitlesDialog,
                onShowTrackersDialog,
                onShowCwDialog,
                authCredentials,
                onShowLoginDialog,
                onShowPlaybackSettings,
                onShowSpeedPresetsDialog,
                onShowSleepTimerDialog,
                onShowBackupRestoreDialog,
                onShowCacheDialog,
                onShowPlaybackPositionsDialog,
                debugLoggingEnabled,
                onShowAddonBenchmark,
                onShowResetAppData,
            ) {
                {
                    // Branches follow the declaration order of SettingsItem.
                    when (item.ordinal) {
                        // Matching on ordinal ties each branch to an entry's position in
                        // SettingsItem, so reordering or inserting entries changes which action a
                        // row triggers; ordinals with no branch fall to else and the click does
                        // nothing.
                        0 -> onShowResetAppData()
                        1 -> onShowBrowseProviders()
                        2 -> onShowBackupRestoreDialog()
                        3 -> onShowCacheDialog()
                        4 -> onShowAppearanceSettings()
                        5 -> onShowAppThemeDialog()
                        6 -> onShowFetchStrategyDialog()
                        7 -> {
                            // The toggle runs in scope so the click handler returns at once; the
                            // helper gets the State object and reads its value when it runs.
                            this@IndexedItemRowContent.scope.launch { toggleAutoPlayNextEpisode(prefs, context, autoPlayNextEpisode) }
                        }
                        9 -> onShowFetchStrategyDialog()
                        10 -> {
                            // Both audio states are passed to the helper along with prefs and
                            // context, and it runs in scope like the auto-play toggle.
                            this@IndexedItemRowContent.scope.launch { toggleAudioPassthrough(prefs, context, passthroughAudioEnabled, forceStereoOutputEnabled) }
                        }
                        11 -> {
                            this@IndexedItemRowContent.scope.launch {
                                // Both values are read before any preference write, so the message
                                // describes the state at click time. Example: stereo off and
                                // passthrough on gives enabled true; passthrough is written false
                                // first, then stereo is written true, and the toast says "Stereo
                                // compatibility enabled. Passthrough disabled." Turning stereo off
                                // never touches passthrough.
                                val enabled = !forceStereoOutputEnabled.value
                                val passthroughWasOn = passthroughAudioEnabled.value
                                if (enabled && passthroughWasOn) {
                                    prefs.setAudioPassthroughEnabled(false)
                                }
                                prefs.setForceStereoOutput(enabled)
                                val message = if (enabled) {
                                    if (passthroughWasOn) "Stereo compatibility enabled. Passthrough disabled." else "Stereo compatibility enabled."
                                } else {
                                    "Stereo compatibility disabled."
                                }
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            }
                        }
                        12 -> {
                            // On Android TV a click on this entry does nothing.
                            if (!isAndroidTv) {
                                // Each UpdateUiState picks one step: a ready download is
                                // installed, an available update is downloaded, and an error or
                                // idle state shows a toast and rechecks; any other state ignores
                                // the click.
                                when (updateUiState.value) {
                                    is UpdateUiState.ReadyToInstall -> updateViewModel.installDownloaded()
                                    is UpdateUiState.Available -> updateViewModel.startDownload()
                                    is UpdateUiState.Error, is UpdateUiState.Idle -> {
                                        Toast.makeText(context, "Checking for updates...", Toast.LENGTH_SHORT).show()
                                        updateViewModel.retryCheck()
                                    }
                                    else -> Unit
                                }
                            }
                        }
                        13 -> onShowProvidersDialog()
                        14 -> onShowSubtitlesDialog()
                        15 -> onShowTrackersDialog()
                        16 -> onShowCwDialog()
                        17 -> {
                            // A null credential object or a null or blank username shows the
                            // toast; only a non-blank username opens the login dialog.
                            val creds = authCredentials.value
                            if (creds?.username.isNullOrBlank()) Toast.makeText(context, "Login required", Toast.LENGTH_SHORT).show() else { onShowLoginDialog() }
                        }
                        18 -> onShowPlaybackSettings()
                        19 -> onShowSpeedPresetsDialog()
                        20 -> onShowSleepTimerDialog()
                        21 -> onShowStreamQualityDialog()
                        22 -> onShowPlaybackPositionsDialog()
                        23 -> onShowHiddenCatalogsDialog()
                        25 -> {
                            this@IndexedItemRowContent.scope.launch {
                                // The new value is the negation of the current one and is written
                                // before the toast; for example debugLoggingEnabled false writes
                                // true and shows "Debug logging enabled."
                                val enabled = !debugLoggingEnabled.value
                                prefs.setDebugLoggingEnabled(enabled)
                                val message = "Debug logging ${if (enabled) "enabled" else "disabled"}."
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            }
                        }
                        26 -> onShowAddonBenchmark()
                        27 -> onShowAutoContinueDialog()
                        else -> Unit
                    }
                }
            },
            selected = index == selectedIndex,
            enabled = when (item) {
                // The UpdateApp row is disabled on Android TV; every other row stays enabled.
                SettingsItem.UpdateApp -> !isAndroidTv
                else -> true
            }
        )
    }
}
