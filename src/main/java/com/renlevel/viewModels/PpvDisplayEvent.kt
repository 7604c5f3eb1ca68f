/*
 * Immutable display row for one event: number, two time strings, title and active flag.
 */
package com.renlevel.viewModels

data class PpvDisplayEvent(
    val number: Int,
    val estTime: String,
    val localTime: String,
    val title: String,
    val isActive: Boolean,
)
