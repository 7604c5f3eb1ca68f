/*
 * Holds one catch-up category's identity and display text; image and description may be null.
 */
package com.renlevel.data.catchup

data class PremiumCatchupCategory(
    val id: String,
    val slug: String,
    val name: String,
    val image: String?,
    val description: String?
)
