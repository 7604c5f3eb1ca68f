package com.renlevel.ui.screens.sports

/**
 * Key lookup passes both index and item to key, and an index outside items throws.
 */
class SportsPlaybackOptionItemContentAdapter(
    val key: (index: Int, item: String) -> Any,
    val items: ArrayList<String>,
) : (Int) -> Any {

  // Resolves the list key of the option at [index].
  override operator fun invoke(index: Int): Any {
    return key(index, items[index])
  }
}
