/*
 * Composable AnimatedVisibility content for the fullscreen settings drawer. It turns the
 * aspect-mode callback, the play-source callback and a set of shared boolean holders into
 * remembered handler objects. It passes these, with the current aspect mode, to
 * TelevisionFullscreenSettingsDrawer. Three of the handlers pair settingsDrawerOpenedState with
 * one other holder, and the last handler also gets the fullscreen focus requester.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource

class FullscreenSettingsContent(
    private val aspectMode: TelevisionPlayerAspectMode,
    private val onSetAspectMode: (TelevisionPlayerAspectMode) -> Unit,
    private val onPlaySource: (TelevisionChannel, TelevisionChannelSource?) -> Unit,
    private val snapshot: TelevisionChannel,
    private val metricsCoordinator: TelevisionChannelSource?,
    private val scope: () -> Unit,
    private val settingsDrawerOpenedState: MutableState<Boolean>,
    private val sectionViewState: MutableState<Boolean>,
    private val sidePanelProgramsState: MutableState<Boolean>,
    private val channelPickerOpenedState: MutableState<Boolean>,
    private val channelPickerVisibleState: MutableState<Boolean>,
    private val settingsOpenedState: MutableState<Boolean>,
    private val controlBarVisibleState: MutableState<Boolean>,
    private val focusTargetState: MutableState<Boolean>,
    private val fullscreenRequester: FocusRequester,
) : @Composable AnimatedVisibilityScope.() -> Unit {

    // Renders the fullscreen settings drawer. Inside the remember blocks,
    // `this.scope` is the class's callback and `scope` the visibility scope.
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Rebuilt only when onSetAspectMode changes.
        val onSettingsDrawerSectionChange = remember(onSetAspectMode) {
            SelectionCallbackLambda(onSetAspectMode, 5)
        }
        // These three have no keys, so each is built once; all share settingsDrawerOpenedState,
        // each with a different second holder.
        val drawerCurrentSectionKey = remember {
            StateResetAction(settingsDrawerOpenedState, sectionViewState, 10)
        }
        val drawerChannelKey = remember {
            StateResetAction(settingsDrawerOpenedState, sidePanelProgramsState, 11)
        }
        val lastRecorderState = remember {
            StateResetAction(settingsDrawerOpenedState, channelPickerOpenedState, 12)
        }
        // Keyed on the callback and both captured values, so a new channel or source replaces the
        // handler instead of keeping the first pair captured.
        val onToggleChannelCategorySelected = remember(onPlaySource, snapshot, metricsCoordinator) {
            ScreenActionLambda2(onPlaySource, snapshot, metricsCoordinator, 15)
        }
        // Keyed on the class's callback and the visibility scope, so a new AnimatedVisibilityScope
        // also rebuilds this handler.
        val onToggleChannelSelected = remember(this.scope, scope) {
            ScreenStateAction(
                this.scope,
                scope,
                settingsDrawerOpenedState,
                channelPickerVisibleState,
                settingsOpenedState,
                controlBarVisibleState,
                focusTargetState,
                fullscreenRequester,
            )
        }
        // Arguments are positional, so their order must match the drawer's parameters.
        TelevisionFullscreenSettingsDrawer(
            aspectMode,
            onSettingsDrawerSectionChange,
            drawerCurrentSectionKey,
            drawerChannelKey,
            lastRecorderState,
            onToggleChannelCategorySelected,
            onToggleChannelSelected,
        )
    }
}
