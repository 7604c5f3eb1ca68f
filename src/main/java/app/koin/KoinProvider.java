/*
 * Defers one KoinApplicationKt call on a stored KoinApplication until invoked: selector 0, 1 and 2
 * pick g, j and q, and any other value picks c.
 */
package app.koin;

import kotlin.jvm.functions.Function0;

import org.koin.compose.KoinApplicationKt;
import org.koin.core.KoinApplication;

public final class KoinProvider implements Function0 {

    public final int $selector;
    public final KoinApplication koinApplication;

    public KoinProvider(KoinApplication koinApplication, int i) {
        this.$selector = i;
        this.koinApplication = koinApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                return KoinApplicationKt.g(this.koinApplication);
            case 1:
                return KoinApplicationKt.j(this.koinApplication);
            case 2:
                return KoinApplicationKt.q(this.koinApplication);
            // Reached by negative selectors and by any value above 2.
            default:
                return KoinApplicationKt.c(this.koinApplication);
        }
    }
}
