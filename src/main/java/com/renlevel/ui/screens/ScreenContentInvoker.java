/*
 * Keeps the arguments for one of three screen content composables and draws that composable again
 * when invoke receives a Composer. Each constructor fixes its own kind, so the objects it stores
 * always match the casts in the branch for that kind. The fields are shared Object slots whose
 * meaning depends on kind.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.viewModels.PpvViewModel;
import com.renlevel.viewModels.SubscriptionUiState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback; {@code kind} selects the profile list (0), subscription (1)
 * or PPV (2) content.
 */
public final class ScreenContentInvoker implements Function2 {

    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Always a Function0, so invoke needs no cast for it. It holds the callback passed as
     * onSubscribe for kind 0, onDismiss for kind 1 and onNavigateMovieDetails for kind 2.
     */
    public final Function0 onAction;
    public final int flags;

    /**
     * Stores the Function1 navigation callback in tertiary and the Function0 logout callback in
     * secondary, and invoke casts them back in that same layout.
     */
    public ScreenContentInvoker(
            List packages,
            Function0 onSubscribe,
            Function1 onNavigate,
            Function0 onLogout,
            int flags) {
        this.kind = 0;
        this.primary = packages;
        this.onAction = onSubscribe;
        this.tertiary = onNavigate;
        this.secondary = onLogout;
        this.flags = flags;
    }

    /**
     * Both Function1 callbacks go into the Object slots, and the Function0 dismiss callback goes
     * into onAction.
     */
    public ScreenContentInvoker(
            SubscriptionUiState uiState,
            Function1 onSelectPackage,
            Function1 onSubscribe,
            Function0 onDismiss,
            int flags) {
        this.kind = 1;
        this.primary = uiState;
        this.tertiary = onSelectPackage;
        this.secondary = onSubscribe;
        this.onAction = onDismiss;
        this.flags = flags;
    }

    /**
     * Keeps the two focus requesters in separate slots, and invoke passes secondary before
     * tertiary, so search focus comes before movies focus.
     */
    public ScreenContentInvoker(
            PpvViewModel viewModel,
            FocusRequester searchFocus,
            FocusRequester moviesFocus,
            Function0 onNavigateMovieDetails,
            int flags) {
        this.kind = 2;
        this.primary = viewModel;
        this.secondary = searchFocus;
        this.tertiary = moviesFocus;
        this.onAction = onNavigateMovieDetails;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p2 is never read; each branch sets bit 0 on flags and passes it through
        // updateChangedFlags.
        switch (kind) {
            case 0:
                ProfileScreenKt.ProfileListContent(
                        (List) primary,
                        onAction,
                        (Function1) tertiary,
                        (Function0) secondary,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            case 1:
                SubscriptionScreenKt.SubscriptionContent(
                        (SubscriptionUiState) primary,
                        (Function1) tertiary,
                        (Function1) secondary,
                        onAction,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                // Only kind 2 reaches this branch, because no constructor sets any other value.
                TelevisionScreenKt.PpvContent(
                        (PpvViewModel) primary,
                        (FocusRequester) secondary,
                        (FocusRequester) tertiary,
                        onAction,
                        (Composer) p1,
                        RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
