/*
 * Creates the starting state for one of two fields from MovieParams: kind 0 wraps initialCategory,
 * and any other kind wraps initialFilter.
 */
package app.moviesgrid.state

import androidx.compose.runtime.mutableStateOf
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.screens.moviesgrid.moviesGridItems

class MovieStateFactory(
  val params: MovieParams,
  val kind: Int,
) : kotlin.jvm.functions.Function0<Any?> {
  override fun invoke(): Any? {
    val items = moviesGridItems
    when (kind) {
      0 -> return mutableStateOf(params.initialCategory)
      else -> return mutableStateOf(params.initialFilter)
    }
  }
}
