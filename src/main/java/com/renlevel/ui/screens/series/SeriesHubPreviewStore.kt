/*
 * Holds one process-wide mutable map with untyped keys and values.
 */
package com.renlevel.ui.screens.series

internal object SeriesHubPreviewStore {
    val previewCache = mutableMapOf<Any, Any>()
}
