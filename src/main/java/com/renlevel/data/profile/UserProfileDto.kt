package com.renlevel.data.profile

import com.google.gson.JsonElement
import com.renlevel.data.auth.asIntOrNull
import com.google.gson.annotations.SerializedName

data class UserProfileDto(
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("login") val login: String? = null,
    @SerializedName("name_f") val firstName: String? = null,
    @SerializedName("name_l") val lastName: String? = null,
    @SerializedName("added") val added: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("unsubscribed") val unsubscribed: Int? = null,
    @SerializedName("is_approved") val isApproved: Int? = null,
    @SerializedName("is_locked") val isLocked: Int? = null,
    @SerializedName("url_keyword") val urlKeyword: String? = null,
    @SerializedName("last_login") val lastLogin: String? = null,
    @SerializedName("1day_bypass_count") val oneDayBypassCount: Int? = null,
    @SerializedName("5day_bypass_count") val fiveDayBypassCount: Int? = null,
    @SerializedName("pass_dattm") val passDateTime: String? = null,
    @SerializedName("allowed_box_devices") val allowedBoxDevices: Int? = null,
    @SerializedName("allowed_mob_devices") val allowedMobileDevices: String? = null,
    @SerializedName("con_connection") val connectionCount: Int? = null,
    @SerializedName("custom_code") val customCode: String? = null,
    @SerializedName("traktusername") val traktUsername: String? = null,
    @SerializedName("traktwatchlist") val traktWatchlistCount: String? = null,
    @SerializedName("privilegestatus") val privilegeStatus: Int? = null,
    @SerializedName(value = "package", alternate = ["package_id"]) val packageRaw: JsonElement? = null,
    @SerializedName("iptv_con") val iptvConnectionCount: Int? = null,
    @SerializedName("allowed_ip") val allowedIp: Int? = null,
    @SerializedName(value = "iptv_username", alternate = ["iptv_user", "iptv_login", "tv_username", "tv_user", "tv_login", "username"]) val televisionUsername: String? = null,
    @SerializedName(value = "iptv_password", alternate = ["iptv_pass", "tv_password", "tv_pass", "password"]) val televisionPassword: String? = null
) {
    // Text cleanup follows two rules. Login, names, urlKeyword, customCode, traktUsername and
    // televisionUsername become "" when null and are trimmed. Dates, allowedMobileDevices and
    // traktWatchlistCount are trimmed and become null when blank, so "  " maps to null.
    // televisionPassword is only defaulted to "" and never trimmed, so " ab " stays " ab ".
    // Numeric fields pass through unchanged, and packageId becomes whatever asIntOrNull returns
    // for packageRaw.
    fun toDomain(): UserProfile = UserProfile(
        userId = userId,
        login = login.orEmpty().trim(),
        firstName = firstName.orEmpty().trim(),
        lastName = lastName.orEmpty().trim(),
        added = added?.trim()?.takeIf { it.isNotBlank() },
        status = status,
        unsubscribed = unsubscribed,
        isApproved = isApproved,
        isLocked = isLocked,
        urlKeyword = urlKeyword.orEmpty().trim(),
        lastLogin = lastLogin?.trim()?.takeIf { it.isNotBlank() },
        oneDayBypassCount = oneDayBypassCount,
        fiveDayBypassCount = fiveDayBypassCount,
        passDateTime = passDateTime?.trim()?.takeIf { it.isNotBlank() },
        allowedBoxDevices = allowedBoxDevices,
        allowedMobileDevices = allowedMobileDevices?.trim()?.takeIf { it.isNotBlank() },
        connectionCount = connectionCount,
        customCode = customCode.orEmpty().trim(),
        traktUsername = traktUsername.orEmpty().trim(),
        traktWatchlistCount = traktWatchlistCount?.trim()?.takeIf { it.isNotBlank() },
        privilegeStatus = privilegeStatus,
        packageId = packageRaw?.asIntOrNull(),
        iptvConnectionCount = iptvConnectionCount,
        allowedIp = allowedIp,
        televisionUsername = televisionUsername.orEmpty().trim(),
        televisionPassword = televisionPassword.orEmpty()
    )
}
