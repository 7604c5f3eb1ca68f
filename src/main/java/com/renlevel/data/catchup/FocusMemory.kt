/*
 * Records a catchup area and index, defaulting to the language row at zero.
 */
package com.renlevel.data.catchup

data class FocusMemory(
    val area: CatchupArea = CatchupArea.LANGUAGE_ROW,
    val index: Int = 0
)
