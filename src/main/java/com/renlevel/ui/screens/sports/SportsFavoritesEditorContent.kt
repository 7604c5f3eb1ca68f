/*
 * Renders a two-step sports favourites editor as a composable card: step 0 is a grid of sport
 * chips, and any other step is a follow editor with Clubs/Players, Leagues and Countries sections.
 * Each selection is passed to SportsViewModel, and the view model's next SportsUiState snapshot
 * drives what is drawn. Focus, typing mode and layout measurements go back out through the
 * FocusRequesters, MutableState holders and SnapshotStateMap passed in by the caller. A footer row
 * shows save status under both steps.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.sports.Sport
import com.renlevel.data.sports.SportsCountryFollow
import com.renlevel.data.sports.SportsTeam
import com.renlevel.data.sports.featuredSportsLeagues
import com.renlevel.data.sports.sportsCountryOptions
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

import kotlin.math.roundToInt

/**
 * Holds everything one editor render needs, and is called like a function through invoke(); all
 * values are fixed at construction, so a new uiState means a new instance.
 */
internal class SportsFavoritesEditorContent(
    private val uiState: SportsUiState,
    private val guideStep: SportsGuideStep?,
    private val firstSportFocus: FocusRequester,
    private val queryFocusRequester: FocusRequester,
    private val searchTyping: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val viewModel: SportsViewModel,
    private val interactionSource: MutableInteractionSource,
    private val measuredSportsSize: MutableState<Int>,
    private val onDone: () -> Unit,
    private val measuredEditorSize: MutableState<Int>,
    private val sectionPositions: SnapshotStateMap<Int, Int>,
    private val extraTeams: MutableState<List<SportsTeam>>,
) {
    @Composable
    operator fun invoke() {
        val step = uiState.editorStep
        val error = uiState.saveError
        val countries = uiState.draftCountries
        val teams = uiState.draftTeams
        val teamQuery = uiState.teamQuery
        val sports = uiState.draftSports
        val query = uiState.followQuery
        val section = uiState.editorSection
        // Keyed on step and on whether a guide is showing, so focus is requested again when the
        // step changes or the guide is dismissed, and never while a guide step is active.
        LaunchedEffect(step, guideStep == null) {
            if (guideStep == null) {
                // Waiting one frame lets the chip or field be composed and attached before focus
                // is requested; runCatching then discards the exception requestFocus can throw
                // when its requester is not attached to any node.
                withFrameNanos { }
                runCatching {
                    if (uiState.editorStep == 0) firstSportFocus.requestFocus() else queryFocusRequester.requestFocus()
                }
            }
        }
        val modifier = Modifier
            .widthIn(max = 700.dp)
            .fillMaxWidth(0.9f)
            .heightIn(max = 470.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(sportsCardColor)
            .border(1.dp, sportsMutedColor, RoundedCornerShape(20.dp))
            .padding(24.dp)
        Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Only step 0 counts as the sports step; every other value shows the follow editor.
            val title = if (step == 0) "Choose your sports" else "Choose what to follow"
            Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            if (step == 0) {
                // Users with no follows yet get the guidance text that names the next requirement,
                // and returning users get the shorter text.
                val guideHint = if (!uiState.preferences.hasFollows) "Select sports, then choose at least one club, player, league or country to display." else "Pick one or more sports. You can edit these anytime."
                Text(guideHint, color = Color.LightGray, fontSize = 14.sp)
                Column(
                    Modifier.onGloballyPositioned { coordinates -> measuredSportsSize.value = coordinates.size.height },
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Sports are laid out four per row in enum order; with 10 entries this gives
                    // rows of 4, 4 and 2, and because each chip has weight 1f the two chips in the
                    // last row split the full width.
                    Sport.entries.chunked(4).forEach { sportsList ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            for (sport in sportsList) {
                                val label = (if (sports.contains(sport)) "✓ " else "") + sport.label
                                // Only the first enum entry carries firstSportFocus, which is the
                                // target the LaunchedEffect focuses on step 0.
                                val firstSportModifier = if (sport == Sport.entries.first()) Modifier.focusRequester(firstSportFocus) else Modifier
                                SportsChip(
                                    text = label,
                                    modifier = Modifier
                                        .weight(1f)
                                        .then(firstSportModifier)
                                        .testTag("sports-choice-" + sport.name)
                                        .semantics { selected = sport in uiState.draftSports },
                                    onClick = { viewModel.toggleSport(sport) },
                                )
                            }
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    SportsChip(text = "Done", onClick = onDone)
                    val sportsSelectionTarget = Modifier
                        .testTag("sports-choose-follows")
                        .onGloballyPositioned { coordinates -> measuredEditorSize.value = coordinates.size.height }
                    SportsChip(
                        text = "Choose Follows",
                        modifier = sportsSelectionTarget,
                        enabled = sports.isNotEmpty(),
                        onClick = viewModel::clubsStep,
                    )
                }
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The list index is the section number used by editorSection: 0 clubs/players,
                    // 1 leagues, 2 countries.
                    listOf("Clubs / Players", "Leagues", "Countries").forEachIndexed { index, label ->
                        val text = (if (section == index) "● " else "") + label
                        SportsChip(
                            text = text,
                            modifier = Modifier
                                .testTag("sports-editor-section-$index")
                                .onGloballyPositioned { coordinates ->
                                    sectionPositions[index] = coordinates.positionInParent().x.roundToInt()
                                }
                                .semantics { selected = uiState.editorSection == index },
                            onClick = { viewModel.selectEditorSection(index) },
                            focusScale = 1f,
                        )
                    }
                }
                // The clubs section keeps its own team query, while leagues and countries share
                // followQuery.
                val fieldQuery = if (section == 0) teamQuery else query
                // The field stays read-only until Select or Enter switches on typing mode, so
                // D-pad focus can pass through it without opening the keyboard.
                val isReadOnly = !searchTyping.value
                val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
                // Submitting a search ends typing mode and moves focus down into the results.
                val keyboardActions = KeyboardActions(onSearch = {
                    keyboardController?.hide()
                    searchTyping.value = false
                    focusManager.moveFocus(FocusDirection.Down)
                })
                val queryFieldModifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(queryFocusRequester)
                    .testTag("sports-follow-query")
                    .onFocusChanged { state ->
                        if (!state.isFocused && searchTyping.value) {
                            // Leaving the field while typing resets typing mode, so the next visit
                            // starts read-only again.
                            searchTyping.value = false
                            keyboardController?.hide()
                        }
                    }
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when {
                            // The key is consumed only when it starts typing; Enter while already
                            // typing falls through to else and reaches the field.
                            !searchTyping.value && (event.key == Key.DirectionCenter || event.key == Key.Enter) -> {
                                searchTyping.value = true
                                keyboardController?.show()
                                true
                            }
                            // Down exits typing in both modes, and the event counts as consumed
                            // only when moveFocus reports that focus actually moved.
                            event.key == Key.DirectionDown -> {
                                searchTyping.value = false
                                keyboardController?.hide()
                                focusManager.moveFocus(FocusDirection.Down)
                            }
                            else -> false
                        }
                    }
                val textFieldColors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = sportsMutedColor,
                    unfocusedBorderColor = Color.Gray,
                    focusedLabelColor = sportsMutedColor,
                    unfocusedLabelColor = Color.LightGray,
                )
                // Edits go to searchTeams in the clubs section and to filterFollows otherwise, and
                // the shown value comes back through uiState on the next snapshot.
                OutlinedTextField(
                    value = fieldQuery,
                    onValueChange = { value ->
                        if (uiState.editorSection == 0) viewModel.searchTeams(value) else viewModel.filterFollows(value)
                    },
                    modifier = queryFieldModifier,
                    readOnly = isReadOnly,
                    label = { Text(if (uiState.editorSection == 0) "Search clubs and players" else "Search") },
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    interactionSource = interactionSource,
                    colors = textFieldColors,
                )
                // Totals count all draft selections, not only the rows matching the current query.
                Text(
                    "Clubs/players: ${teams.size} · Leagues: ${uiState.draftLeagues.size} · Countries: ${countries.size}",
                    color = sportsMutedColor,
                    fontSize = 12.sp,
                )
                val sectionHint = if (section == 2) "Country follows include national teams and players only. Follow domestic leagues separately." else "Select follows below. Search is optional: press Select to type, or Down to browse."
                Text(sectionHint, color = Color.LightGray, fontSize = 12.sp)
                // The searching flag is shown only in the clubs section, where searchTeams
                // applies.
                if (uiState.searching && section == 0) {
                    SportsStatusText("Searching clubs and players…")
                }
                val editorError = uiState.editorError
                if (editorError != null) {
                    SportsStatusText(editorError)
                }
                // Draft teams are filtered by the team query (case-insensitive substring, all
                // shown when blank), while extraTeams are appended unfiltered.
                val followTeams = teams.filter { team ->
                    teamQuery.isBlank() || team.name.contains(teamQuery, ignoreCase = true)
                } + extraTeams.value
                // distinctBy keeps the first item per id, so a draft team wins over an extra team
                // with the same id; draft [A(1)] plus extra [A'(1), B(2)] gives [A, B].
                val distinctFollowTeams = followTeams.distinctBy { it.id }
                // Only leagues of selected sports appear; an empty query matches every name,
                // because contains("") is true.
                val matchingLeagues = featuredSportsLeagues.filter { league ->
                    sports.contains(league.sport) &&
                        (league.name.contains(query, ignoreCase = true) || league.sport.label.contains(query, ignoreCase = true))
                }
                // Builds one follow per country option of each selected sport; a sport with no
                // entry in sportsCountryOptions adds none.
                val grouped = sports.flatMap { sport ->
                    (sportsCountryOptions[sport] ?: emptyList()).map { country -> SportsCountryFollow(sport, country) }
                }
                // Appending draft countries and deduplicating by key keeps earlier selections
                // visible even when their sport is no longer selected, with the generated option
                // kept first on a key clash.
                val selectedCountries = (grouped + countries).distinctBy { it.key }
                val filteredCountries = selectedCountries.filter { follow ->
                    follow.country.contains(query, ignoreCase = true) || follow.sport.label.contains(query, ignoreCase = true)
                }
                // Each editor section gets its own list state.
                key(section) {
                    // Changing section discards the previous state, so each newly shown list
                    // starts scrolled to the top.
                    val sectionListState = rememberLazyListState()
                    ProvideAppleTvScrollBehavior(0.08f, 0f) {
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            state = sectionListState,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The else branch covers section 2 and any other value.
                            when (uiState.editorSection) {
                                0 -> items(distinctFollowTeams) { team ->
                                    SportsChip(
                                        text = (if (uiState.draftTeams.any { it.id == team.id }) "✓ " else "") + team.name,
                                        onClick = { viewModel.toggleTeam(team) },
                                    )
                                }
                                1 -> items(matchingLeagues) { league ->
                                    SportsChip(
                                        text = (if (league in uiState.draftLeagues) "✓ " else "") + league.name,
                                        onClick = { viewModel.toggleLeague(league) },
                                    )
                                }
                                else -> items(filteredCountries) { follow ->
                                    SportsChip(
                                        text = (if (uiState.draftCountries.any { it.key == follow.key }) "✓ " else "") +
                                            follow.country + " · " + follow.sport.label,
                                        onClick = { viewModel.toggleCountry(follow) },
                                    )
                                }
                            }
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Back calls viewModel.sportsStep, which changes editorStep and therefore
                    // re-runs the focus effect.
                    SportsChip(text = "Back", onClick = viewModel::sportsStep)
                    SportsChip(text = "Done", onClick = onDone)
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Precedence is error first, then saving, then the default message.
                val statusText = error ?: if (uiState.saving) "Saving changes…" else "Changes save automatically"
                val saveColour = if (error == null) sportsMutedColor else Color(0xFFFFB4AB)
                Text(statusText, Modifier.weight(1f), color = saveColour, fontSize = 12.sp)
                // Retry appears only while a save error is present, and calls
                // retrySavingSelections.
                if (error != null) {
                    SportsChip(text = "Retry", onClick = viewModel::retrySavingSelections, focusScale = 1f)
                }
            }
        }
    }
}
