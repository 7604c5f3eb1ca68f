/*
 * Describes one person credited on a movie; role defaults to "Cast" and the image may be absent.
 */
package com.renlevel.data.einthusan

data class EinthusanPerson(
    val name: String,
    val imageUrl: String? = null,
    val role: String = "Cast",
)
