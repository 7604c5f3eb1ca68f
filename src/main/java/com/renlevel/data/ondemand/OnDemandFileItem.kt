/*
 * One file entry from the movie JSON; its name may be missing.
 */
package com.renlevel.data.ondemand

data class OnDemandFileItem(
    val name: String? = null
)
