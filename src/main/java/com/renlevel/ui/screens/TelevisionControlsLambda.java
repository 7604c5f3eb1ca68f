/*
 * Restart lambda for TelevisionControlsKt.TelevisionControlRow. It holds the arguments captured at
 * construction and replays them in the same order against the Composer supplied when the runtime
 * invokes it, then returns Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TelevisionControlsLambda implements Function2 {
    public final String title, subtitle;
    public final FocusRequester requester;
    public final Function1 onKey;
    public final Function0 onUp, onDown, onLeft, onRight;
    public final Function1 onSelect;
    public final String label;
    public final int index;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Constructor names differ from both the fields and the types. The String onSleepDismiss is
     * stored as label, the int onVolumeChanged as index, and the Modifier onVolumeStep as
     * modifier. The last two ints, androidTvVisible and autoHideTvControlsMs, become the two
     * change-flag words.
     */
    public TelevisionControlsLambda(final String aspectLabel, final String sleepLabel, final FocusRequester controlFocusRequester, final Function1 onControlRowKeyEvent, final Function0<Unit> onZoomOut, final Function0<Unit> onZoomIn, final Function0<Unit> onReload, final Function0<Unit> onAspect, final Function1<? super Long, Unit> onSleepChange, final String onSleepDismiss, final int onVolumeChanged, final Modifier onVolumeStep, final int androidTvVisible, final int autoHideTvControlsMs) {
        this.title = aspectLabel;
        this.subtitle = sleepLabel;
        this.requester = controlFocusRequester;
        this.onKey = onControlRowKeyEvent;
        // The four Function0 callbacks fill onUp, onDown, onLeft and onRight in this order, and
        // invoke passes them back in the same order.
        this.onUp = onZoomOut;
        this.onDown = onZoomIn;
        this.onLeft = onReload;
        this.onRight = onAspect;
        this.onSelect = onSleepChange;
        this.label = onSleepDismiss;
        this.index = onVolumeChanged;
        this.modifier = onVolumeStep;
        this.changedFlags = androidTvVisible;
        this.changedFlags2 = autoHideTvControlsMs;
    }

    public final Object invoke(final Object p1, final Object p2) {
        final Composer $composer = (Composer)p1;
        ((Number)p2).intValue();
        // Bit 0 is set on the first flag word only, and both words go through updateChangedFlags.
        // The Integer argument is discarded.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // Field order here must stay aligned with TelevisionControlRow's parameters. Two Strings,
        // four Function0s and two Function1s share types, so a swap compiles but misroutes values.
        TelevisionControlsKt.TelevisionControlRow(this.title, this.subtitle, this.requester, this.onKey, this.onUp, this.onDown, this.onLeft, this.onRight, this.onSelect, this.label, this.index, this.modifier, $composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
