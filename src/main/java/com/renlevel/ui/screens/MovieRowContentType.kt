/*
 * Content-type lookup that bounds-checks the movie index and always returns null.
 */
package com.renlevel.ui.screens

import com.renlevel.data.einthusan.EinthusanMovie

class MovieRowContentType(
    val items: List<EinthusanMovie>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
