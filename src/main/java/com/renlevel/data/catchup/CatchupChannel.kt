/*
 * Holds a catchup channel's name, with optional id and logo.
 */
package com.renlevel.data.catchup

data class CatchupChannel(
    val id: String?,
    val name: String,
    val logo: String?,
)
