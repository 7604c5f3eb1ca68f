/*
 * Holds one cast entry; character is empty when the input has none.
 */
package com.renlevel.data.remote.api

data class SearchCastMember(
    val name: String,
    val character: String,
    val photo: String?,
)
