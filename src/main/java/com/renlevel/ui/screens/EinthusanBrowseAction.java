/*
 * Zero-argument callback that starts a browse request from the current EinthusanUiState, which is
 * read again on each invoke. Every branch calls onBrowse with four arguments: a title, the
 * selected language slug, a mode string and a filter value. caseIndex picks the mode: 0 is recent,
 * 1 is featured, 2 is the selected letter, and any other value is the selected year.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.State;

import com.renlevel.ui.screens.einthusan.EinthusanUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class EinthusanBrowseAction implements Function0 {
    public final State uiState;
    public final Function4 onBrowse;
    public final int caseIndex;

    public EinthusanBrowseAction(Function4 onBrowse, State uiState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onBrowse = onBrowse;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                String slug = ((EinthusanUiState) this.uiState.getValue()).getSelectedLanguage().getSlug();
                // The two fixed modes pass a literal title and null as the filter value.
                this.onBrowse.invoke("Recent", slug, "recent", null);
                return Unit.INSTANCE;
            case 1:
                String slug2 = ((EinthusanUiState) this.uiState.getValue()).getSelectedLanguage().getSlug();
                this.onBrowse.invoke("Featured", slug2, "featured", null);
                return Unit.INSTANCE;
            case 2:
                State state = this.uiState;
                Function4 browse = this.onBrowse;
                String nameSelectedLetter = ((EinthusanUiState) state.getValue()).getSelectedLetter();
                String slug3 = ((EinthusanUiState) state.getValue()).getSelectedLanguage().getSlug();
                String selectedLetter = ((EinthusanUiState) state.getValue()).getSelectedLetter();
                // The selected letter serves as both the title and the filter. For example, letter
                // "B" gives ("B", slug, "letter", "B").
                browse.invoke(nameSelectedLetter, slug3, "letter", selectedLetter);
                return Unit.INSTANCE;
            default:
                State currentState = this.uiState;
                // String.valueOf turns the year into text, which is used as both title and filter.
                // For example, 2019 gives ("2019", slug, "year", "2019").
                this.onBrowse.invoke(String.valueOf(((EinthusanUiState) currentState.getValue()).getSelectedYear()), ((EinthusanUiState) currentState.getValue()).getSelectedLanguage().getSlug(), "year", String.valueOf(((EinthusanUiState) currentState.getValue()).getSelectedYear()));
                return Unit.INSTANCE;
        }
    }
}
