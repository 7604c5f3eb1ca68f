/*
 * Adapts onSearch to the JVM shape of a suspend CoroutineScope.() -> Unit block. invoke calls it
 * directly and returns its Unit result without ever suspending.
 */
package com.renlevel.ui.screens.actordetails

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class ActorSearchSubmitEffect(private val onSearch: () -> Unit) : Function2<CoroutineScope, Continuation<Unit>, Any> {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any {
        return onSearch()
    }
}
