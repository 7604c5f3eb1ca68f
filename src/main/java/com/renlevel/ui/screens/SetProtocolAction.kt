/*
 * Callback object that, when invoked, selects its fixed protocolVersion by writing it into
 * protocolState; invoking it again changes nothing further.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.SmbProtocolVersion

private class SetProtocolAction(
    private val protocolVersion: SmbProtocolVersion,
    private val protocolState: MutableState<SmbProtocolVersion>
) : () -> Unit {
    override fun invoke() {
        protocolState.value = protocolVersion
    }
}
