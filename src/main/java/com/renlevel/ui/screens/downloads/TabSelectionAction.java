/*
 * Binds one downloads tab to a selection callback, so a no-argument call passes that tab to the
 * callback and returns Unit.
 */
package com.renlevel.ui.screens.downloads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TabSelectionAction implements Function0 {

    public final Function1 $onSelect;
    public final DownloadsTab $tab;

    public TabSelectionAction(Function1 $onSelect, DownloadsTab $tab) {
        this.$onSelect = $onSelect;
        this.$tab = $tab;
    }

    @Override
    public final Object invoke() {
        $onSelect.invoke( $tab);
        return Unit.INSTANCE;
    }

}
