/*
 * Holds one state of an actor list: loaded items with their counts, a loading flag, or an error
 * message.
 */
package com.renlevel.data.model

data class ActorsData(
    val items:        List<ActorDto> = emptyList(),
    val count:        Int            = 0,
    val total:        Int            = 0,
    val isLoading:    Boolean        = false,
    val errorMessage: String?        = null,
) {
    companion object {
        fun loading() = ActorsData(isLoading = true)
        /**
         * Leaves items empty and both counts zero.
         */
        fun error(message: String) = ActorsData(errorMessage = message)
        fun empty() = ActorsData()
    }
}
