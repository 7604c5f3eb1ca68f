/*
 * Re-runs DownloadsTabItem with the composer it receives and the tab, two focus requesters and
 * selection callback captured at construction. The second argument, an Integer, is unboxed but
 * otherwise ignored. The stored $$changed value has its lowest bit set and goes through
 * RecomposeScopeImplKt.updateChangedFlags before reaching DownloadsTabItem.
 */
package com.renlevel.ui.screens.downloads;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DownloadsScreenComposable implements Function2 {
    public final DownloadsTab $tab;
    public final FocusRequester $tabRequester;
    public final FocusRequester $contentRequester;
    public final Function1 $onTabSelected;
    public final int $$changed;

    public DownloadsScreenComposable(DownloadsTab $tab, FocusRequester $tabRequester,
            FocusRequester $contentRequester, Function1 $onTabSelected, int $$changed) {
        this.$tab = $tab;
        this.$tabRequester = $tabRequester;
        this.$contentRequester = $contentRequester;
        this.$onTabSelected = $onTabSelected;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer p0 = (Composer) o;
        ((Integer) o2).intValue();
        int flags = DownloadsScreenKt.stableFlags;

        DownloadsScreenKt.DownloadsTabItem(
            this.$tab,
            this.$tabRequester,
            this.$contentRequester,
            this.$onTabSelected,
            p0,
            RecomposeScopeImplKt.updateChangedFlags($$changed | 1)
        );
        return Unit.INSTANCE;
    }



}
