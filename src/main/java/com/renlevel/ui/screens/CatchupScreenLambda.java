/*
 * Holds every argument of one CatchupContent call and replays that call when invoked with a
 * Composer, so the catch-up content can be composed again with the same callbacks, selection
 * indices, section, language and flags. Nothing here reads state: each field is fixed at
 * construction and passed through in the order it was received.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.catchup.CatchupLanguage;
import com.renlevel.data.catchup.CatchupSection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CatchupScreenLambda implements Function2 {
    public final Function0 onBack;
    public final Function3 itemContent;
    public final int selectedIndex;
    public final CatchupSection section;
    public final CatchupLanguage language;
    public final Function1 onLanguageChange;
    public final boolean loading;
    public final boolean showHeader;
    public final int channelIndex;
    public final int itemIndex;
    public final Function1 onSectionChange;
    public final Function2 onItemFocus;
    public final Function2 onItemClick;
    public final Function1 onIndexChange;
    /**
     * The two masks go to CatchupContent's last two parameters in this order: changedFlags first,
     * then changedFlagsHigh.
     */
    public final int changedFlags;
    public final int changedFlagsHigh;

    /**
     * Arguments are positional and match the field order. Swapping two values of the same type
     * still compiles but wires the wrong value; this applies to the ints i2 and i3, and to the
     * Function1 or Function2 callbacks.
     */
    public CatchupScreenLambda(Function0 function0, Function3 function3, int i, CatchupSection catchupSection, CatchupLanguage catchupLanguage, Function1 function1, boolean z, boolean z2, int i2, int i3, Function1 function12, Function2 function2, Function2 function22, Function1 function13, int i4, int i5) {
        this.onBack = function0;
        this.itemContent = function3;
        this.selectedIndex = i;
        this.section = catchupSection;
        this.language = catchupLanguage;
        this.onLanguageChange = function1;
        this.loading = z;
        this.showHeader = z2;
        this.channelIndex = i2;
        this.itemIndex = i3;
        this.onSectionChange = function12;
        this.onItemFocus = function2;
        this.onItemClick = function22;
        this.onIndexChange = function13;
        this.changedFlags = i4;
        this.changedFlagsHigh = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is OR-ed into the first mask only, before updateChangedFlags adjusts it; the
        // high mask goes through updateChangedFlags untouched. For example, changedFlags 6 becomes
        // 7 before the call.
        CatchupScreenKt.CatchupContent(this.onBack, this.itemContent, this.selectedIndex, this.section, this.language, this.onLanguageChange, this.loading, this.showHeader, this.channelIndex, this.itemIndex, this.onSectionChange, this.onItemFocus, this.onItemClick, this.onIndexChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsHigh));
        return Unit.INSTANCE;
    }
}
