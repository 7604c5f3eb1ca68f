/*
 * Captures the arguments of a HomeScreenKt.HomeSection call so that the call can be run again
 * later when given only a Composer.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeSectionLambda implements Function2 {
    public final String $title;
    public final float $startPadding;
    public final float $topPadding;
    public final float $endPadding;
    public final Function2 $content;
    public final int $$changed;
    public final int $$default;

    public HomeSectionLambda(String title, float startPadding, float topPadding, float endPadding, Function2 content, int changed, int defaults) {
        this.$title = title;
        this.$startPadding = startPadding;
        this.$topPadding = topPadding;
        this.$endPadding = endPadding;
        this.$content = content;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object forceObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) forceObject).getClass();
        // OR-ing 1 into the saved changed flags sets their lowest bit before updateChangedFlags,
        // so a stored 6 goes in as 7. The defaults mask is passed on exactly as stored.
        HomeScreenKt.HomeSection(this.$title, this.$startPadding, this.$topPadding, this.$endPadding, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
