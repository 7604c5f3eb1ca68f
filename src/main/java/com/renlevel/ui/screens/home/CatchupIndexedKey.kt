/*
 * Turns a list position into a lazy-list key by looking up that channel and passing the index and
 * channel to key.
 */
package com.renlevel.ui.screens.home

import com.renlevel.data.catchup.CatchupChannel
import com.stripe.android.paymentsheet.utils.c

private fun CatchupIndexedKey(
    items: List<CatchupChannel>,
    key: c
): (Int) -> Any? = { index ->
    items[index].let { item ->
        key.invoke(index, item)
    }
}
