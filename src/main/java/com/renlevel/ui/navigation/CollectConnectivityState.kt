/*
 * Feeds a Compose produceState Boolean with connectivity. A channelFlow sends
 * hasInternetConnection(context) once at the start and again on each default-network callback.
 * distinctUntilChanged then drops repeated values before each one is written to the state.
 */
package com.renlevel.ui.navigation

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun ProduceStateScope<Boolean>.collectConnectivityState(
    context: Context
) {
    channelFlow {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        fun pushCurrentState() {
            trySend(hasInternetConnection(context))
        }

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                pushCurrentState()
            }

            override fun onLost(network: Network) {
                pushCurrentState()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                pushCurrentState()
            }

            // onUnavailable sends false directly instead of re-reading the connection state.
            override fun onUnavailable() {
                trySend(false)
            }
        }

        pushCurrentState()

        // If registering throws, one more reading is sent and the flow is closed with that error.
        // awaitClose then skips unregistering a callback that was never registered.
        val registration = runCatching {
            connectivityManager.registerDefaultNetworkCallback(callback)
        }.onFailure { error ->
            pushCurrentState()
            close(error)
        }

        awaitClose {
            if (registration.isSuccess) connectivityManager.unregisterNetworkCallback(callback)
        }
    }
        .distinctUntilChanged()
        .collect { value = it }
}
