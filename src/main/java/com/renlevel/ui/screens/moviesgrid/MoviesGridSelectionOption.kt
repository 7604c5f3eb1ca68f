/*
 * Pairs a display label with a value of any type for selection lists.
 */
package com.renlevel.ui.screens.moviesgrid

internal data class MoviesGridSelectionOption<T>(
  val label: String,
  val value: T,
)
