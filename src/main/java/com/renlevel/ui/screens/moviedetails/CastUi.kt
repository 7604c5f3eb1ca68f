/*
 * A cast entry for display. It implements java.io.Serializable, so every field must remain
 * serializable.
 */
package com.renlevel.ui.screens.moviedetails

import java.io.Serializable

data class CastUi(
    val name: String,
    val imageUrl: String?,
    val role: String,
) : Serializable
