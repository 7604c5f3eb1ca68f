package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.remote.repository.ActorsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** One actor, looked up by the name the actor route carries, with the actor's movie list. */
class ActorDetailsViewModel(
    private val actorsRepository: ActorsRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ActorDetailsUiState(isLoading = false, actor = null, errorMessage = null))
    val uiState: StateFlow<ActorDetailsUiState> = _uiState.asStateFlow()

    private var actorId: String? = null

    /** The same actor again keeps what is loaded; another one loads afresh. */
    fun setActorId(id: String) {
        if (id == actorId) return
        actorId = id
        load()
    }

    fun load() {
        val name = actorId?.trim().orEmpty()
        if (name.isBlank()) {
            _uiState.value = ActorDetailsUiState(isLoading = false, actor = null, errorMessage = "Actor not found")
            return
        }
        viewModelScope.launch {
            _uiState.value = ActorDetailsUiState(isLoading = true, actor = null, errorMessage = null)
            val data = actorsRepository.getActors(page = 1, perPage = 20, name = name)
            // The exact name wins over the first partial match.
            val actor = data.items.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: data.items.firstOrNull()
            _uiState.value = ActorDetailsUiState(
                isLoading = false,
                actor = actor,
                errorMessage = if (actor == null) data.errorMessage ?: "Actor not found" else null,
            )
        }
    }
}
