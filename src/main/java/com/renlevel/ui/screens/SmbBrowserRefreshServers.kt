/*
 * Wraps smbRefreshServers as a suspend block, forwarding its three state holders; the received
 * scope is not used.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SmbBrowserRefreshServers(
    val pathState: MutableState<String>,
    val usernameState: MutableState<String>,
    val passwordState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        smbRefreshServers(pathState, usernameState, passwordState)
    }
}
