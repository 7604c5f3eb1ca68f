/*
 * Restart lambda shared by two unrelated composables, storing both argument sets in generic
 * Object, Function, String, boolean and int fields and selecting by kind. Kind 0, from the first
 * constructor, redraws TelevisionContentSectionsKt.ChannelSourceSection and returns Unit. Kind 1,
 * from the second constructor, calls CompatTextFieldKt.a and returns whatever that call returns.
 * The field names describe neither set, so each constructor's mapping must mirror the casts in
 * invoke.
 */
package com.renlevel.ui.screens;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.input.VisualTransformation;

import com.renlevel.data.television.TelevisionChannelSource;
import com.stripe.android.uicore.elements.compat.CompatTextFieldKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TelevisionSectionLambda implements Function2 {
    /**
     * For kind 0 these hold the Modifier, the channel source, two FocusRequesters and four
     * Function0 callbacks. For kind 1 they hold five Function2 values, the visual transformation,
     * the interaction source, padding, shape and colours.
     */
    public final Object modifier, transformation, firstRequester, lastRequester, onCancel, onConfirm, onClear, onDismiss;
    /**
     * Both kinds store two callbacks here, as Function0 for kind 0 and as Function2 for kind 1,
     * which is why the field type is the common Function.
     */
    public final Function onPrevious, onNext;
    public final String label;
    public final boolean enabled, readOnly, singleLine;
    public final int changedFlags, changedFlags2;
    public final int kind;

    /**
     * selectedSource is stored in label, and isAdding, isLoading and isPlaying in enabled,
     * readOnly and singleLine. prevRequester and nextRequester go to firstRequester and
     * lastRequester. onRetry and onBackToChannels go to onPrevious and onNext. onOpenAdd,
     * onOpenEpg, onFullscreen and onAudio go to onCancel, onConfirm, onClear and onDismiss.
     */
    public TelevisionSectionLambda(final Modifier modifier, final TelevisionChannelSource channel, final String selectedSource, final boolean isAdding, final boolean isLoading, final boolean isPlaying, final FocusRequester prevRequester, final FocusRequester nextRequester, final Function0<Unit> onRetry, final Function0<Unit> onBackToChannels, final Function0<Unit> onOpenAdd, final Function0<Unit> onOpenEpg, final Function0<Unit> onFullscreen, final Function0<Unit> onAudio, final int localDensity, final int $changed) {
        this.kind = 0;
        this.modifier = modifier;
        this.transformation = channel;
        this.label = selectedSource;
        this.enabled = isAdding;
        this.readOnly = isLoading;
        this.singleLine = isPlaying;
        this.firstRequester = prevRequester;
        this.lastRequester = nextRequester;
        this.onPrevious = onRetry;
        this.onNext = onBackToChannels;
        this.onCancel = onOpenAdd;
        this.onConfirm = onOpenEpg;
        this.onClear = onFullscreen;
        this.onDismiss = onAudio;
        this.changedFlags = (int)localDensity;
        // The two trailing ints become the change-flag words used only by the kind 0 branch.
        this.changedFlags2 = $changed;
    }

    /**
     * value is stored in label. The five Function2 arguments fill modifier, firstRequester,
     * lastRequester, onPrevious and onNext in that order. The interaction source, padding, shape
     * and colours fill onCancel, onConfirm, onClear and onDismiss.
     */
    public TelevisionSectionLambda(final String value, final Function2 nestedScroll, final VisualTransformation visualTransformation, final Function2 interactionSource, final Function2 enabled, final Function2 readOnly, final Function2 singleLine, final boolean enabled2, final boolean readOnly2, final boolean singleLine2, final InteractionSource interactionSource2, final PaddingValues paddingValues, final Shape shape, final TextFieldColors textFieldColors, final int modifier, final int $dirty) {
        this.kind = 1;
        this.label = value;
        this.modifier = nestedScroll;
        this.transformation = visualTransformation;
        this.firstRequester = interactionSource;
        this.lastRequester = enabled;
        this.onPrevious = readOnly;
        this.onNext = singleLine;
        this.enabled = enabled2;
        this.readOnly = readOnly2;
        this.singleLine = singleLine2;
        this.onCancel = interactionSource2;
        this.onConfirm = paddingValues;
        this.onClear = shape;
        this.onDismiss = textFieldColors;
        this.changedFlags = modifier;
        this.changedFlags2 = $dirty;
    }

    public final Object invoke(final Object p1, final Object p2) {
        final int updateChangedFlags;
        // There is no case 1 label: kind 1, and any value other than 0, goes to default.
        switch (this.kind) {
            default: {
                final Composer $composer2 = (Composer)p1;
                // Unlike kind 0, this branch keeps the Integer argument and passes it on as the
                // final argument.
                final int intValue = (Integer)p2;
                final String str = this.label;
                final Function2 function2 = (Function2)this.modifier;
                final VisualTransformation visualTransformation = (VisualTransformation) this.transformation;
                final Function2 function3 = (Function2)this.firstRequester;
                final Function2 function4 = (Function2)this.lastRequester;
                final Function2 function5 = (Function2)this.onPrevious;
                final Function2 function6 = (Function2)this.onNext;
                final boolean b = this.enabled;
                final boolean b2 = this.readOnly;
                final boolean b3 = this.singleLine;
                final InteractionSource interactionSource = (InteractionSource)this.onCancel;
                final PaddingValues paddingValues = (PaddingValues)this.onConfirm;
                final Shape shape = (Shape)this.onClear;
                final TextFieldColors textFieldColors = (TextFieldColors)this.onDismiss;
                // Both stored ints are passed to a exactly as captured, without bit 0 being set or
                // updateChangedFlags being applied.
                final int updateChangedFlags2 = this.changedFlags;
                final int updateChangedFlags3 = this.changedFlags2;
                // The value from a is returned directly instead of Unit.INSTANCE.
                return CompatTextFieldKt.a(str, function2, visualTransformation, function3, function4, function5, function6, b, b2, b3, interactionSource, paddingValues, shape, textFieldColors, updateChangedFlags2, updateChangedFlags3, $composer2, intValue);
            }
            case 0: {
                final Modifier modifier = (Modifier)this.modifier;
                final TelevisionChannelSource televisionChannelSource = (TelevisionChannelSource) this.transformation;
                final String s = this.label;
                final boolean b4 = this.enabled;
                final boolean b5 = this.readOnly;
                final boolean b6 = this.singleLine;
                final FocusRequester focusRequester = (FocusRequester)this.firstRequester;
                final FocusRequester focusRequester2 = (FocusRequester)this.lastRequester;
                final Function0<Unit> function7 = (Function0<Unit>)this.onPrevious;
                final Function0<Unit> function8 = (Function0<Unit>)this.onNext;
                final Function0<Unit> function9 = (Function0<Unit>)this.onCancel;
                final Function0<Unit> function10 = (Function0<Unit>)this.onConfirm;
                final Function0<Unit> function11 = (Function0<Unit>)this.onClear;
                final Function0<Unit> function12 = (Function0)this.onDismiss;
                final Composer $composer = (Composer)p1;
                ((Number)p2).intValue();
                // Bit 0 is set on the first flag word only, both words go through
                // updateChangedFlags, and the Integer argument is discarded.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1);
                final int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
                // Arguments follow the unpacking order above. The six Function0 callbacks are all
                // the same type, so their positions are the only thing keeping each action on the
                // right handler.
                TelevisionContentSectionsKt.ChannelSourceSection(modifier, televisionChannelSource, s, b4, b5, b6, focusRequester, focusRequester2, function7, function8, function9, function10, function11, function12, $composer, updateChangedFlags, updateChangedFlags4);
                return Unit.INSTANCE;
            }
        }
    }
}
