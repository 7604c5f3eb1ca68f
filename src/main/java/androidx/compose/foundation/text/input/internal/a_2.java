/*
 * Adapts one of eight unary functions to the Function1 interface, picked by the integer fixed at
 * construction, so one class can stand in for several lambdas. invoke casts its argument to the
 * type the chosen target expects and returns that target's result unchanged. An argument of the
 * wrong type surfaces as a ClassCastException.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;
import androidx.compose.ui.text.input.ImeAction;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    /**
     * Chooses the branch in invoke. Values 0 to 6 pick a case, and any other value, including
     * negatives, falls to the default branch.
     */
    public final int a;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return AndroidLegacyPlatformTextInputServiceAdapter$startInput$2$1$1.h((Long) obj);
            case 1:
                return AndroidTextInputSession_androidKt$platformSpecificTextInputSession$3$2$1.h((Long) obj);
            case 2:
                return ComposeInputMethodManager_androidKt.a((View) obj);
            case 3:
                return ImeEditCommand_androidKt.g((TextFieldBuffer) obj);
            case 4:
                return LegacyTextInputMethodRequest.c((List) obj);
            case 5:
                return LegacyTextInputMethodRequest.b((ImeAction) obj);
            case 6:
                return TextFieldKeyEventHandler.b((SelectionMovementDeletionContext) obj);
            default:
                return TextFieldKeyEventHandler.a((SelectionMovementDeletionContext) obj);
        }
    }

    public a_2(int i) {
        this.a = i;
    }
}
