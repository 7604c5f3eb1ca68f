/*
 * Walks the user through the sports favourites editor one guide step at a time.
 * SportsPreferencesWithGuide reads the stored seen flag and opens the editor once when the guide
 * is eligible. It keeps the step index across recreation and asks the view model to preview the
 * follow guide for later steps. SportsFirstUseGuide draws the current step's callout around a
 * measured target rect. Dismissing, or going past the last step, hides the guide for the session
 * and stores it as seen.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag

import com.renlevel.ui.components.FirstUseGuide
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

import kotlinx.coroutines.launch

@Composable
fun SportsFirstUseGuide(
    step: SportsGuideStep?,
    rect: Rect?,
    onDismiss: () -> Unit,
    onNext: () -> Unit,
) {
    val target = rect ?: return
    // A zero or negative width or height draws nothing.
    if (step == null || target.width <= 0f || target.height <= 0f) return
    // The Countries step gets no Next action, so only Dismiss All is offered there.
    FirstUseGuide(
        title = step.title,
        body = step.body,
        target = target,
        onDismiss = onDismiss,
        onNext = onNext.takeIf { step != SportsGuideStep.Countries },
        dismissText = "Dismiss All",
        modifier = Modifier.testTag("sports-first-use-guide"),
    )
}

@Composable
fun SportsPreferencesWithGuide(
    uiState: SportsUiState,
    viewModel: SportsViewModel,
    isPreferencesOpen: Boolean,
    progress: SportsGuideProgress,
) {
    // With initial null the guide stays off until the stored value arrives, because guideEligible
    // needs an explicit false.
    val seen by progress.progressFlow().collectAsState(initial = null)
    var stepIndex by rememberSaveable { mutableIntStateOf(0) }
    var dismissedBySession by rememberSaveable { mutableStateOf(false) }
    // Plain remember, unlike stepIndex, so after recreation the effect reopens the editor and
    // re-previews from the saved step.
    var guideStarted by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val guideEligible = seen == false && !dismissedBySession

    // Opens the favourites editor once; steps past the first two also preview the follow guide.
    LaunchedEffect(guideEligible, uiState.preferencesReady, isPreferencesOpen) {
        if (guideEligible && uiState.preferencesReady && !isPreferencesOpen && !guideStarted) {
            guideStarted = true
            viewModel.editFavorites()
            // Steps from index 2 map to follow-guide preview index stepIndex - 2; for example,
            // step 3 previews 1.
            stepIndex.takeIf { it >= 2 }?.let { viewModel.previewFollowGuide(it - 2) }
        }
    }

    // Hides the guide for this session, stores it as seen and leaves the editor when nothing was picked.
    fun dismissGuide() {
        dismissedBySession = true
        // The write runs asynchronously; dismissedBySession hides the guide at once, before the
        // stored flag updates.
        coroutineScope.launch { progress.refreshProgress() }
        if (uiState.draftSports.isEmpty()) viewModel.sportsStep()
    }

    if (uiState.editorOpen && !isPreferencesOpen) {
        // The step is null until the effect has started the guide, which hides the callout.
        val activeStep = SportsGuideStep.entries[stepIndex].takeIf {
            guideEligible && guideStarted
        }
        SportsScreenWithGuide(
            uiState = uiState,
            vm = viewModel,
            guideStep = activeStep,
            onGuideNext = {
                val position = SportsGuideStep.entries.indexOf(activeStep).takeIf { it >= 0 } ?: return@SportsScreenWithGuide
                val next = SportsGuideStep.entries.getOrNull(position + 1)
                if (next == null) {
                    // Going past the last step ends the guide the same way as Dismiss All.
                    dismissGuide()
                } else {
                    stepIndex = position + 1
                    // The new index is position + 1, so the preview index is (position + 1) - 2 =
                    // position - 1; moving from step 1 to 2 previews 0.
                    if (position + 1 >= 2) {
                        viewModel.previewFollowGuide(position - 1)
                    }
                }
            },
            onGuideDismiss = ::dismissGuide,
            onFiltersOpened = {
                val position = stepIndex.takeIf { it >= 2 } ?: return@SportsScreenWithGuide
                viewModel.previewFollowGuide(position - 2)
            },
        )
    }
}
