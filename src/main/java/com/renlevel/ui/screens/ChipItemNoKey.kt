package com.renlevel.ui.screens

/** Reads the chip at [index] and gives it no content type. */
internal class ChipItemNoKey<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the item still throws for an index outside items.
        items[index]
        return null
    }
}
