/*
 * Describes one download location choice by its id, title, path and detail text.
 */
package com.renlevel.ui.screens

internal data class DownloadLocationOption(
    val id: String,
    val title: String,
    val path: String,
    val details: String
)
