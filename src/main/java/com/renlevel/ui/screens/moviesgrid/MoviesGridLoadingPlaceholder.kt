/*
 * Supplies a fixed-size shimmer cell for lazy grid item slots; the lambda ignores its index, so
 * every placeholder cell looks identical.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.ShimmerBox

internal object MoviesGridLoadingPlaceholder {
  // Placeholder grid cell shown while movies are loading.
  @JvmField
  val loadingItem: @Composable LazyGridItemScope.(Int) -> Unit = { _ ->
      ShimmerBox(width = 170.dp, height = 250.dp, cornerRadius = 14.dp)
  }
}
