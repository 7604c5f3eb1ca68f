/*
 * Defers a Koin lookup until invoke is called, then passes the stored class, qualifier and
 * parameter supplier to one of two KoinJavaComponent static methods. Nothing is cached, so each
 * invoke repeats the lookup.
 */
package app.koin.injection;

import kotlin.jvm.functions.Function0;

import org.koin.core.qualifier.Qualifier;
import org.koin.java.KoinJavaComponent;

/**
 * Resolves a Koin dependency on demand:
 *   kind 0 -> KoinJavaComponent.b(Class, Qualifier, Function0)
 *   other  -> KoinJavaComponent.a(Class, Qualifier, Function0)
 */
public final class KoinLazyResolver implements Function0 {

    public final Class        clazz;
    public final Qualifier    qualifier;
    public final Function0    parameters;
    /**
     * Only 0 selects method b; every other value, negatives included, selects method a.
     */
    public final int          kind;

    public KoinLazyResolver(Class clazz, Qualifier qualifier, Function0 parameters, int kind) {
        this.kind       = kind;
        this.clazz      = clazz;
        this.qualifier  = qualifier;
        this.parameters = parameters;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return KoinJavaComponent.b(clazz, qualifier, parameters);
            default: return KoinJavaComponent.a(clazz, qualifier, parameters);
        }
    }
}
