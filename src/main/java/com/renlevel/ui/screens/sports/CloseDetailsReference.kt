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
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Unit> {
    /**
     * receiver must be a SportsViewModel; anything else throws ClassCastException.
     */
    override fun invoke() {
        (receiver as SportsViewModel).closeDetails()
    }
}
