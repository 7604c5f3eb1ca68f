/*
 * Default behaviour for applier callbacks, written as static methods that take the applier
 * explicitly. The node-insert begin and end hooks do nothing. Reuse notifies the current node when
 * it implements ComposeNodeLifecycleCallback. Apply passes the current node and a value to a
 * block. e through h simply delegate to a through d.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public abstract class b {
    public static void b(Applier applierOnBeginNodeInsert) {
    }

    public static void c(Applier applierOnEndNodeInsert) {
    }

    public static void d(Applier applierOnReuseNode) {
        Object current = applierOnReuseNode.getCurrent();
        // A current node that does not implement the callback, including null, is skipped
        // silently.
        ComposeNodeLifecycleCallback composeNodeLifecycleCallback = current instanceof ComposeNodeLifecycleCallback ? (ComposeNodeLifecycleCallback) current : null;
        if (composeNodeLifecycleCallback != null) {
            composeNodeLifecycleCallback.onReuse();
        }
    }

    public static void a(Applier applierApplyWithCurrent, Function2 block, Object obj) {
        block.invoke(applierApplyWithCurrent.getCurrent(), obj);
    }

    public static void e(Applier applier, Function2 block, Object obj) {
        a(applier, block, obj);
    }

    public static void f(Applier applier) {
        b(applier);
    }

    public static void g(Applier applier) {
        c(applier);
    }

    public static void h(Applier applier) {
        d(applier);
    }
}
