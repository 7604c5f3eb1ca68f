/*
 * Turns an index reported by the home screen into a selection: one variant picks a catchup item
 * and the other picks an upcoming movie. Both report the index to the shared HomeFocusCoordinator
 * under their ContentSection. The focus-requested flag gates both variants, and the movie variant
 * is also gated by the catchup-dialog flag, so clicks that arrive at those times are ignored.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.banners.BannerContentItem;
import com.renlevel.ui.screens.home.ContentSection;
import com.renlevel.ui.screens.home.HomeFocusCoordinator;
import com.renlevel.ui.screens.home.HomeUiState;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class HomeItemClickHandler implements Function1 {
    public final int variant;
    public final HomeFocusCoordinator $focusCoordinator;
    public final MutableState $focusRequested$delegate;
    public final HomeUiState $uiState;
    public final MutableState $isCatchupDialogOpen$delegate;
    public final MutableState $selectedItem$delegate;

    /**
     * Builds the catchup variant (0); the two constructors take the same arguments in a different
     * order, and that order is what picks the variant.
     */
    public HomeItemClickHandler(HomeFocusCoordinator focusCoordinator, MutableState focusRequested, HomeUiState uiState, MutableState catchupDialogOpen, MutableState selectedItem) {
        this.variant = 0;
        this.$focusCoordinator = focusCoordinator;
        this.$focusRequested$delegate = focusRequested;
        this.$uiState = uiState;
        this.$isCatchupDialogOpen$delegate = catchupDialogOpen;
        this.$selectedItem$delegate = selectedItem;
    }

    /**
     * Builds the upcoming-movies variant (1); invoke treats every variant other than 0 this way.
     */
    public HomeItemClickHandler(HomeUiState uiState, HomeFocusCoordinator focusCoordinator, MutableState focusRequested, MutableState catchupDialogOpen, MutableState selectedItem) {
        this.variant = 1;
        this.$uiState = uiState;
        this.$focusCoordinator = focusCoordinator;
        this.$focusRequested$delegate = focusRequested;
        this.$isCatchupDialogOpen$delegate = catchupDialogOpen;
        this.$selectedItem$delegate = selectedItem;
    }

    @Override
    public final Object invoke(Object indexObject) {
        switch (this.variant) {
            case 0:
                // The argument must be a non-null Integer; a null fails on unboxing.
                int index = (Integer) indexObject;
                // While a focus request is pending the click is dropped entirely, including the
                // focus notification.
                if (HomeScreenKt.readFocusRequested(this.$focusRequested$delegate)) {
                    return Unit.INSTANCE;
                }
                HomeScreenKt.selectCatchupItem(this.$uiState, this.$isCatchupDialogOpen$delegate, this.$selectedItem$delegate, index);
                this.$focusCoordinator.notifyLastFocusChanged(ContentSection.CATCHUP, index);
                return Unit.INSTANCE;

            default:
                int position = (Integer) indexObject;
                if (!HomeScreenKt.readFocusRequested(this.$focusRequested$delegate) && !HomeScreenKt.readCatchupDialogOpen(this.$isCatchupDialogOpen$delegate)) {
                    // getOrNull returns null for an out-of-range position, for example position 5
                    // in a list of three movies, and then the selection is left unchanged; a null
                    // id does the same. The focus coordinator is still told about the position in
                    // both cases.
                    BannerContentItem homeItem = (BannerContentItem) CollectionsKt.getOrNull(this.$uiState.upcomingMovies, position);
                    if (homeItem != null) {
                        String id = homeItem.getId();
                        if (id != null) {
                            this.$selectedItem$delegate.setValue(id);
                        }
                    }
                    this.$focusCoordinator.notifyLastFocusChanged(ContentSection.UPCOMING_MOVIES, position);
                }
                return Unit.INSTANCE;
        }
    }
}
