package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Construye las búsquedas de vecino arriba/abajo para un índice concreto
 * y los aplica al modificador de foco. Para el primer/último item el
 * vecino queda en `Default` (gana por geometría de Compose).
 */
private class FocusNeighbours(
  private val requesters: List<FocusRequester>,
  private val index: Int
) : (FocusProperties) -> Unit {
  override fun invoke(props: FocusProperties) {
    // With three requesters, index 0 gets up = Default and down = requesters[1], while index 2
    // gets down = Default. An index outside the list leaves both at Default.
    props.up = if (index - 1 in requesters.indices) {
      requesters[index - 1]
    } else {
      FocusRequester.Default
    }
    props.down = if (index + 1 in requesters.indices) {
      requesters[index + 1]
    } else {
      FocusRequester.Default
    }
    props.canFocus = true
  }
}
