/*
 * Validates a password change for one login and, when it passes, sets the loading state and hands
 * the work to a block run in the given scope. The checks run in a fixed order. A blank login stops
 * with a toast. Next, PasswordChangeRules checks the two entered passwords. Only when both checks
 * pass is loading set to true and the block created with the repository, login, context, callback
 * and all four states.
 */
package com.renlevel.ui.screens.auth;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import com.renlevel.data.settings.PasswordChangeRules;
import com.renlevel.data.settings.SettingsRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class PasswordUpdateAction implements Function0 {

    public final String login;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState password;
    public final MutableState confirmPassword;
    public final MutableState error;
    public final MutableState loading;
    public final SettingsRepository settings;
    public final Function1 onDone;

    public PasswordUpdateAction(String login, Context context, CoroutineScope scope, MutableState password,
            MutableState confirmPassword, MutableState error, MutableState loading, SettingsRepository settings,
            Function1 onDone) {
        this.login = login;
        this.context = context;
        this.scope = scope;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.error = error;
        this.loading = loading;
        this.settings = settings;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        // StringsKt.isBlank treats whitespace-only text as blank, so a login of three spaces stops
        // here without touching the error or loading states.
        if (StringsKt.isBlank(login)) {
            Toast.makeText(context, "Login required", 0).show();
            return Unit.INSTANCE;
        }
        final PasswordChangeRules rules = PasswordChangeRules.INSTANCE;
        // validate returns null when the pair is acceptable and otherwise a message, which becomes
        // the error state; loading is left unchanged on that path.
        final String msg = rules.validate((String) password.getValue(), (String) confirmPassword.getValue());
        if (msg != null) {
            error.setValue(msg);
            return Unit.INSTANCE;
        }
        // Loading becomes true before the block is created, and the block receives this same
        // loading state along with the error state.
        loading.setValue(Boolean.TRUE);
        BuildersKt.c(scope, null, null, new PasswordUpdateScreenKt$PasswordUpdateScreen$3$1$7$1$1(settings, login,
                context, onDone, password, confirmPassword, loading, error, null), 3);
        return Unit.INSTANCE;
    }
}
