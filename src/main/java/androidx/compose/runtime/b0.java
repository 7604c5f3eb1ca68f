/*
 * Turns one of eleven two-operand calls into a Function1 by fixing the first operand in b, taking
 * the second from invoke, and letting the selector choose the target. Several branches cast the
 * argument to a boxed number, a Throwable or a movable-content type, so the caller must pass what
 * the chosen branch expects. Branches 1, 2, 4 and the default pass it uncast.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

public final class b0 implements Function1 {
    public final int a;
    public final Object b;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return NestedContentMap.a((MovableContentStateReference) this.b, (NestedMovableContent) obj);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.i((MutableScatterSet) this.b, obj);
            case 2:
                return ComposerImpl.e(this.b, obj);
            case 3:
                return MovableContentState.a((MovableContentState) this.b, (MovableContentStateReference) obj);
            case 4:
                return Recomposer.d((ControlledComposition) this.b, obj);
            case 5:
                return Recomposer.h((Recomposer) this.b, (Throwable) obj);
            // Cases 6 to 9 share one shape across the primitive-backed state types: b is the state
            // object, and the argument is its boxed Double, Float, Integer or Long.
            case 6:
                return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) this.b, (Double) obj);
            case 7:
                return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) this.b, (Float) obj);
            case 8:
                return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) this.b, (Integer) obj);
            case 9:
                return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) this.b, (Long) obj);
            // Selector 10 and any value outside 0 to 9 reach here, where the argument can be any
            // object.
            default:
                return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) this.b, obj);
        }
    }

    public b0(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }
}
