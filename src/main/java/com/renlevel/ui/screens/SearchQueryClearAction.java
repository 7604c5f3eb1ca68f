/*
 * Edits a search query held both in a Compose state and in the view model, writing each new value
 * to both so that the two stay equal.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.viewModels.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Edits the search query: kinds 1 and 2 clear it, the others remove its last character.
 */
public final class SearchQueryClearAction implements Function0 {

    public final int kind;
    public final SearchViewModel viewModel;
    public final MutableState queryState;

    public SearchQueryClearAction(SearchViewModel viewModel, MutableState queryState, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.queryState = queryState;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // The state value is cast to String, so a null or non-String value throws here. An
                // empty query is left untouched; otherwise one trailing character is dropped, so
                // "abc" becomes "ab".
                if (((String) queryState.getValue()).length() > 0) {
                    String trimmed = StringsKt.dropLast(
                            (String) queryState.getValue(), 1);
                    queryState.setValue(trimmed);
                    viewModel.setQuery(trimmed);
                }
                return Unit.INSTANCE;
            case 1:
            case 2:
                // Clearing writes an empty string unconditionally, even when the query is already
                // empty.
                queryState.setValue("");
                viewModel.setQuery("");
                return Unit.INSTANCE;
            default:
                // Identical to kind 0, so every kind except 1 and 2 deletes one character.
                if (((String) queryState.getValue()).length() > 0) {
                    String trimmed = StringsKt.dropLast(
                            (String) queryState.getValue(), 1);
                    queryState.setValue(trimmed);
                    viewModel.setQuery(trimmed);
                }
                return Unit.INSTANCE;
        }
    }
}
