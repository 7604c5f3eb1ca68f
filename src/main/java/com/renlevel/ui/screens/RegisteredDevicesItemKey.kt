/*
 * Builds each lazy-list key by reading the item at that index and passing both the index and the
 * item to content.
 */
package com.renlevel.ui.screens

import com.renlevel.data.auth.ConnectedDevice

internal class RegisteredDevicesItemKey(
    private val content: (Int, ConnectedDevice) -> Any,
    private val items: List<ConnectedDevice>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return content(index, item)
    }
}
