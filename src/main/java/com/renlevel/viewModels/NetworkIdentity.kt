/*
 * Holds IP, ISP and location text, and each field defaults to "N/A" when not given.
 */
package com.renlevel.viewModels

data class NetworkIdentity(
    val ip: String = "N/A",
    val isp: String = "N/A",
    val city: String = "N/A",
    val region: String = "N/A",
    val country: String = "N/A",
)
