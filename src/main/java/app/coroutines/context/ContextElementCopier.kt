/*
 * Used as the step of a fold over one coroutine context's elements, it adds each element to an
 * accumulated context. Copyable thread-context elements are matched by key against a second
 * context held in a shared reference.
 */
package app.coroutines.context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CopyableThreadContextElement

class ContextElementCopier(
    val contextRef: Ref.ObjectRef<CoroutineContext>,
    val copyThreadLocals: Boolean
) : Function2<CoroutineContext, Element, CoroutineContext> {
    override fun invoke(
        result: CoroutineContext,
        element: Element
    ): CoroutineContext = run t@ {
        // Any other element is added unchanged, and under context plus it replaces an earlier
        // element with the same key.
        if (element !is CopyableThreadContextElement<*>) return@t result + element
        // Elements missing from the other context are copied; present ones are removed from it and merged.
        val originalElement = contextRef.element[element.key]
        if (originalElement == null) {
            return@t result + (if (copyThreadLocals) element.Q() else element)
        }

        // Removing the matched key means each counterpart is merged at most once. After the fold,
        // the shared context holds only elements that no element of this context matched.
        contextRef.element = contextRef.element.minusKey(element.key)
        return@t result + element.e0(originalElement)
    }
}
