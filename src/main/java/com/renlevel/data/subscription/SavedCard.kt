package com.renlevel.data.subscription

import java.util.Calendar

/** A customer's saved card. */
data class SavedCard(
    val id: String,
    val brand: String,
    val last4: String,
    val expMonth: Int,
    val expYear: Int,
    val isDefault: Boolean = false,
) {
    /** Brand followed by masked dots and the last four digits. */
    fun displayName(): String = "$brand •••• $last4"

    /** Month and two-digit year with a slash separator, e.g. "12/26". */
    fun expiryDisplay(): String = "$expMonth/${expYear % 100}"

    /** True once the card's expiry month/year is in the past. */
    fun isExpired(): Boolean {
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so one is added to match expMonth's 1-12 range.
        val currentMonth = now.get(Calendar.MONTH) + 1
        // A card stays valid through its expiry month: 5/2025 is not expired during May 2025.
        return if (expYear == currentYear) expMonth < currentMonth else expYear < currentYear
    }
}
