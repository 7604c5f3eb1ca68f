/*
 * Adapts four two-argument callbacks to Function2, each with an extra first operand held in b. The
 * first two branches receive a Set and a Snapshot. The last two unbox an Integer argument, so a
 * null there throws before the target is called.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.BufferedChannel;

public final class g0 implements Function2 {
    public final int a;
    public final Object b;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.a) {
            case 0:
                Set changed = (Set) p1;
                Snapshot snapshot = (Snapshot) p2;
                return Recomposer$recompositionRunner$2.h((Recomposer) this.b, changed, snapshot);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.h((BufferedChannel) this.b, (Set) p1, (Snapshot) p2);
            case 2:
                // Here the Integer is the first argument and p2 passes through. In the default
                // branch the order is reversed, with a Composer first and the Integer second.
                return ComposerKt.a((RememberManager) this.b, ((Integer) p1).intValue(), p2);
            default:
                return MovableContentKt.p((MovableContent) this.b, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    public g0(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }
}
