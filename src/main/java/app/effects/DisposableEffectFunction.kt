package app.effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

/**
 * DisposableEffect block that keeps a [StateResumeObserver] registered on
 * [owner]'s lifecycle until the effect is disposed; [caseIndex] selects the
 * observer's case.
 */
class DisposableEffectFunction(
    val owner: LifecycleOwner,
    val state: MutableState<*>,
    val caseIndex: Int
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Each branch removes exactly the observer it added, so disposing or restarting the effect
     * never leaves an old observer writing to stale state. The branches differ only in the
     * observer case.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (caseIndex) {
        0 -> {
            val observer = StateResumeObserver(0, state)
            owner.lifecycle.addObserver(observer)
            scope.onDispose { owner.lifecycle.removeObserver(observer) }
        }
        else -> {
            val observer = StateResumeObserver(1, state)
            owner.lifecycle.addObserver(observer)
            scope.onDispose { owner.lifecycle.removeObserver(observer) }
        }
    }

}
