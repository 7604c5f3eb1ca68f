package com.renlevel.ui.screens.home

import com.renlevel.data.model.ActorDto

/**
 * `ActorsRow` içindeki oyuncu kartı seçim eylemi.
 */
private class ActorSelectAction(
    private val onClick: (ActorDto) -> Unit,
    private val actor: ActorDto
) : () -> Unit {
    /**
     * Binds the actor so the click can be invoked without arguments.
     */
    override fun invoke() = onClick(actor)
}
