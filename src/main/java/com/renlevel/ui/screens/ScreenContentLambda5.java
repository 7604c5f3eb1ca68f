/*
 * Replays one of four content composables with arguments captured earlier: favourites content,
 * catch-up section content, home channel content or card management content. All four cases share
 * seven untyped fields, and each kind reads them under its own casts, so a field name says little
 * about what it holds; in kind 3, onClick holds a FocusRequester and extra holds a String. Each
 * invoke sets bit 0 of the saved flags, runs them through updateChangedFlags, and hands them with
 * the given composer to the chosen composable before returning Unit.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.catchup.CatchupSection;
import com.renlevel.ui.screens.uptime.ServiceHealthLevel;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda5 implements Function2 {
    public final int kind;
    /**
     * Generic slots: the constructor used decides which type lands in each one, and invoke must
     * cast them back in the matching order.
     */
    public final Object item;
    public final Object onClick;
    public final Object extra;
    public final Object data;
    public final Object onSelect;
    public final Object onBack;
    public final int changedFlags;

    /**
     * Kind is left to the caller. Invoke reads kind 0 as a favourites sub-tab with a list and a
     * Modifier in extra, and kind 1 as a catch-up section with a map and a Function1 in extra.
     */
    public ScreenContentLambda5(Enum item, Object data, Function1 onSelect, Function0 onClick, Function0 onBack, Object extra, int changedFlags, int kind) {
        this.kind = kind;
        this.item = item;
        this.data = data;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.onBack = onBack;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind 2; the three FocusRequesters are stored in data, onSelect and onBack and are
     * passed on in that order.
     */
    public ScreenContentLambda5(ServiceHealthLevel item, Function0 onClick, Modifier extra, FocusRequester data, FocusRequester onSelect, FocusRequester onBack, int changedFlags) {
        this.kind = 2;
        this.item = item;
        this.onClick = onClick;
        this.extra = extra;
        this.data = data;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind 3; the two Strings besides item go into data and extra, and the two
     * FocusRequesters go into onClick and onBack.
     */
    public ScreenContentLambda5(String item, Function1 onSelect, String data, FocusRequester onClick, FocusRequester onBack, String extra, int changedFlags) {
        this.kind = 3;
        this.item = item;
        this.onSelect = onSelect;
        this.data = data;
        this.onClick = onClick;
        this.onBack = onBack;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                FavouritesScreenKt.FavouritesScreenContent((CatchupSubTab) this.item, (List) this.data, (Function1) this.onSelect, (Function0) this.onClick, (Function0) this.onBack, (Modifier) this.extra, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // Here p2 is unboxed with intValue rather than checked with getClass; either way a
                // null p2 throws and the value is discarded.
                CatchupScreenKt.CatchupSectionContent((CatchupSection) this.item, (Map) this.data, (Function1) this.onSelect, (Function0) this.onClick, (Function0) this.onBack, (Function1) this.extra, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeScreenKt.HomeChannelContent((ServiceHealthLevel) this.item, (Function0) this.onClick, (Modifier) this.extra, (FocusRequester) this.data, (FocusRequester) this.onSelect, (FocusRequester) this.onBack, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Any kind other than 0, 1 or 2 lands here, so the fields are read with the layout set
            // by the kind 3 constructor.
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ManageCardsScreenKt.ManageCardsContent((String) this.item, (Function1) this.onSelect, (String) this.data, (FocusRequester) this.onClick, (FocusRequester) this.onBack, (String) this.extra, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
