package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.data.prefs.AppPrefs;
import com.renlevel.viewModels.UpdateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes SettingsScreen with the captured arguments and two changed-flags words.
 */
public final class SettingsContentLambda implements Function2 {
    public final AppPrefs prefs;
    public final UpdateViewModel viewModel;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function0 onSave;
    public final Function0 onReset;
    public final boolean enabled;
    public final int rowId;
    public final int index;
    public final int count;
    public final int limit;
    public final int offset;
    public final Function1 onChange;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Parameters are stored by position, not by name. The boolean goes to enabled, each following
     * int shifts one field along, and continueWatching ends up in offset.
     */
    public SettingsContentLambda(final AppPrefs prefs, final UpdateViewModel viewModel, final Function0<Unit> onOpen, final Function0<Unit> onClose, final Function0<Unit> onSave, final Function0<Unit> onReset, final boolean rowId, final int index, final int count, final int limit, final int offset, final int continueWatching, final Function1<? super String, Unit> onChange, final int changedFlags, final int changedFlags2) {
        this.prefs = prefs;
        this.viewModel = viewModel;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onSave = onSave;
        this.onReset = onReset;
        this.enabled = rowId;
        this.rowId = index;
        this.index = count;
        this.count = limit;
        this.limit = offset;
        this.offset = continueWatching;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    public final Object invoke(final Object p1, final Object p2) {
        final Composer $composer = (Composer)p1;
        ((Number)p2).intValue();
        final int itemSpacing = SettingsScreenKt.ItemSpacing;
        // Only the first word gets the low bit before remapping. The second is remapped as
        // captured.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
        final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        SettingsScreenKt.SettingsScreen(this.prefs, this.viewModel, this.onOpen, this.onClose, this.onSave, this.onReset, this.enabled, this.rowId, this.index, this.count, this.limit, this.offset, this.onChange, $composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
