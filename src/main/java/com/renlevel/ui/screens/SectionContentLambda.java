/*
 * Restart lambda shared by two composables, keeping both argument sets in the same fields and
 * casting them back by kind. Kind 0, set by the first constructor, redraws
 * HomeScreenKt.FeaturedAppCard. Kind 1, set by the second constructor, redraws
 * SettingsScreenKt.SettingsUiPanel. The field names describe neither set, so each constructor's
 * assignments must mirror the casts in invoke exactly.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.renlevel.data.prefs.AppPrefs;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionContentLambda implements Function2 {
    /**
     * For kind 0 these hold the featured item, the info text and the first item's FocusRequester.
     * For kind 1 they hold the AppPrefs, the primary item list and the bookmark item list.
     */
    public final Object target, items, requester;
    public final Function onAction;
    /**
     * flags carries rowHeight for kind 0 and selectedItemIndex for kind 1. It is an argument
     * value, not a Compose change-flag word; that role belongs to changedFlags.
     */
    public final int flags;
    public final Function0 onClick, onFocus, onSelect, onDismiss;
    public final int changedFlags;
    public final int kind;

    /**
     * The five callbacks are stored as follows: onInstall in onClick, onInfo in onFocus, onItemUp
     * in onSelect, onItemDown in onDismiss, and onItemFocus in onAction.
     */
    public SectionContentLambda(final FeaturedAppItem feat, final String infoText, final FocusRequester firstItemRequester, final int rowHeight, final Function0<Unit> onInstall, final Function0<Unit> onInfo, final Function0<Unit> onItemUp, final Function0<Unit> onItemDown, final Function0<Unit> onItemFocus, final int $changed) {
        this.kind = 0;
        this.target = feat;
        this.items = infoText;
        this.requester = firstItemRequester;
        this.flags = rowHeight;
        this.onClick = onInstall;
        this.onFocus = onInfo;
        this.onSelect = onItemUp;
        this.onDismiss = onItemDown;
        this.onAction = onItemFocus;
        this.changedFlags = $changed;
    }

    /**
     * Here onAction receives the one-argument onAction. onCreateBookmark goes to onClick,
     * onResetDefaults to onFocus, onSaveBookmarks to onSelect, and onCancelBookmarks to onDismiss.
     */
    public SectionContentLambda(final AppPrefs prefs, final List primaryItems, final List bookmarkItems, final int selectedItemIndex, final Function1 onAction, final Function0<Unit> onCreateBookmark, final Function0<Unit> onResetDefaults, final Function0<Unit> onSaveBookmarks, final Function0<Unit> onCancelBookmarks, final int $changed) {
        this.kind = 1;
        this.target = prefs;
        this.items = primaryItems;
        this.requester = bookmarkItems;
        this.flags = selectedItemIndex;
        this.onAction = onAction;
        this.onClick = onCreateBookmark;
        this.onFocus = onResetDefaults;
        this.onSelect = onSaveBookmarks;
        this.onDismiss = onCancelBookmarks;
        this.changedFlags = $changed;
    }

    public final Object invoke(final Object p1, final Object p2) {
        final int changed;
        final int updateChangedFlags;
        // There is no case 0 label: kind 0, and any value other than 1, falls into default and is
        // treated as the featured card.
        switch (this.kind) {
            default: {
                final FeaturedAppItem feat = (FeaturedAppItem)this.target;
                final String infoText = (String)this.items;
                final FocusRequester firstItemRequester = (FocusRequester)this.requester;
                final int rowHeight = this.flags;
                final Function0<Unit> onInstall = (Function0<Unit>)this.onClick;
                final Function0<Unit> onInfo = (Function0<Unit>)this.onFocus;
                final Function0<Unit> onItemUp = (Function0<Unit>)this.onSelect;
                final Function0<Unit> onItemDown = (Function0)this.onDismiss;
                final Function0<Unit> onItemFocus = (Function0<Unit>)this.onAction;
                final Composer $composer = (Composer)p1;
                ((Number)p2).intValue();
                // The Integer argument is ignored. Bit 0 is set on the captured change flags
                // before they pass through updateChangedFlags.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                HomeScreenKt.FeaturedAppCard(feat, infoText, firstItemRequester, rowHeight, onInstall, onInfo, onItemUp, onItemDown, onItemFocus, $composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                final AppPrefs prefs = (AppPrefs)this.target;
                final List primaryItems = (List)this.items;
                final List bookmarkItems = (List)this.requester;
                final int selectedItemIndex = this.flags;
                final Function1 onAction = (Function1)this.onAction;
                final Function0<Unit> onCreateBookmark = (Function0<Unit>)this.onClick;
                final Function0<Unit> onResetDefaults = (Function0<Unit>)this.onFocus;
                final Function0<Unit> onSaveBookmarks = (Function0<Unit>)this.onSelect;
                final Function0<Unit> onCancelBookmarks = (Function0)this.onDismiss;
                final Composer $composer2 = (Composer)p1;
                ((Number)p2).intValue();
                changed = SettingsScreenKt.ItemSpacing;
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                // Arguments go out in the same order they were unpacked. Several share the
                // Function0 type, so swapping two would still compile but would wire the wrong
                // action.
                SettingsScreenKt.SettingsUiPanel(prefs, primaryItems, bookmarkItems, selectedItemIndex, onAction, onCreateBookmark, onResetDefaults, onSaveBookmarks, onCancelBookmarks, $composer2, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
