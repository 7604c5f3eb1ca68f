/*
 * Wraps SportsViewModel.closeDetails as a no-argument Function0 reference bound to the given
 * receiver.
 */
package com.renlevel.ui.screens.sports

import com.renlevel.viewModels.SportsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function0

internal class CloseDetailsReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * Casts the bound receiver to SportsViewModel and returns whatever closeDetails yields.
     */
    override fun invoke(): Any? = run {
        (receiver as SportsViewModel).closeDetails()
    }
}
