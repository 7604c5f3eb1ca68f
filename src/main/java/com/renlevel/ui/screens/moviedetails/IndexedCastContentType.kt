/*
 * Content-type function that reads items[index], throwing when it is out of range, and then always
 * returns null.
 */
package com.renlevel.ui.screens.moviedetails

class IndexedCastContentType(
    private val items: List<CastUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
