/*
 * Draws the series hub screen as a dark full-screen backdrop with a poster-tinted glow, plus a
 * padded, focusable, clipped container that holds the catch-up series section. The current values
 * of most states go straight to catchupSeriesSection. Several state holders are also wrapped into
 * SeriesPendingCheck, FilterChangeHandler and FocusRequestHandler objects. Each of these is
 * remembered against its inputs, so it is rebuilt only when those inputs change.
 */
package com.renlevel.ui.screens.series

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.screens.catchup.catchupSeriesSection
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun SeriesHubContent(
  focusRequester: FocusRequester,
  colorState: State<Color>,
  onBack: () -> Unit,
  onOpen: () -> Unit,
  onSelect: (Int) -> Unit,
  scope: CoroutineScope,
  prefs: AppPrefs,
  context: Context,
  favourites: FavouritesRepository,
  pagesState: MutableState<List<CatchupPage>>,
  loadingState: MutableState<Boolean>,
  countState: MutableState<Int>,
  queryState: MutableState<String>,
  sortState: MutableState<String>,
  yearState: MutableState<String?>,
  genreState: MutableState<String?>,
  favouriteState: MutableState<Boolean>,
  filterState: MutableState<SeriesFilter>,
  content: @Composable (() -> Unit),
  columnsState: MutableState<Int>,
  selectedState: MutableState<Set<String>>,
  menuState: MutableState<Int?>,
  focusState: MutableState<Int?>,
) {
  Box(Modifier.fillMaxSize().background(Color(0xFF0B0D10)), Alignment.TopStart) {
    // Placed first in the outer Box, so the glow is drawn behind the content container.
    PosterAmbientGlowLayer(colorState.value)
    // focusRequester is attached to this focusable container, so callers holding the requester can
    // move key focus here. clipToBounds keeps the section's drawing inside the padded area.
    Box(Modifier.fillMaxSize().padding(horizontal = 32.dp).focusRequester(focusRequester).focusable().clipToBounds(), Alignment.TopStart) {
      // Passes zero columns while loadingState is true, otherwise the real columns.
      val safeColumns = if (loadingState.value) 0 else columnsState.value
      // Reading each .value here makes recomposition follow those states. The handlers receive the
      // MutableState holders themselves rather than their values, so they can read and write the
      // states later. The menu lambda is remembered without keys and writes the reported index, or
      // null, into menuState.
      catchupSeriesSection(safeColumns, countState.value, queryState.value, false, filterState.value.label, "", 80.dp, 0.dp, remember { { index: Int? -> menuState.value = index } }, onBack, remember(onOpen) { { onOpen() } }, onSelect, remember(scope, prefs, context, favourites) { SeriesPendingCheck(scope, prefs, context, menuState, favourites, focusState) }, remember(pagesState, loadingState, countState, queryState, sortState, yearState, genreState, favouriteState, filterState) { FilterChangeHandler(pagesState, loadingState, countState, queryState, sortState, yearState, genreState, favouriteState, filterState) }, remember(pagesState, scope, onOpen) { FocusRequestHandler(scope, pagesState, onOpen) }, selectedState.value, content)
    }
  }
}
