package com.renlevel.ui.screens.sports

class SportsPlaybackOptionContentType(
    val items: ArrayList<String>,
) : (Int) -> Any? {

  // All options share the default (null) content type.
  override operator fun invoke(index: Int): Any? {
    // An index outside items throws here, before null is returned.
    items[index]
    return null
  }
}
