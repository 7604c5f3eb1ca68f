/*
 * Supplies a default for registering a composition observer that returns null, meaning no handle,
 * whatever arguments are given.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.tooling.CompositionObserverHandle;
import androidx.compose.runtime.tooling.CompositionRegistrationObserver;

public abstract class i0 {
    public static CompositionObserverHandle a(RecomposerInfo recomposerInfo, CompositionRegistrationObserver compositionRegistrationObserver) {
        return null;
    }
}
