package com.renlevel.data.subscription

/**
 * Prorated figures for one plan change. [proratedFirstCharge] is the first charge
 * for the change; [newPrice] is the regular price of the new plan.
 */
data class ProrationInfo(
    val daysRemaining: Int,
    /** Per-day rate of the current plan. */
    val currentDailyRate: Double,
    /** Credit for the unused portion of the current plan. */
    val creditAmount: Double,
    /** Regular price of the new plan. */
    val newPrice: Double,
    /** First charge for the change. */
    val proratedFirstCharge: Double,
    val fromProductTitle: String,
    val toProductTitle: String,
)
