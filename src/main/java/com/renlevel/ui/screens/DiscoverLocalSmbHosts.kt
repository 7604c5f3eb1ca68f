/*
 * Finds the network prefix (address up to its last dot) of the first interface that is up, not
 * loopback and not virtual and holds a non-loopback IPv4 address, then hands that prefix to
 * discoverLocalSmbHostsScan inside a coroutine scope and returns its list. If enumeration throws
 * or no interface qualifies, an empty list is returned without scanning.
 */
package com.renlevel.ui.screens

import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.coroutines.coroutineScope

internal suspend fun discoverLocalSmbHosts(): List<String> {
    // Network prefix (address up to the last dot) of the first usable IPv4 interface
    val base = runCatching {
        val ifaces = NetworkInterface.getNetworkInterfaces() ?: return@runCatching null
        while (ifaces.hasMoreElements()) {
            val iface = ifaces.nextElement() ?: continue
            if (!iface.isUp || iface.isLoopback || iface.isVirtual) continue
            val addrs = iface.inetAddresses
            while (addrs.hasMoreElements()) {
                val addr = addrs.nextElement()
                if (addr is Inet4Address && !addr.isLoopbackAddress) {
                    val host = addr.hostAddress.orEmpty()
                    if (!host.contains(":")) {
                        val prefix = host.substringBeforeLast('.', "")
                        if (prefix.isNotBlank()) return@runCatching prefix
                    }
                }
            }
        }
        null
    }.getOrNull() ?: return emptyList()
    return coroutineScope {
        discoverLocalSmbHostsScan(base)
    }
}
