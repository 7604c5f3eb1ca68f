package com.renlevel.viewModels

/**
 * A plain title and message pair for a content request alert.
 */
data class ContentRequestAlertDialog(
    val title: String,
    val message: String,
)
