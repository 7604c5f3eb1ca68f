/*
 * Draws the Einthusan screen as one full-screen layer stack: a fixed background color, an ambient
 * glow behind the content, and the rows content on top. The class only carries screen state, focus
 * requesters, focus controllers and callbacks, and passes each one unchanged to
 * EinthusanRowsContent. State, MutableState and SnapshotStateMap values stay live because they are
 * read during composition, while plain Booleans, strings and lists are fixed when the instance is
 * built.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.EinthusanViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor value is a val, so showSearchResults, query, showFeatured, years,
 * letterOptions and the other plain values cannot change on an instance, and a new instance is
 * needed to show new ones. The focus requesters and controllers are shared with
 * EinthusanRowsContent, so anything that calls requestFocus on them from outside, such as the
 * restore helpers, reaches the same nodes the rows attach.
 */
internal class EinthusanScreenContent(
    private val ambientColor: State<Color>,
    private val scrollState: ScrollState,
    private val showSearchResults: Boolean,
    private val viewModel: EinthusanViewModel,
    private val rowScrollStates: SnapshotStateMap<String, ScrollState>,
    private val searchFocusRequester: FocusRequester,
    private val firstRowFocusController: EinthusanRowFocusController,
    private val topFocusRequester: FocusRequester,
    private val onRowFocus: (String, EinthusanSection, Boolean, Boolean) -> Unit,
    private val uiState: State<EinthusanUiState>,
    private val query: String,
    private val onBack: () -> Unit,
    private val onRowExit: () -> Unit,
    private val onItemFocus: (EinthusanCard) -> Unit,
    private val languageFocusRequesters: Map<EinthusanLanguage, FocusRequester>,
    private val recentFocusRequester: FocusRequester,
    private val secondRowFocusController: EinthusanRowFocusController,
    private val rowFocusRequester: FocusRequester,
    private val yearBringIntoView: BringIntoViewRequester,
    private val featuredFocusRequester: FocusRequester,
    private val featuredRowFocusController: EinthusanRowFocusController,
    private val featuredLeftFocusRequester: FocusRequester,
    private val featuredDownFocusRequester: FocusRequester,
    private val showFeatured: Boolean,
    private val yearRowFocusController: EinthusanRowFocusController,
    private val yearFocusRequester: FocusRequester,
    private val featuredBringIntoView: BringIntoViewRequester,
    private val isSearchActive: Boolean,
    private val dropdownExpanded: MutableState<Boolean>,
    private val selectedLanguageFocusRequester: FocusRequester,
    private val years: List<String>,
    private val yearFocusRequesters: Map<String, FocusRequester>,
    private val yearFirstFocusRequester: FocusRequester,
    private val yearLastFocusRequester: FocusRequester,
    private val yearRowFocusRequester: FocusRequester,
    private val yearFallbackFocusRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val showLetters: Boolean,
    private val letterOptions: List<String>,
    private val letterFocusRequesters: Map<String, FocusRequester>,
    private val letterFirstFocusRequester: FocusRequester,
    private val letterFocusRequester: FocusRequester,
    private val letterBringIntoView: BringIntoViewRequester,
    private val letterRowFocusController: EinthusanRowFocusController,
    private val letterFirstRequester: FocusRequester
)
{
    // Declared as operator invoke so an instance can be called like a composable function, for
    // example content(), and it must be called from inside composition. Reading ambientColor.value
    // here, not in the constructor, makes the glow recompose whenever the color state changes.
    @Composable
    operator fun invoke()
    {
        // Box stacks its children in declaration order, so the background is drawn first, the glow
        // above it, and the rows last, where they receive focus and key input. fillMaxSize makes
        // all three layers cover the whole screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0B0D10)),
            contentAlignment = Alignment.TopStart
        ) {

            // Ambient glow in the current ambient color
            PosterAmbientGlowLayer(ambientColor.value)

            // Screen rows / grid content
            ProvideAppleTvScrollBehavior {
                // This call receives every field except ambientColor. uiState, dropdownExpanded
                // and rowScrollStates go through as the same state objects, so changes made inside
                // the rows are seen by any other holder of those objects.
                EinthusanRowsContent(
                    scrollState = scrollState,
                    showSearchResults = showSearchResults,
                    viewModel = viewModel,
                    rowScrollStates = rowScrollStates,
                    searchFocusRequester = searchFocusRequester,
                    firstRowFocusController = firstRowFocusController,
                    topFocusRequester = topFocusRequester,
                    onRowFocus = onRowFocus,
                    uiState = uiState,
                    query = query,
                    onBack = onBack,
                    onRowExit = onRowExit,
                    onItemFocus = onItemFocus,
                    languageFocusRequesters = languageFocusRequesters,
                    recentFocusRequester = recentFocusRequester,
                    secondRowFocusController = secondRowFocusController,
                    rowFocusRequester = rowFocusRequester,
                    yearBringIntoView = yearBringIntoView,
                    featuredFocusRequester = featuredFocusRequester,
                    featuredRowFocusController = featuredRowFocusController,
                    featuredLeftFocusRequester = featuredLeftFocusRequester,
                    featuredDownFocusRequester = featuredDownFocusRequester,
                    showFeatured = showFeatured,
                    yearRowFocusController = yearRowFocusController,
                    yearFocusRequester = yearFocusRequester,
                    featuredBringIntoView = featuredBringIntoView,
                    isSearchActive = isSearchActive,
                    dropdownExpanded = dropdownExpanded,
                    selectedLanguageFocusRequester = selectedLanguageFocusRequester,
                    years = years,
                    yearFocusRequesters = yearFocusRequesters,
                    yearFirstFocusRequester = yearFirstFocusRequester,
                    yearLastFocusRequester = yearLastFocusRequester,
                    yearRowFocusRequester = yearRowFocusRequester,
                    yearFallbackFocusRequester = yearFallbackFocusRequester,
                    coroutineScope = coroutineScope,
                    showLetters = showLetters,
                    letterOptions = letterOptions,
                    letterFocusRequesters = letterFocusRequesters,
                    letterFirstFocusRequester = letterFirstFocusRequester,
                    letterFocusRequester = letterFocusRequester,
                    letterBringIntoView = letterBringIntoView,
                    letterRowFocusController = letterRowFocusController,
                    letterFirstRequester = letterFirstRequester,
                )

            }
        }
    }
}
