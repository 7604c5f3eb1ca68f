/*
 * Carries the outcome of one SMB query: the fetched items, a flag for required authentication, and
 * an optional error message.
 */
package com.renlevel.ui.screens

data class SmbQueryResult<T>(
    val items: List<T> = emptyList(),
    val requiresAuth: Boolean = false,
    val errorMessage: String? = null
)
