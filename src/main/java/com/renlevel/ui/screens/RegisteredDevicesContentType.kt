/*
 * Gives a content type for each index, returning null every time, so all rows share one type.
 */
package com.renlevel.ui.screens

import com.renlevel.data.auth.ConnectedDevice

internal class RegisteredDevicesContentType(
    private val items: List<ConnectedDevice>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
