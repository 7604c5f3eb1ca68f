/*
 * Routes a call that supplies a Composer and a boxed int to one of two composables, using eighteen
 * captured values in slots d through x and two int words, b and c. Variant 0 gives the lambda in d
 * its seventeen remaining slots, both words and the incoming int, then returns the lambda call's
 * result. Any other variant casts the slots to the catch-up section's parameters, drops the
 * incoming int, derives both flag words from b and c, and returns Unit.INSTANCE.
 */
package androidx.compose.runtime.internal;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.ui.screens.catchup.CatchupChannelsSectionKt;
import com.renlevel.viewModels.CatchupUiState;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable lambda holding its captured values; {@code a} selects which composable is invoked. */
public final class g implements Function2 {
    /**
     * Selector: 0 calls the lambda, and every other value calls the catch-up section.
     */
    public final int a;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;
    public final Object n;
    public final Object p;
    public final Object q;
    public final Object r;
    public final Object s;
    public final Object t;
    public final Object v;
    public final Object w;
    public final Object x;
    /**
     * First int word. The default branch sets its low bit before conversion; for example, 4
     * becomes 5.
     */
    public final int b;
    /**
     * Second int word, written as this.c in invoke. Unlike b, the default branch passes it through
     * updateChangedFlags without setting the low bit.
     */
    public final int c;

    /**
     * Takes eighteen objects, then the two int words, with the selector last. For the default
     * branch, arg17 is the last callback the section receives.
     */
    public g(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6,
            Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12, Object arg13,
            Object arg14, Object arg15, Object arg16, Object arg17, int changed, int changed1, int variant) {
        a = variant;
        d = arg0;
        e = arg1;
        f = arg2;
        g = arg3;
        h = arg4;
        j = arg5;
        k = arg6;
        l = arg7;
        m = arg8;
        n = arg9;
        p = arg10;
        q = arg11;
        r = arg12;
        s = arg13;
        t = arg14;
        v = arg15;
        w = arg16;
        x = arg17;
        b = changed;
        c = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (a) {
            case 0:
                {
                    // Slot d is the lambda, so the seventeen slots e through x follow as its
                    // arguments, then both int words.
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.d;
                    Composer composer = (Composer) composerObject;
                    int intValue = (Integer) changedObject;
                    return ComposableLambdaImpl.e(lambda, this.e, this.f, this.g, this.h, this.j, this.k, this.l,
                            this.m, this.n, this.p, this.q, this.r, this.s, this.t, this.v, this.w, this.x, b,
                            this.c, composer, intValue);
                }
            default:
                {
                    // Casts run in slot order from d to x. Slot h is cast to a raw Map, so its key
                    // and value types are not checked here.
                    CatchupUiState uiState = (CatchupUiState) this.d;
                    LazyListState rightListState = (LazyListState) this.e;
                    LazyGridState bodyGridState = (LazyGridState) this.f;
                    LazyListState leftListState = (LazyListState) this.g;
                    Map channelLogoUrls = (Map) this.h;
                    Function2 onNavigateUp = (Function2) this.j;
                    Function2 onNavigateSideways = (Function2) this.k;
                    FocusRequester openTopNav = (FocusRequester) this.l;
                    Function0 getCanFocusSeriesNav = (Function0) this.m;
                    Function0 requestSeriesEpisodeListFocus = (Function0) this.n;
                    Function2 onBreadcrumbSelected = (Function2) this.p;
                    Function2 onSeasonSelected = (Function2) this.q;
                    Function2 onSeriesYearSelected = (Function2) this.r;
                    Function1 onCatchupEpisodeSelected = (Function1) this.s;
                    Function1 recordSeries = (Function1) this.t;
                    Function1 recordSource = (Function1) this.v;
                    Function2 streamProgressFor = (Function2) this.w;
                    Function1 onItemAction = (Function1) this.x;
                    Composer composer = (Composer) composerObject;
                    ((Integer) changedObject).intValue();
                    // The int passed to invoke was only unboxed. The section receives
                    // updateChangedFlags(b | 1) and updateChangedFlags(c) as its two flag words.
                    CatchupChannelsSectionKt.CatchupChannelsSection(uiState, rightListState, bodyGridState,
                            leftListState, channelLogoUrls, onNavigateUp, onNavigateSideways, openTopNav,
                            getCanFocusSeriesNav, requestSeriesEpisodeListFocus, onBreadcrumbSelected,
                            onSeasonSelected, onSeriesYearSelected, onCatchupEpisodeSelected, recordSeries,
                            recordSource, streamProgressFor, onItemAction, composer,
                            RecomposeScopeImplKt.updateChangedFlags(b | 1),
                            RecomposeScopeImplKt.updateChangedFlags(this.c));
                    // The section returns nothing, so Unit.INSTANCE fills the Object result of
                    // invoke.
                    return Unit.INSTANCE;
                }
        }
    }
}
