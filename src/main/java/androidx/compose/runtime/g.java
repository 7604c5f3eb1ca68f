/*
 * Exposes one of two no-argument calls on a captured ComposerImpl as a Function0, with the
 * selector fixed at construction. Selector 0 chooses one call, and every other value chooses the
 * other.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class g implements Function0 {
    public final int a;
    public final ComposerImpl b;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return ComposerImpl.b(this.b);
            default:
                return ComposerImpl.a(this.b);
        }
    }

    public g(ComposerImpl composerImpl, int i) {
        this.a = i;
        this.b = composerImpl;
    }
}
