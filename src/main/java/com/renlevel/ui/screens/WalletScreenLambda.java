/*
 * A Compose callable that, depending on kind, either draws a television list section or delegates
 * to a library wallet screen function. The constructors set kind to 1 and 0 and share the generic
 * fields, so firstValue, secondValue and thirdValue change type with kind. For kind 1 they hold
 * wallet state and two Function1 values; for kind 0 they hold a title, a string and an ArrayList.
 * The kind 0 branch returns Unit, while the wallet branch returns whatever the library call
 * returns.
 */
package com.renlevel.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletUiState;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WalletScreenLambda implements Function2 {
    // 0: television list section, otherwise the wallet screen.
    public final int kind;
    public final Object firstValue;
    public final boolean flag;
    public final Function1 firstHandler;
    public final Function1 secondHandler;
    public final Function0 firstAction;
    public final Function1 thirdHandler;
    public final Function1 fourthHandler;
    /**
     * A String for kind 0 and a Function1 for kind 1.
     */
    public final Object secondValue;
    /**
     * An ArrayList for kind 0 and a Function1 for kind 1.
     */
    public final Object thirdValue;
    public final Function0 secondAction;
    /**
     * Kind 0 sets bit 0 and applies updateChangedFlags before passing it on; kind 1 passes it raw,
     * next to the unboxed Integer argument.
     */
    public final int changedFlags;

    /**
     * The two Function1 values after fourthHandler land in secondValue and thirdValue, which kind
     * 1 reads back in that order.
     */
    public WalletScreenLambda(WalletUiState firstValue, boolean flag, Function1 firstHandler, Function1 secondHandler,
            Function0 firstAction, Function1 thirdHandler, Function1 fourthHandler, Function1 secondValue,
            Function1 thirdValue, Function0 secondAction, int changedFlags) {
        this.kind = 1;
        this.firstValue = firstValue;
        this.flag = flag;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.firstAction = firstAction;
        this.thirdHandler = thirdHandler;
        this.fourthHandler = fourthHandler;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                String title = (String) this.firstValue;
                ArrayList items = (ArrayList) this.thirdValue;
                String text = (String) this.secondValue;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // With changedFlags 2, the section receives updateChangedFlags(3); the Integer
                // argument's value is not used here.
                TelevisionScreenKt.TelevisionListSection(title, items, this.flag, text, this.firstHandler,
                        this.secondHandler, this.firstAction, this.thirdHandler, this.fourthHandler,
                        this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            }
            default: {
                WalletUiState walletUiState = (WalletUiState) this.firstValue;
                Function1 function1 = (Function1) this.secondValue;
                Function1 function12 = (Function1) this.thirdValue;
                Composer composer = (Composer) composerArg;
                // Unlike kind 0, this branch forwards the Integer's value, and a null argument
                // throws NullPointerException on unboxing.
                int changedValue = (Integer) changedArg;
                return WalletScreenKt.q(walletUiState, this.flag, this.firstHandler, this.secondHandler,
                        this.firstAction, this.thirdHandler, this.fourthHandler, function1, function12,
                        this.secondAction, this.changedFlags, composer, changedValue);
            }
        }
    }

    /**
     * thirdValue is taken right after the title while secondValue follows flag, so the list and
     * the string do not arrive in field order.
     */
    public WalletScreenLambda(String firstValue, ArrayList thirdValue, boolean flag, String secondValue,
            Function1 firstHandler, Function1 secondHandler, Function0 firstAction, Function1 thirdHandler,
            Function1 fourthHandler, Function0 secondAction, int changedFlags) {
        this.kind = 0;
        this.firstValue = firstValue;
        this.thirdValue = thirdValue;
        this.flag = flag;
        this.secondValue = secondValue;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.firstAction = firstAction;
        this.thirdHandler = thirdHandler;
        this.fourthHandler = fourthHandler;
        this.secondAction = secondAction;
        this.changedFlags = changedFlags;
    }
}
