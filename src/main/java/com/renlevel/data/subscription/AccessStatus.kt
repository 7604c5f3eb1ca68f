package com.renlevel.data.subscription

/** The payment backend's access-status answer: the main flag and each active package. */
data class AccessStatus(
    val active: Boolean,
    val expires: String?,
    val autoRenew: Boolean,
    val packageId: Int?,
    val activePackages: List<ActivePackage> = emptyList(),
)

/** One entry of access-status's active_packages; every field may be missing in the JSON. */
data class ActivePackage(
    val packageId: Int?,
    val productId: Int?,
    val title: String?,
    val expireDate: String?,
    val statusCode: Int?,
    val active: Boolean?,
    val autoRenew: Boolean?,
    val isAddOn: Boolean?,
    val source: String?,
)
