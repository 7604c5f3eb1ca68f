package com.renlevel.ui.screens.home

import com.renlevel.data.model.ActorDto

/**
 * Default item key for the actors row: every actor gets no explicit key.
 */
public class ActorsRowItemKey(
  private val actors: List<ActorDto>,
) : (Int) -> Any? {
  /**
   * Returning null for every index makes the lazy row fall back to position-based keys.
   */
  public override fun invoke(index: Int): Any? {
    // Indexing still throws for an index outside the list, even though the value is unused.
    actors[index]
    return null
  }
}
