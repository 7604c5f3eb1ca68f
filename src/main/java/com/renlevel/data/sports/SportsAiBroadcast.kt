/*
 * Holds the broadcaster name and country sent in an AI channel request.
 */
package com.renlevel.data.sports

data class SportsAiBroadcast(
    val name: String,
    val country: String
)
