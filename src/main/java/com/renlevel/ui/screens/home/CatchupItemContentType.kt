/*
 * Gives every channel the same null content type, while still bounds-checking the index.
 */
package com.renlevel.ui.screens.home

import com.renlevel.data.catchup.CatchupChannel

private fun CatchupItemContentType(
    items: List<CatchupChannel>
): (Int) -> Any? = {
    items[it].let {
        null
    }
}
