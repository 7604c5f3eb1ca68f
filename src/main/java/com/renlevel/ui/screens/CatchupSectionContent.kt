/*
 * Renders the body of one catch-up section by choosing the channels, Hotstar or series composable
 * from the section value. The class is built with the screen's scroll states, shared MutableState
 * holders, the view model and callbacks. `invoke` wraps these in remembered lambdas, so
 * recompositions pass the child composables the same instances until a remember key changes. The
 * lambdas write the selected language, query strings and series selection into holders owned by
 * the caller, and they pass each selection on to the view model through its select and remember
 * calls.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.screens.catchup.CatchupChannelsSection
import com.renlevel.ui.screens.catchup.CatchupHotstarSection
import com.renlevel.ui.screens.catchup.catchupSeriesSection
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel
import kotlinx.coroutines.CoroutineScope

/** Content shown for each catch-up section inside the animated section switcher. */
class CatchupSectionContent(
    private val channelListState: LazyListState,
    private val seriesGridState: LazyGridState,
    private val hotstarListState: LazyListState,
    private val channelIcons: Map<String, String?>,
    private val onChannelSearch: (String, Int) -> Unit,
    private val onChannelSelect: (String, Int) -> Unit,
    private val focusRequester: FocusRequester,
    private val onRefresh: () -> Unit,
    private val seriesIcons: Map<CatchupSection, FocusRequester>,
    private val selectedLanguage: MutableState<CatchupLanguage>,
    private val viewModel: CatchupViewModel,
    private val uiState: State<CatchupUiState>,
    private val onSeriesClick: (MovieDto, Int) -> Unit,
    private val onSeriesOptions: (MovieDto, Int, Int) -> Unit,
    private val onHotstarClick: (String, Int) -> Unit,
    private val hotstarSelection: MutableState<String?>,
    private val onSeasonSelect: (String) -> Unit,
    private val authState: State<AuthCredentials?>,
    private val scope: CoroutineScope,
    private val favouritesRepository: FavouritesRepository,
    private val seriesSelection: MutableState<Int>,
    private val searchQuery: MutableState<String>,
    private val hotstarQuery: MutableState<String>,
    private val languageChoice: MutableState<String?>,
    private val seriesQuery: MutableState<String>,
    private val seriesFavourite: MutableState<String?>,
    private val favouriteError: MutableState<Boolean>
) {
    /**
     * Each branch reads uiState.value during composition, so a change to the view model's state
     * recomposes whichever section is showing.
     */
    @Composable
    operator fun invoke(contentScope: AnimatedContentScope, section: CatchupSection) {
        when (section) {
            // The seriesIcons lambda requests focus on the Channels entry of the map and does
            // nothing when that entry is absent.
            CatchupSection.Channels -> {
                // The unnamed lambdas bind by position, so reordering them changes which parameter
                // each one fills.
                CatchupChannelsSection(
                    state = uiState.value,
                    channelListState = channelListState,
                    seriesListState = seriesGridState,
                    hotstarListState = hotstarListState,
                    channelIcons = channelIcons,
                    onChannelSearch = onChannelSearch,
                    onChannelSelect = onChannelSelect,
                    channelSearchFocus = focusRequester,
                    onRefresh = onRefresh,
                    seriesIcons = remember(seriesIcons) {
                        { seriesIcons[CatchupSection.Channels]?.requestFocus() }
                    },
                    remember(selectedLanguage, viewModel) {
                        { language, _ ->
                            selectedLanguage.value = language
                            // Writes the language to both the screen-level holder and the view
                            // model, so readers of either see the same choice.
                            viewModel.selectLanguage(language)
                        }
                    },
                    remember(selectedLanguage, viewModel) {
                        { language, _ ->
                            selectedLanguage.value = language
                            // Clearing the query means a search typed under the old language does
                            // not carry over to the new one.
                            searchQuery.value = ""
                            viewModel.selectLanguage(language)
                        }
                    },
                    remember(selectedLanguage, viewModel, uiState) {
                        { channel, index ->
                            if (index != uiState.value.seriesFocusMemory.index) {
                                // Reselection is skipped when the index equals the remembered
                                // series focus index; with a remembered index of 2, a call at
                                // index 2 does nothing and one at index 3 calls selectChannel.
                                viewModel.selectChannel(channel)
                            }
                        }
                    },
                    onSelectLanguage = remember(viewModel) { SelectLanguageFunction(viewModel) },
                    onSelectChannel = remember(viewModel) { SelectChannelFunction(viewModel) },
                    onSelectSeries = remember(onSeriesClick, uiState) {
                        { movie -> onSeriesClick(movie, uiState.value.seriesFocusMemory.index) }
                    },
                    remember(uiState) {
                        { _, _ -> hotstarQuery.value = "" }
                    },
                    onSeriesOptions = remember(onSeriesOptions, uiState) {
                        { movie -> onSeriesOptions(movie, uiState.value.seriesFocusMemory.index, 0) }
                    }
                )
            }
            // Back clears languageChoice, and picking a series passes its id with a fixed second
            // argument of 1. A language change clears hotstarSelection before calling
            // selectHotstarLanguage, so no earlier pick stays selected under the new language.
            CatchupSection.Hotstar -> {
                CatchupHotstarSection(
                    state = false,
                    onBack = remember { { languageChoice.value = null } },
                    onRefresh = onRefresh,
                    seriesIcons = remember(seriesIcons) { { seriesIcons[CatchupSection.Hotstar]?.requestFocus() } },
                    onSelectSeries = remember(onHotstarClick) { { movie -> onHotstarClick(movie.id, 1) } },
                    onSelectLanguage = remember(viewModel, hotstarSelection) { { language, _ -> hotstarSelection.value = null; viewModel.selectHotstarLanguage(language) } }
                )
            }
            CatchupSection.Series -> {
                // Read on every composition of this branch and passed as the second positional
                // argument, so the series content receives the view model's current remembered
                // focus index.
                val focusIndex = uiState.value.seriesFocusMemory.index
                // Each focus move stores the raw position in seriesSelection and passes position /
                // 3 and position % 3 to rememberSeriesFocus; position 7 gives 2 and 1, position 3
                // gives 1 and 0. The favourite toggle receives seriesFavourite for messages,
                // seriesQuery as its focus target and favouriteError as its busy flag.
                catchupSeriesSection(0, focusIndex, isLoading = false, onBack = remember { { seriesQuery.value = "" } }, onRefresh = onRefresh, seriesIcons = remember(seriesIcons) { { seriesIcons[CatchupSection.Series]?.requestFocus() } }, onSearchChange = remember(onSeasonSelect) { { season -> onSeasonSelect(season) } }, onSeriesFavouriteToggle = remember(authState, scope, favouritesRepository) { SeriesFavouriteAction(scope, authState, seriesFavourite, seriesQuery, favouritesRepository, favouriteError) }, onFocusPosition = remember(viewModel, seriesSelection) { { position: Int, _ -> seriesSelection.value = position; viewModel.rememberSeriesFocus(position, position / 3, position % 3) }}, )
            }
        }
    }
}
