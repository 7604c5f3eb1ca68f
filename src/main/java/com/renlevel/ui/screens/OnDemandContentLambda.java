/*
 * Captures eleven arguments of an OnDemandScreenKt.OnDemandGenreTabs call, among them focus
 * requesters, focus-moving callbacks, genre data and a modifier, together with two changed-flag
 * words. The call can then be replayed later when given only a Composer.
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

public final class OnDemandContentLambda implements Function2 {
    public final String $adId;
    public final Function1 $emitBrowserHandler;
    public final FocusRequester $navRailFocusRef;
    public final FocusRequester $genreTabsFocusRef;
    public final Function0 $focusGenreTabs;
    public final Function0 $focusDirectoryTabs;
    public final Function0 $focusFilterPin;
    public final int $genrePrivilegeLevel;
    public final String $genreName;
    public final Function1 $onMoviesContentSaveLaunch;
    public final Modifier $modifier;
    /**
     * Two flag words are kept because the call takes them as two separate ints; only the first one
     * gets bit 1 set when the call is replayed.
     */
    public final int $$changed;
    public final int $$changed1;

    public OnDemandContentLambda(
            String adId,
            Function1 emitBrowserHandler,
            FocusRequester navRailFocusRef,
            FocusRequester genreTabsFocusRef,
            Function0 focusGenreTabs,
            Function0 focusDirectoryTabs,
            Function0 focusFilterPin,
            int genrePrivilegeLevel,
            String genreName,
            Function1 onMoviesContentSaveLaunch,
            Modifier modifier,
            int changed,
            int changed1) {
        this.$adId = adId;
        this.$emitBrowserHandler = emitBrowserHandler;
        this.$navRailFocusRef = navRailFocusRef;
        this.$genreTabsFocusRef = genreTabsFocusRef;
        this.$focusGenreTabs = focusGenreTabs;
        this.$focusDirectoryTabs = focusDirectoryTabs;
        this.$focusFilterPin = focusFilterPin;
        this.$genrePrivilegeLevel = genrePrivilegeLevel;
        this.$genreName = genreName;
        this.$onMoviesContentSaveLaunch = onMoviesContentSaveLaunch;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object forceObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) forceObject).getClass();
        // Arguments go out in the order the constructor received them, so a new parameter has to
        // stay aligned across the field, the constructor and this call. $$changed1 goes through
        // updateChangedFlags without 1 OR'd in, so stored values 0 and 4 become
        // updateChangedFlags(1) and updateChangedFlags(4).
        OnDemandScreenKt.OnDemandGenreTabs(this.$adId, this.$emitBrowserHandler, this.$navRailFocusRef, this.$genreTabsFocusRef, this.$focusGenreTabs, this.$focusDirectoryTabs, this.$focusFilterPin, this.$genrePrivilegeLevel, this.$genreName, this.$onMoviesContentSaveLaunch, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
        return Unit.INSTANCE;
    }
}
