/*
 * Asks the SearchViewModel to move focus to one search control by setting a focus token, with
 * variant choosing it: 0 year, 1 keyboard, 2 type, 3 genre and any other value language. The token
 * is set only when focus is not suppressed and the action was not built as blocked.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.viewModels.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Moves the search focus token to one control unless focus is suppressed or blocked. */
public final class SearchFocusAction implements Function0 {
    public final int variant;
    /**
     * Fixed when the action is built, while suppressState is read on each call; either one stops
     * the token update, and the action still returns Unit.
     */
    public final boolean blocked;
    public final SearchViewModel viewModel;
    public final MutableState suppressState;

    public SearchFocusAction(boolean blocked, SearchViewModel viewModel, MutableState suppressState, int variant) {
        this.variant = variant;
        this.blocked = blocked;
        this.viewModel = viewModel;
        this.suppressState = suppressState;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // Suppression is checked first, so even a blocked action reads suppressState on
                // every call.
                if (!SearchScreenKt.isFocusSuppressed(suppressState) && !blocked) {
                    viewModel.setFocusToken("YEAR");
                }
                return Unit.INSTANCE;
            case 1:
                if (!SearchScreenKt.isFocusSuppressed(suppressState) && !blocked) {
                    viewModel.setFocusToken("KEYBOARD");
                }
                return Unit.INSTANCE;
            case 2:
                if (!SearchScreenKt.isFocusSuppressed(suppressState) && !blocked) {
                    viewModel.setFocusToken("TYPE");
                }
                return Unit.INSTANCE;
            case 3:
                if (!SearchScreenKt.isFocusSuppressed(suppressState) && !blocked) {
                    viewModel.setFocusToken("GENRE");
                }
                return Unit.INSTANCE;
            default:
                if (!SearchScreenKt.isFocusSuppressed(suppressState) && !blocked) {
                    viewModel.setFocusToken("LANGUAGE");
                }
                return Unit.INSTANCE;
        }
    }
}
