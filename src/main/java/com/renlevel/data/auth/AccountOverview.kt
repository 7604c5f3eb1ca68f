/*
 * Account data: connected devices, day-pass status and an optional expiry label.
 */
package com.renlevel.data.auth

data class AccountOverview(
    val devices: List<ConnectedDevice> = emptyList(),
    val dayPassStatus: DayPassStatus = DayPassStatus(),
    val expiryDateLabel: String? = null
)
