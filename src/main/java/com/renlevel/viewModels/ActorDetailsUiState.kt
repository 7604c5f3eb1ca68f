/*
 * Screen state: a loading flag, the loaded actor if any, and error text.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.ActorDto

data class ActorDetailsUiState(
    val isLoading: Boolean,
    val actor: ActorDto?,
    val errorMessage: String?
)
