/*
 * Wraps a HomeViewModel as a (String) -> Unit callback that forwards each preferred row to
 * appendHomeRowsSmart.
 */
package com.renlevel.ui.navigation

import com.renlevel.viewModels.HomeViewModel

class HomeRowsAppender(private val receiver: HomeViewModel) : (String) -> Unit {
    override fun invoke(preferredRow: String) {
        return receiver.appendHomeRowsSmart(preferredRow)
    }
}
