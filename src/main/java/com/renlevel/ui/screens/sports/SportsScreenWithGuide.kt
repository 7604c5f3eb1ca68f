package com.renlevel.ui.screens.sports

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.renlevel.data.sports.SportsTeam
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

/**
 * The favourites editor (SportsFavoritesEditorContent in a SportsOverlay) with the first-use
 * guide pointing at the part of the editor its step explains.
 */
@Composable
fun SportsScreenWithGuide(
    uiState: SportsUiState,
    vm: SportsViewModel,
    guideStep: SportsGuideStep?,
    onGuideNext: () -> Unit,
    onGuideDismiss: () -> Unit,
    onFiltersOpened: () -> Unit,
) {
    val firstSportFocus = remember { FocusRequester() }
    val queryFocus = remember { FocusRequester() }
    val searchTyping = remember { mutableStateOf(false) }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val searchSource = remember { MutableInteractionSource() }
    val searchPressed by searchSource.collectIsPressedAsState()
    val sportsHeight = remember { mutableStateOf(0) }
    val followsHeight = remember { mutableStateOf(0) }
    val sectionX = remember { mutableStateMapOf<Int, Int>() }
    val extraTeams = remember { mutableStateOf(emptyList<SportsTeam>()) }
    var dialog by remember { mutableStateOf<Rect?>(null) }
    val density = LocalDensity.current

    // A tap on the search field starts typing, as Select does.
    LaunchedEffect(searchPressed) { if (searchPressed) searchTyping.value = true }
    // Typing focuses the field and shows the keyboard; leaving typing hides it.
    LaunchedEffect(searchTyping.value) { SportsFavoritesFocusEffect(searchTyping, queryFocus, keyboard)(this) }
    // Opening the follow sections lets the guide line its preview up with the current step.
    LaunchedEffect(uiState.editorStep) { if (uiState.editorStep == 1) onFiltersOpened() }
    // Club and player search results are listed after the followed ones.
    LaunchedEffect(uiState.teamResults) { extraTeams.value = uiState.teamResults }

    // While typing, Back only closes the keyboard.
    SportsOverlay(onDismiss = { if (searchTyping.value) searchTyping.value = false else vm.dismissEditor() }) {
        Box(Modifier.onGloballyPositioned { dialog = it.boundsInRoot() }) {
            SportsFavoritesEditorContent(
                uiState, guideStep, firstSportFocus, queryFocus, searchTyping, keyboard, focusManager, vm,
                searchSource, sportsHeight, vm::dismissEditor, followsHeight, sectionX, extraTeams,
            )()
        }
    }

    // The editor reports the height of the sport grid and the Choose Follows row and the x of each
    // section chip; their tops follow from the editor's padding, title and hint lines.
    val highlight = dialog?.let { d ->
        with(density) {
            val left = d.left + 24.dp.toPx()
            val gridTop = d.top + 100.dp.toPx()
            val sectionTop = d.top + 68.dp.toPx()
            when (guideStep) {
                null -> null
                SportsGuideStep.Sports -> Rect(left, gridTop, d.right - 24.dp.toPx(), gridTop + sportsHeight.value)
                    .takeIf { uiState.editorStep == 0 }
                SportsGuideStep.Follows -> {
                    val top = gridTop + sportsHeight.value + 12.dp.toPx()
                    Rect(left, top, d.right - 24.dp.toPx(), top + followsHeight.value).takeIf { uiState.editorStep == 0 }
                }
                else -> {
                    val index = guideStep.ordinal - SportsGuideStep.Clubs.ordinal
                    val x = sectionX[index] ?: return@let null
                    val end = sectionX[index + 1]?.let { it - 10.dp.toPx() } ?: (x + 160.dp.toPx())
                    Rect(left + x, sectionTop, left + end, sectionTop + 44.dp.toPx()).takeIf { uiState.editorStep == 1 }
                }
            }
        }
    }
    SportsFirstUseGuide(guideStep, highlight, onGuideDismiss, onGuideNext)
}
