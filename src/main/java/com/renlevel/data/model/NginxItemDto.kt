/*
 * One listed entry, given by its server, directory, name and path strings.
 */
package com.renlevel.data.model

data class NginxItemDto(
    val server: String,
    val dir: String,
    val name: String,
    val path: String,
)
