/*
 * Holds the arguments of one password expired screen call so that call can be run again. The
 * constructor stores them, and invoke(Composer, Integer) passes them to PasswordExpiredScreen with
 * a new change mask. The boolean named changedFlags is only the fourth screen argument and is not
 * a mask; the mask comes from $changed.
 */
package app.auth.expired;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renlevel.ui.screens.auth.PasswordExpiredScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes the password expired screen with the captured arguments.
 */
public final class PasswordExpiredWrapper implements Function2 {
    public final boolean showDialog;
    public final boolean enabled;
    public final String  email;
    public final boolean changedFlags;
    public final Function0 onSubmit;
    public final Function0 onCancel;
    public final Function0 onLogout;

    /**
     * This is the change mask of the stored call, and invoke always sets its lowest bit before
     * passing it on.
     */
    public final int $changed;

    public PasswordExpiredWrapper(
            boolean showDialog,
            boolean enabled,
            String  email,
            boolean changedFlags,
            Function0 onSubmit,
            Function0 onCancel,
            Function0 onLogout,
            int $changed) {
        this.showDialog   = showDialog;
        this.enabled      = enabled;
        this.email        = email;
        this.changedFlags = changedFlags;
        this.onSubmit     = onSubmit;
        this.onCancel     = onCancel;
        this.onLogout     = onLogout;
        this.$changed     = $changed;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer p = (Composer) p1;
        ((Integer) p2).intValue();

        // With a $changed of 4, updateChangedFlags receives 5; the Integer argument of invoke
        // plays no part in this value.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($changed | 1);

        PasswordExpiredScreenKt.PasswordExpiredScreen(
                showDialog, enabled, email, changedFlags,
                onSubmit, onCancel, onLogout, p, updateChangedFlags);

        return Unit.INSTANCE;
    }
}
