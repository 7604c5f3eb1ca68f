/*
 * Re-runs ProfileDetailText with a captured text, size and Modifier when invoked with a Composer.
 * The type carries a variant, yet both switch branches read the same four fields and issue the
 * same call.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileContentLambda implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final float size;
    public final int changedFlags;
    public final String text;

    /**
     * The argument order (text, size, modifier, mask, variant) differs from the field order: the
     * mask is fourth and the variant comes last.
     */
    public ProfileContentLambda(String str, float f, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.modifier = modifier;
        this.size = f;
        this.text = str;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int i = this.changedFlags;
                Modifier modifier = this.modifier;
                float f = this.size;
                String str = this.text;
                ((Integer) obj2).intValue();
                // Fields are copied into locals, then passed in ProfileDetailText's parameter
                // order: text, size, modifier, composer, and the mask with bit 0 set.
                ProfileScreenKt.ProfileDetailText(str, f, modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            default:
                int i2 = this.changedFlags;
                Modifier modifier2 = this.modifier;
                float f2 = this.size;
                String str2 = this.text;
                ((Integer) obj2).intValue();
                ProfileScreenKt.ProfileDetailText(str2, f2, modifier2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
