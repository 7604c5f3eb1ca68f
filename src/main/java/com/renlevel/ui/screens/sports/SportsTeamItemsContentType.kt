/*
 * Supplies a lazy-list content type for an index into items; every index within items maps to
 * null.
 */
package com.renlevel.ui.screens.sports

internal class SportsTeamItemsContentType(
    private val items: ArrayList<Any?>,
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        val i = (index as Number).toInt()
        items[i]
        return null
    }

}
