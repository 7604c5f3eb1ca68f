/*
 * Takes a boxed list index, looks up the element of items at that index and returns the result of
 * passing it to block.
 */
package com.renlevel.ui.screens.sports

import lambdas.IndexedLambda

internal class SportsTeamItemsBlock(
    private val block: IndexedLambda,
    private val items: ArrayList<Any?>,
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val i = (it as Number).toInt()
        val item = items[i]
        return block.invoke(item)
    }

}
