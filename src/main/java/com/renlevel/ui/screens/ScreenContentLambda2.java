/*
 * Holds the arguments for one of two composables so it can be invoked again later as a Function2
 * of a Composer and an Integer. Each constructor sets the kind and spreads its arguments over
 * shared fields whose meaning depends on that kind. invoke casts the fields back to the types that
 * kind stored and forwards them with the adjusted changed mask. It always returns Unit.
 */
package com.renlevel.ui.screens;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import app.player.callbacks.SubtitleCallback;

import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo;
import com.renlevel.ui.screens.player.OnlineSubtitleSearchDialogKt;
import com.renlevel.ui.screens.player.OnlineSubtitleUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Kind 0 recomposes the watch history tab, kind 1 the online subtitle search dialog.
public final class ScreenContentLambda2 implements Function2 {
    public final int kind;
    public final Object subject;
    /**
     * The loading flag under kind 0 and the premium gate flag under kind 1; it is the second
     * argument of the kind 0 call and the first of the kind 1 call.
     */
    public final boolean flag;
    /**
     * This field and the four focusOr fields below hold FocusRequesters under kind 0. Under kind 1
     * they hold, in order, the quota info, Context, SubtitleCallback, close callback and Modifier.
     * Reading them with the other kind's casts throws ClassCastException.
     */
    public final Object focusOrQuota;
    /**
     * onMovieClick under kind 0, onSearch under kind 1.
     */
    public final Function0 action;
    public final Object focusOrContext;
    public final Object focusOrCallback;
    public final Object focusOrCloseAction;
    public final Object focusOrModifier;
    public final int changed;

    /**
     * The up, down, left and right requesters go to focusOrContext, focusOrCallback,
     * focusOrCloseAction and focusOrModifier in that order, and case 0 reads them back in the same
     * order.
     */
    public ScreenContentLambda2(String emptyText, boolean isLoading, FocusRequester firstItemFocusRequester, Function0 onMovieClick, FocusRequester upFocusRequester, FocusRequester downFocusRequester, FocusRequester leftFocusRequester, FocusRequester rightFocusRequester, int changedRoot) {
        this.kind = 0;
        this.subject = emptyText;
        this.flag = isLoading;
        this.focusOrQuota = firstItemFocusRequester;
        this.action = onMovieClick;
        this.focusOrContext = upFocusRequester;
        this.focusOrCallback = downFocusRequester;
        this.focusOrCloseAction = leftFocusRequester;
        this.focusOrModifier = rightFocusRequester;
        this.changed = changedRoot;
    }

    public ScreenContentLambda2(boolean showPremiumGate, OnlineSubtitleUiState onlineState, OpenSubtitlesUserQuotaInfo openSubtitlesQuotaInfo, Context context, SubtitleCallback player, Function0 onSearch, Function0 onClose, Modifier modifier, int changedRoot) {
        this.kind = 1;
        this.flag = showPremiumGate;
        this.subject = onlineState;
        this.focusOrQuota = openSubtitlesQuotaInfo;
        this.focusOrContext = context;
        this.focusOrCallback = player;
        this.action = onSearch;
        this.focusOrCloseAction = onClose;
        this.focusOrModifier = modifier;
        this.changed = changedRoot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        switch (this.kind) {
            case 0:
                String str = (String) this.subject;
                FocusRequester focusRequester = (FocusRequester) this.focusOrQuota;
                FocusRequester focusRequester2 = (FocusRequester) this.focusOrContext;
                FocusRequester focusRequester3 = (FocusRequester) this.focusOrCallback;
                FocusRequester focusRequester4 = (FocusRequester) this.focusOrCloseAction;
                FocusRequester focusRequester5 = (FocusRequester) this.focusOrModifier;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                unit = Unit.INSTANCE;
                // Setting bit 0 before updateChangedFlags means a stored mask of 4 is passed to it
                // as 5.
                ProfileScreenKt.watchHistoryTab(str, this.flag, focusRequester, this.action, focusRequester2, focusRequester3, focusRequester4, focusRequester5, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                OnlineSubtitleUiState onlineSubtitleUiState = (OnlineSubtitleUiState) this.subject;
                OpenSubtitlesUserQuotaInfo openSubtitlesUserQuotaInfo = (OpenSubtitlesUserQuotaInfo) this.focusOrQuota;
                Context context = (Context) this.focusOrContext;
                SubtitleCallback subtitleCallback = (SubtitleCallback) this.focusOrCallback;
                Function0 function0 = (Function0) this.focusOrCloseAction;
                Modifier modifier = (Modifier) this.focusOrModifier;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                unit = Unit.INSTANCE;
                // The getClass() call on the cast second argument just before this throws for a
                // null or non-Integer value, so the dialog is never reached in that case; the
                // value itself is not used.
                OnlineSubtitleSearchDialogKt.onlineSubtitleSearchDialog(this.flag, onlineSubtitleUiState, openSubtitlesUserQuotaInfo, context, subtitleCallback, this.action, function0, modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return unit;
    }
}
