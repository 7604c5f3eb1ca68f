/*
 * Opens one of four movie rows by forwarding a list state, an item-click handler and twelve
 * MutableState holders to MoviesScreenKt.openSection. The mode picks the ContentSection and also
 * the MoviesUiState row that supplies its title and params, so a section id is always paired with
 * that row's data. Every state object is passed through as the same reference. Anything
 * openSection writes into these states is therefore shared with every other holder of the same
 * objects.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.movies.MoviesUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MovieRowSectionAction implements Function0 {
  public final int mode;
  /**
   * Fixed at construction. Titles and params come from this snapshot, so reflecting a newer
   * uiState needs a new action.
   */
  public final MoviesUiState uiState;
  public final LazyListState listState;
  public final Function2 onItemClick;
  public final MutableState searchState;
  public final MutableState sortState;
  public final MutableState pageState;
  public final MutableState errorState;
  public final MutableState loadingState;
  public final MutableState selectedState;
  public final MutableState focusState;
  public final MutableState scrollState;
  public final MutableState refreshState;
  public final MutableState filterState;
  public final MutableState menuState;
  public final MutableState dialogState;

  public MovieRowSectionAction(final MoviesUiState uiState, final LazyListState listState,
      final Function2 onItemClick, final MutableState searchState, final MutableState sortState,
      final MutableState pageState, final MutableState errorState, final MutableState loadingState,
      final MutableState selectedState, final MutableState focusState,
      final MutableState scrollState, final MutableState refreshState,
      final MutableState filterState, final MutableState menuState, final MutableState dialogState,
      final int mode) {
    this.mode = mode;
    this.uiState = uiState;
    this.listState = listState;
    this.onItemClick = onItemClick;
    this.searchState = searchState;
    this.sortState = sortState;
    this.pageState = pageState;
    this.errorState = errorState;
    this.loadingState = loadingState;
    this.selectedState = selectedState;
    this.focusState = focusState;
    this.scrollState = scrollState;
    this.refreshState = refreshState;
    this.filterState = filterState;
    this.menuState = menuState;
    this.dialogState = dialogState;
  }

  @Override
  public final Object invoke() {
    // Mode 0 is LATEST, 1 is Y2024, 2 is Y2023, and 3 or any other value is Q4K.
    switch (mode) {
      case 0:
         // Argument order must match openSection's parameter list exactly. Many arguments share
         // the MutableState type, so a swapped pair would still compile but would write to the
         // wrong state.
         MoviesScreenKt.openSection(uiState, listState, onItemClick, searchState, sortState, pageState, errorState, loadingState, selectedState, focusState, scrollState, refreshState, filterState, menuState, dialogState, ContentSection.LATEST, uiState.latestMovies.title, uiState.latestMovies.params);
         return Unit.INSTANCE;
      case 1:
         MoviesScreenKt.openSection(uiState, listState, onItemClick, searchState, sortState, pageState, errorState, loadingState, selectedState, focusState, scrollState, refreshState, filterState, menuState, dialogState, ContentSection.Y2024, uiState.movies2024.title, uiState.movies2024.params);
         return Unit.INSTANCE;
      case 2:
         MoviesScreenKt.openSection(uiState, listState, onItemClick, searchState, sortState, pageState, errorState, loadingState, selectedState, focusState, scrollState, refreshState, filterState, menuState, dialogState, ContentSection.Y2023, uiState.movies2023.title, uiState.movies2023.params);
         return Unit.INSTANCE;
      // Any mode outside 0 to 2, negatives included, opens the Q4K row using true4kMovies.
      default:
         MoviesScreenKt.openSection(uiState, listState, onItemClick, searchState, sortState, pageState, errorState, loadingState, selectedState, focusState, scrollState, refreshState, filterState, menuState, dialogState, ContentSection.Q4K, uiState.true4kMovies.title, uiState.true4kMovies.params);
         return Unit.INSTANCE;
    }
  }
}
