/*
 * Adapts a stored no-argument function: kinds 0 and 1 give it to PreferenceDataStoreFactory and
 * return that result. Kinds 2 to 12, and any other number, run it and return Unit, discarding
 * whatever it produced.
 */
package androidx.datastore.preferences.core;

import com.renlevel.ui.screens.uptime.UptimeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {
    // Selects which target the call is forwarded to.
    public final int a;
    /**
     * The wrapped function, kept as given and either passed on or run each time invoke is called.
     */
    public final Function0 b;

    public a_2(int i, Function0 function) {
        a = i;
        b = function;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return PreferenceDataStoreFactory.a(this.b);
            case 1:
                return PreferenceDataStoreFactory.b(this.b);
            case 2:
                // The function's own result is dropped, so callers always see Unit; case 7 differs
                // only by one extra step before this same call.
                this.b.invoke();
                return Unit.INSTANCE;
            case 3:
                this.b.invoke();
                return Unit.INSTANCE;
            case 4:
                this.b.invoke();
                return Unit.INSTANCE;
            case 5:
                this.b.invoke();
                return Unit.INSTANCE;
            case 6:
                this.b.invoke();
                return Unit.INSTANCE;
            case 7:
                // Reading the field makes sure UptimeScreenKt is initialized.
                int marker = UptimeScreenKt.initMarker;
                this.b.invoke();
                return Unit.INSTANCE;
            case 8:
                this.b.invoke();
                return Unit.INSTANCE;
            case 9:
                this.b.invoke();
                return Unit.INSTANCE;
            case 10:
                this.b.invoke();
                return Unit.INSTANCE;
            case 11:
                this.b.invoke();
                return Unit.INSTANCE;
            case 12:
                this.b.invoke();
                return Unit.INSTANCE;
            // Negative kinds and kinds above 12 also land here.
            default:
                this.b.invoke();
                return Unit.INSTANCE;
        }
    }
}
