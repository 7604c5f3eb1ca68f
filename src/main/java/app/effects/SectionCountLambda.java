/*
 * Opens one section of the series hub when invoked. Kind selects which part of the current
 * SeriesHubUiState to use. That part's title, params and capped item count are handed to
 * openSection together with the shared content callback and the two mutable states. The hub state
 * is read inside invoke rather than at construction, so each call sees the value current at that
 * moment.
 */
package app.effects;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.MovieParams;
import com.renlevel.ui.screens.series.SeriesContentScreenKt;
import com.renlevel.viewModels.SeriesHubUiState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Opens one hub section, passing its title, params and the number of items shown (at most 15). */
public final class SectionCountLambda implements Function0 {
    /**
     * Mapping is 0 latest, 1 actors, 2 continueWatching, 3 year2024, 4 year2023 and 5 quality4k;
     * any other value falls through to catchup.
     */
    public final int kind;
    /**
     * Must hold a SeriesHubUiState, because invoke casts its value without a check.
     */
    public final State hubState;
    public final Function2 content;
    /**
     * Both states are passed on to openSection untouched; this class never reads or writes them
     * itself.
     */
    public final MutableState expandedState;
    public final MutableState sizeState;

    /**
     * kind is the last parameter, yet it alone decides which section invoke opens.
     */
    public SectionCountLambda(State hubState, Function2 content, MutableState expandedState, MutableState sizeState, int kind) {
        this.kind = kind;
        this.hubState = hubState;
        this.content = content;
        this.expandedState = expandedState;
        this.sizeState = sizeState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The count is the size of the first 15 items, so it equals min(size, 15). For
                // example, 40 items give 15, 7 give 7 and an empty list gives 0. The state's value
                // is read separately for each of the three arguments.
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.LATEST, ((SeriesHubUiState) this.hubState.getValue()).latest.title, ((SeriesHubUiState) this.hubState.getValue()).latest.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).latest.items, 15).size());
                return Unit.INSTANCE;
            }
            case 1: {
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.ACTORS, ((SeriesHubUiState) this.hubState.getValue()).actors.title, ((SeriesHubUiState) this.hubState.getValue()).actors.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).actors.items, 15).size());
                return Unit.INSTANCE;
            }
            case 2: {
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.CONTINUE, ((SeriesHubUiState) this.hubState.getValue()).continueWatching.title, ((SeriesHubUiState) this.hubState.getValue()).continueWatching.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).continueWatching.items, 15).size());
                return Unit.INSTANCE;
            }
            case 3: {
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.Y2024, ((SeriesHubUiState) this.hubState.getValue()).year2024.title, ((SeriesHubUiState) this.hubState.getValue()).year2024.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).year2024.items, 15).size());
                return Unit.INSTANCE;
            }
            case 4: {
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.Y2023, ((SeriesHubUiState) this.hubState.getValue()).year2023.title, ((SeriesHubUiState) this.hubState.getValue()).year2023.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).year2023.items, 15).size());
                return Unit.INSTANCE;
            }
            case 5: {
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.Q4K, ((SeriesHubUiState) this.hubState.getValue()).quality4k.title, ((SeriesHubUiState) this.hubState.getValue()).quality4k.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).quality4k.items, 15).size());
                return Unit.INSTANCE;
            }
            default: {
                // Default covers kind 6 and any value outside 0 to 5, so an unexpected kind opens
                // catchup instead of failing.
                SeriesContentScreenKt.openSection(this.content, this.expandedState, this.sizeState, ContentSection.CATCHUP, ((SeriesHubUiState) this.hubState.getValue()).catchup.title, ((SeriesHubUiState) this.hubState.getValue()).catchup.params, CollectionsKt.take(((SeriesHubUiState) this.hubState.getValue()).catchup.items, 15).size());
                return Unit.INSTANCE;
            }
        }
    }
}
