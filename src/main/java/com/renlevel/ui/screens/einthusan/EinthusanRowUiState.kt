/*
 * Holds one movie row's loading flag, its items and an optional error.
 */
package com.renlevel.ui.screens.einthusan

import com.renlevel.data.einthusan.EinthusanMovie

data class EinthusanRowUiState(
    val isLoading: Boolean = false,
    val items: List<EinthusanMovie> = emptyList(),
    val errorMessage: String? = null
) {
    companion object {
        /**
         * Keeps the existing items while loading and leaves errorMessage null.
         */
        fun loading(items: List<EinthusanMovie>): EinthusanRowUiState =
            EinthusanRowUiState(isLoading = true, items = items)
    }
}
