/*
 * Forwards the actor id to the view model's setActorId.
 */
package com.renlevel.ui.screens.actordetails

import com.renlevel.viewModels.ActorDetailsViewModel

fun loadActor(viewModel: ActorDetailsViewModel, actorId: String) = viewModel.setActorId(actorId)
