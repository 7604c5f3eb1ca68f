/*
 * Launches one async probe for each address .1 to .254 under the given subnet prefix, each a TCP
 * connect to port 445 with a 240 ms timeout. It returns the hosts that accepted, ordered
 * numerically by last octet and then by text.
 */
package com.renlevel.ui.screens

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.discoverLocalSmbHostsScan(subnet: String): List<String> {
    // Every probe is launched before any is awaited. A failed or timed-out connect yields null,
    // which filterNotNull then drops.
    return (1..254)
        .map { hostOctet ->
            async {
                val host = "$subnet.$hostOctet"
                // A host counts as found when its SMB port accepts a connection.
                val reachable =
                    runCatching {
                        Socket().use { socket ->
                            socket.connect(InetSocketAddress(host, 445), 240)
                        }
                    }.isSuccess
                if (reachable) host else null
            }
        }
        .awaitAll()
        .filterNotNull()
        .distinct()
        .sortedWith(
            compareBy<String> { host ->
                runCatching { host.substringAfterLast('.').toInt() }
                    .getOrDefault(Int.MAX_VALUE)
            }.thenBy { it },
        )
}
